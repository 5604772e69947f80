/*
 * OK handler for the message dialog SplashActivity shows on a failed request. It closes the
 * dialog, then goes to login if system info was already loaded, and otherwise exits the app.
 */
package com.just.cwj.mrwclient;

import android.content.Context;
import android.view.View;

import com.just.cwj.mrwclient.component.ConfirmDialog2;
import com.just.cwj.mrwclient.service.MainService;

class ContinueListener implements View.OnClickListener {
	final SplashActivity activity;
	private final ConfirmDialog2 dialog;

	ContinueListener(SplashActivity activity, ConfirmDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (activity.infoLoaded)
			activity.goToLogin();
		else
			MainService.exitApp((Context) activity);
	}
}
