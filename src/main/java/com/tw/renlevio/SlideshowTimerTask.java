/*
 * Timer task that sends empty message 9 to ActivityShow's handler each time its Timer fires.
 */
package com.tw.renlevio;

import java.util.TimerTask;

final class SlideshowTimerTask extends TimerTask {
	final ActivityShow activity;

	SlideshowTimerTask(ActivityShow activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(9);
	}
}
