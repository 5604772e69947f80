/*
 * Handles dot-animation ticks on the UI thread: message 1 advances activity.dotIndex around the
 * six dots and repaints them.
 */
package com.just.cwj.mrwclient;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Example: dotIndex 5 wraps to 0, which leaves all dots on initdot1; at 3, dot 3 gets
			// initdot3 and dot 2 gets initdot2; at 5, dot 5 is then overridden to initdot2.
			activity.dotIndex = (++activity.dotIndex) % activity.dots.length;
			for (int i = 0, length = activity.dots.length; i < length; i++) {
				activity.dots[i].setBackgroundResource(R.drawable.initdot1);
			}
			if (activity.dotIndex >= 1) {
				activity.dots[activity.dotIndex].setBackgroundResource(R.drawable.initdot3);
				activity.dots[activity.dotIndex - 1].setBackgroundResource(R.drawable.initdot2);
			}
			if (activity.dotIndex == activity.dots.length - 1) {
				activity.dots[activity.dotIndex].setBackgroundResource(R.drawable.initdot2);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
