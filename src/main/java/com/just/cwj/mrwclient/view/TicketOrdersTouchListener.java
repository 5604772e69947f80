/*
 * Records the current tab tag on the activity at each touch and feeds the event to its gesture
 * detector only while TAB_MYORDER is showing. It returns false, so the event still reaches the
 * view's own handling.
 */
package com.just.cwj.mrwclient.view;

import android.view.MotionEvent;
import android.view.View;

class TicketOrdersTouchListener implements View.OnTouchListener {
	final TicketOrdersMainActivity activity;
	
	TicketOrdersTouchListener(TicketOrdersMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.currentTab = activity.tabHost.getCurrentTabTag();
		if("TAB_MYORDER".equals(activity.currentTab))
			activity.gestureDetector.onTouchEvent(event);
		return false;
	}

}
