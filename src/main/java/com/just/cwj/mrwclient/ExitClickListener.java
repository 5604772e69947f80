/*
 * Cancel button of the version-limit dialog: closes the dialog, then exits the app through
 * MainService, since the installed version is not supported.
 */
package com.just.cwj.mrwclient;

import android.content.Context;
import android.view.View;

import com.just.cwj.mrwclient.component.ConfirmDialog;
import com.just.cwj.mrwclient.service.MainService;

class ExitClickListener implements View.OnClickListener {
	final SplashActivity activity;
	private final ConfirmDialog dialog;

	ExitClickListener(SplashActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		MainService.exitApp((Context) activity);
	}
}
