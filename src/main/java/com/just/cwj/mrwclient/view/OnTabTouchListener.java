/*
 * Records the current tab tag and passes each touch on a tab button to the gesture detector.
 */
package com.just.cwj.mrwclient.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 把标签按钮上的触摸交给手势识别
 */
class OnTabTouchListener implements View.OnTouchListener {
	final PersonalCenterActivity activity;

	OnTabTouchListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.currentTab = activity.tabHost.getCurrentTabTag();
		activity.gestureDetector.onTouchEvent(event);
		// Returning false leaves the event unconsumed, so the button still handles its own click.
		return false;
	}
}
