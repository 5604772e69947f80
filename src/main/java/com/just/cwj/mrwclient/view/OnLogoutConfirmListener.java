/*
 * On confirmed logout, closes the dialog, clears the user fields of AppSession and the application
 * session, and then opens the login screen.
 */
package com.just.cwj.mrwclient.view;

import android.content.Intent;
import android.view.View;

import com.just.cwj.mrwclient.app.AppContext;
import com.just.cwj.mrwclient.app.AppSession;
import com.just.cwj.mrwclient.component.ConfirmDialog;

/**
 * 注销：清除会话，回到登录页面
 */
class OnLogoutConfirmListener implements View.OnClickListener {
	final MainActivity activity;
	private final ConfirmDialog dialog;

	OnLogoutConfirmListener(MainActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		AppSession.userId = null;
		AppSession.userInfo = null;
		AppContext.getInstance().session = null;
		activity.startActivity(new Intent(activity, LoginActivity.class));
		// Finishing removes MainActivity from the back stack, so Back cannot return to it after
		// the session is cleared.
		activity.finish();
	}
}
