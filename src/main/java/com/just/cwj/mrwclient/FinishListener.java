/*
 * OK button of the dialog SplashActivity shows on a tablet: closes the dialog and finishes the
 * activity.
 */
package com.just.cwj.mrwclient;

import android.view.View;

import com.just.cwj.mrwclient.component.ConfirmDialog2;

class FinishListener implements View.OnClickListener {
	final SplashActivity activity;
	private final ConfirmDialog2 dialog;

	FinishListener(SplashActivity activity, ConfirmDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
