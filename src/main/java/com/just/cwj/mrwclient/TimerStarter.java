/*
 * Run through a view post, it starts the activity's Timer, which fires DotAnimationTask every 200
 * ms after a 10 ms delay.
 */
package com.just.cwj.mrwclient;

import java.util.Timer;

class TimerStarter implements Runnable {
	final SplashActivity activity;

	TimerStarter(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.timer = new Timer();
		activity.timer.scheduleAtFixedRate(new DotAnimationTask(this), 10, 200);
	}
}
