/*
 * Maps each main-menu grid position to a screen class and starts it, or shows the not-released
 * toast when there is none.
 */
package com.just.cwj.mrwclient.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.just.cwj.mrwclient.R;

/**
 * 主菜单点击：按MainActivity.gridIconIds的顺序打开各功能页面，没有页面的功能提示暂未开放
 */
class OnGridItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	/**
	 * Indexed by grid position, so these nine entries must follow the grid order. Positions 1 and
	 * 2 both open ZzQueryActivity, and 3 and 6 are null.
	 */
	private final Class<?>[] screens = { CcQueryActivity.class, ZzQueryActivity.class, ZzQueryActivity.class, null,
			PersonalCenterActivity.class, TicketOrdersMainActivity.class, null, NetFlowActivity.class, OpenedCommentsActivity.class };

	OnGridItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (screens[position] == null)
			Toast.makeText(activity, R.string.feature_not_released, Toast.LENGTH_SHORT).show();
		else
			activity.startActivity(new Intent(activity, screens[position]));
	}
}
