/*
 * Closes the logout confirmation dialog and leaves the session untouched.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;

import com.just.cwj.mrwclient.component.ConfirmDialog;

class OnLogoutCancelListener implements View.OnClickListener {
	final MainActivity activity;
	private final ConfirmDialog dialog;

	OnLogoutCancelListener(MainActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
