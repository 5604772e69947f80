/*
 * Receives payment outcomes; PayClient calls the verified and cancelled methods.
 */
package com.just.cwj.mrwclient.pay;

/**
 * 支付结果回调
 */
public interface PayCallback {
	void onSignVerified(Object... args);

	void onIgnored(Object... args);

	void onDialogCancelled(Object... args);
}
