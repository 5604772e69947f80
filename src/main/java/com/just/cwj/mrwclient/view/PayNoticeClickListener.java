/*
 * Starts payment by handing the activity's payId to its requestSender.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;

/**
 * 预订结果对话框的“支付”：交给支付客户端
 */
class PayNoticeClickListener implements View.OnClickListener {
	final YdcpActivity activity;

	PayNoticeClickListener(YdcpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestSender.pay(activity.payId);
	}
}
