/*
 * Handles the confirm button of the security reminder: it closes the dialog and opens the personal
 * center at its password protection tab.
 */
package com.just.cwj.mrwclient.view;

import android.content.Intent;
import android.view.View;

import com.just.cwj.mrwclient.component.ConfirmDialog2;

/**
 * 提醒设置密保后，打开个人中心的密码保护页
 */
class OnBackKeyDialogListener implements View.OnClickListener {
	final MainActivity activity;
	private final ConfirmDialog2 dialog;

	OnBackKeyDialogListener(MainActivity activity, ConfirmDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(activity, PersonalCenterActivity.class);
		// The tab to open is named through the TAB_IDX extra.
		intent.putExtra("TAB_IDX", "TAB_PASS_PROTECTED");
		activity.startActivity(intent);
	}
}
