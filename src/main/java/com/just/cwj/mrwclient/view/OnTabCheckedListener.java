/*
 * Converts the checked radio button into a tab tag, stores it in currentTab and switches the
 * TabHost to that tag.
 */
package com.just.cwj.mrwclient.view;

import android.widget.RadioGroup;

import com.just.cwj.mrwclient.R;

/**
 * 单选按钮切换个人中心的标签
 */
class OnTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final PersonalCenterActivity activity;

	OnTabCheckedListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.my_info)
			activity.currentTab = "TAB_PERSONAL_INFO";
		else if (checkedId == R.id.my_favor)
			activity.currentTab = "TAB_MY_FAVOR";
		else if (checkedId == R.id.scan_ticket)
			activity.currentTab = "TAB_TICKET_SCAN";
		else if (checkedId == R.id.update_pass_protected)
			activity.currentTab = "TAB_PASS_PROTECTED";
		else if (checkedId == R.id.myPoint)
			activity.currentTab = "TAB_POINT";
		// An id matched by no branch leaves currentTab unchanged, so the previous tab is simply
		// selected again.
		activity.tabHost.setCurrentTabByTag(activity.currentTab);
	}
}
