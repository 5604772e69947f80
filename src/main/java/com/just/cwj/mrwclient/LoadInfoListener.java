/*
 * Retry button of the load-failure dialog: closes it and asks SplashActivity to request the system
 * info again.
 */
package com.just.cwj.mrwclient;

import android.view.View;

import com.just.cwj.mrwclient.component.ConfirmDialog;

class LoadInfoListener implements View.OnClickListener {
	final SplashActivity activity;
	private final ConfirmDialog dialog;

	LoadInfoListener(SplashActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.loadSysInfo();
	}
}
