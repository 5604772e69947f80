/*
 * Base for tabbed pages: it logs each screen on creation and serves as the gesture listener for
 * its pages. Every callback does nothing and returns false, so subclasses override only the
 * gestures they need.
 */
package com.just.cwj.mrwclient.view;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.just.cwj.mrwclient.utils.LogFactory;

/**
 * 带标签的页面的基类，也是其手势识别的监听（不处理手势）
 */
public class BaseTabActivity extends TabActivity implements GestureDetector.OnGestureListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logged under a logger named for the concrete subclass, so each tab page shows its own
		// name.
		LogFactory.getLogger(getClass()).info("screen: " + getClass().getSimpleName());
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
