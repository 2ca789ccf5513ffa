/*
 * Timer task scheduled by SlideDurationListener that sends empty message 9 to the activity handler
 * from the Timer's thread on each tick.
 */
package com.tw.renlevio;

import java.util.TimerTask;

final class SlideDurationTimerTask extends TimerTask {
	final SlideDurationListener owner;

	SlideDurationTimerTask(SlideDurationListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.handler.sendEmptyMessage(9);
	}
}
