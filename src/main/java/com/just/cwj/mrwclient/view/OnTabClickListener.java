/*
 * Shows either the security-question area or the password area, depending on which title button
 * was clicked.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;

/**
 * 切换密码保护和修改密码两个区域
 */
class OnTabClickListener implements View.OnClickListener {
	final PassProtectedActivity activity;

	OnTabClickListener(PassProtectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any view other than protectedTitleButton selects the password side, so one listener
		// serves both buttons.
		boolean protectedTab = v == activity.protectedTitleButton;
		activity.protectedTitleButton.setSelected(protectedTab);
		activity.passTitleButton.setSelected(!protectedTab);
		activity.protectedArea.setVisibility(protectedTab ? View.VISIBLE : View.GONE);
		activity.updateArea.setVisibility(protectedTab ? View.GONE : View.VISIBLE);
	}
}
