/*
 * Handles the confirm button of the cancel-order dialog. It closes the dialog and packs the order
 * id, the certificate strings, the activity's bureau code and the session user id into a
 * CancelOrderData. That data is queued with MainService as request 24, with the activity passed as
 * which_activity and refresh_type 1. A progress dialog is left showing on activity.progressDialog.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.app.AppSession;
import com.just.cwj.mrwclient.component.ConfirmDialog;
import com.just.cwj.mrwclient.model.CancelOrderData;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 定义确认取消订单监听器
 */
class CancelOrderClickListener implements View.OnClickListener {
	final TicketOrderActivity activity;
	private final String orderId;
	private final String certCodes;
	private final String certs;
	private final ConfirmDialog dialog;

	CancelOrderClickListener(TicketOrderActivity activity, ConfirmDialog dialog
			, String orderId, String certCodes, String certs) {
		this.activity = activity;
		this.dialog = dialog;
		this.orderId = orderId;
		this.certCodes = certCodes;
		this.certs = certs;
	}

	@Override
	public void onClick(View view) {
		// Dismissed first, so the confirm dialog is gone before the progress dialog below appears.
		dialog.dismiss();
		CancelOrderData cancelOrderData = new CancelOrderData();
		// bureauCode is read from the activity, where the order list's child click stores it for
		// the tapped row.
		cancelOrderData.setBureaCode(activity.bureauCode);
		cancelOrderData.setOrderId(orderId);
		cancelOrderData.setContact(AppSession.userId);
		cancelOrderData.setCertCodes(certCodes);
		cancelOrderData.setCerts(certs);
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("cancelOrderData", cancelOrderData);
		params.put("which_activity", activity);
		params.put("refresh_type", 1);
		activity.progressDialog = AlertDialogHelper.getInstance(activity)
			.createProgressDialog(activity.getString(R.string.sys_prompt_title), 
				activity.getString(R.string.waitting_msg));
		activity.progressDialog.show();
		ServiceRequest serviceRequest = new ServiceRequest(24, params);
		MainService.addTask(serviceRequest);
	}
}
