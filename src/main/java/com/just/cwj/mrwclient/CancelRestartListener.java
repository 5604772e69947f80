/*
 * Exits the app through MainService when its dialog is cancelled; SplashActivity attaches it to
 * the load-retry dialog.
 */
package com.just.cwj.mrwclient;

import android.content.Context;
import android.content.DialogInterface;

import com.just.cwj.mrwclient.service.MainService;

class CancelRestartListener implements DialogInterface.OnCancelListener {
	final SplashActivity activity;

	CancelRestartListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		MainService.exitApp((Context) activity);
	}
}
