/*
 * Runs a payment synchronously and maps its result to the callback.
 */
package com.just.cwj.mrwclient.pay;

import android.content.Context;

import paystub.PayService;

/**
 * 应用一侧的支付客户端：把支付交给支付服务，并按其结果回调
 */
public class PayClient {
	private final PayCallback callback;

	public PayClient(Context context, PayCallback callback) {
		this.callback = callback;
	}

	public void pay(String payId) {
		int result = PayService.pay(payId);
		// Cancelled reports the pay id; any other result reports 1 when paid, otherwise 0.
		if (result == PayService.CANCELLED)
			callback.onDialogCancelled(payId);
		else
			callback.onSignVerified(result == PayService.PAID ? 1 : 0);
	}
}
