/*
 * Chains the steps that follow a payment through MainService. Step one is a pay notify (task 34).
 * On status 0 an order query follows (task 38); on success the fetch-code request follows (task
 * 36), whose FETCH_CODE is shown. Each result arrives through target.refresh and must be passed
 * back to the matching on...Result method. Dialogs use the bound activity, so bindActivity must be
 * called before any result method.
 */
package com.just.cwj.mrwclient.utils;

import android.app.Activity;

import com.just.cwj.mrwclient.bean.ResponseData;
import com.just.cwj.mrwclient.callback.TaskCallback;
import com.just.cwj.mrwclient.pay.PayClient;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付成功后的处理：通知服务器（任务34），查询订单（任务38），取得取票订单号（任务36）
 */
public class OrderPayHelper {
	private final PayClient payClient;
	private Activity activity;

	public OrderPayHelper(PayClient payClient) {
		this.payClient = payClient;
	}

	public void bindActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Every request carries one data key and value plus the routing pair which_activity and
	 * refresh_type.
	 */
	private void send(int taskId, TaskCallback target, int refreshType, String key, String value) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(key, value);
		params.put("which_activity", target);
		params.put("refresh_type", refreshType);
		MainService.addTask(new ServiceRequest(taskId, params));
	}

	public void requestPayNotify(TaskCallback target, int refreshType, String payId, String takeTicketPlace) {
		// Only payId goes into this request.
		send(34, target, refreshType, "payId", payId);
	}

	public void onPayNotifyResult(ResponseData result, String payId, String date, String takeTicketPlace, TaskCallback target, int refreshType,
			boolean showProgress, String deadline, String searchType) {
		// Status 0 moves on to task 38, sending the payId under the key searchType; any other
		// status shows the server error.
		if (result.getStatus() == 0)
			send(38, target, refreshType, "searchType", payId);
		else
			AlertDialogHelper.getInstance(activity).showMessage(CommonUtils.getErrorMessage(result));
	}

	public void onOrdersResult(ResponseData result, TaskCallback target, boolean showProgress) {
		if (CommonUtils.isSuccess(result))
			send(36, target, 6, "orderId", result.getRow(0).getValue("TICKET_ID"));
		else
			AlertDialogHelper.getInstance(activity).showMessage(CommonUtils.getErrorMessage(result));
	}

	public void onFetchCodeResult(ResponseData result, String sequenceNo) {
		if (CommonUtils.isSuccess(result))
			AlertDialogHelper.getInstance(activity).showMessage("支付成功，取票订单号：" + result.getRow(0).getValue("FETCH_CODE") + "。");
		else
			AlertDialogHelper.getInstance(activity).showMessage(CommonUtils.getErrorMessage(result));
	}
}
