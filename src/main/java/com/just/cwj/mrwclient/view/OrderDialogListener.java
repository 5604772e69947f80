/*
 * OK in the booking result dialog closes the dialog and stores the order number as sequenceNo.
 * When payment is due, it also shows a long toast with the amount.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;
import android.widget.Toast;

/**
 * 预订结果对话框的“确定”：记下订单号；未支付时提示到订单管理支付
 */
class OrderDialogListener implements View.OnClickListener {
	final YdcpActivity activity;
	private final boolean needPay;
	private final String totalFee;
	private final String orderNo;

	OrderDialogListener(YdcpActivity activity, boolean needPay, String totalFee, String orderNo) {
		this.activity = activity;
		this.needPay = needPay;
		this.totalFee = totalFee;
		this.orderNo = orderNo;
	}

	@Override
	public void onClick(View v) {
		activity.orderResultDialog.dismiss();
		activity.sequenceNo = orderNo;
		// totalFee is parsed as a float and divided by 100, so "1250" is shown as 12.5.
		if (needPay)
			Toast.makeText(activity, "订单" + orderNo + "待支付" + Float.parseFloat(totalFee) / 100 + "元，可在订单管理中支付。", Toast.LENGTH_LONG).show();
	}
}
