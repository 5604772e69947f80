/*
 * Runs on the Timer thread and posts message 1 to the splash handler, so the dot animation steps
 * on the UI thread.
 */
package com.just.cwj.mrwclient;

import android.os.Message;

import java.util.TimerTask;

class DotAnimationTask extends TimerTask {
	final TimerStarter starter;

	DotAnimationTask(TimerStarter timerStarter) {
		this.starter = timerStarter;
	}

	@Override
	public void run() {
		Message m = starter.activity.handler.obtainMessage(1);
		starter.activity.handler.sendMessage(m);
	}
}
