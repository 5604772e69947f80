/*
 * Handles a tap on a seat row in the remaining-ticket results: logged-out users get the login
 * prompt, otherwise the group and child positions go to the activity's onChildSelected. It returns
 * false, so the click is not reported as consumed.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;
import android.widget.ExpandableListView;

import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

/**
 * 为余票查询二级列表设置点击事件
 */
class YPQueryChildClickListener implements ExpandableListView.OnChildClickListener {
	final YPQueryResultActivity activity;
	
	YPQueryChildClickListener(YPQueryResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		System.out.println("groupPosition="+groupPosition+",childPosition="+childPosition);
		if(CommonUtils.isNotLoggedIn()) {
			AlertDialogHelper.getInstance(activity).showLoginPrompt();
		} else {
			activity.onChildSelected(groupPosition, childPosition);
		}
		return false;
	}

}
