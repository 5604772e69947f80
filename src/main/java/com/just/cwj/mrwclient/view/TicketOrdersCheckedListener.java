/*
 * Switches tabs when the radio selection changes. The my-order button shows the TAB_MYORDER tab,
 * while the bill button only shows a not-released toast and leaves the current tab unchanged;
 * other ids are ignored.
 */
package com.just.cwj.mrwclient.view;

import android.widget.RadioGroup;
import android.widget.Toast;

import com.just.cwj.mrwclient.R;

/** 
 * 定义订单列表标签切换监听器
 */
class TicketOrdersCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final TicketOrdersMainActivity activity;
	
	TicketOrdersCheckedListener(TicketOrdersMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId) {
		case R.id.my_order:
			activity.tabHost.setCurrentTabByTag("TAB_MYORDER");
			break;
		case R.id.my_bill:
			Toast.makeText(activity, R.string.feature_not_released, Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
