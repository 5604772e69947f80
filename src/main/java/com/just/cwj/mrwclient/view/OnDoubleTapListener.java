/*
 * Handles double taps on the personal center's tab buttons by switching back to the tab stored in
 * currentTab.
 */
package com.just.cwj.mrwclient.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 双击标签按钮时重新显示当前标签
 */
class OnDoubleTapListener implements GestureDetector.OnDoubleTapListener {
	final PersonalCenterActivity activity;

	OnDoubleTapListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Relies on activity.currentTab being a tab tag already added to tabHost.
		activity.tabHost.setCurrentTabByTag(activity.currentTab);
		// Returns false for every event, so this listener never marks a tap as consumed.
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}
