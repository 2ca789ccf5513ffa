/*
 * Applies a slideshow interval chosen from a dialog. It stores the parsed value in slideDuration,
 * saves the chosen string under SlideDuration in the "setting" preferences, and restarts the timer
 * if one is running.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

import java.util.Timer;

final class SlideDurationListener implements DialogInterface.OnClickListener {
	final ActivityShow activity;
	private final String[] durations;
	
	SlideDurationListener(ActivityShow activity, String[] durations)
	{
		this.activity = activity;
		this.durations = durations;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Parsed as a base-10 millisecond count; choosing "3000" gives a tick every three seconds.
		activity.slideDuration = Integer.parseInt(durations[which], 10);
		activity.getSharedPreferences("setting",0).edit().putString("SlideDuration", durations[which]).commit();
		// The timer is restarted only when a slideshow timer already exists; a cancelled
		// java.util.Timer cannot take new tasks, so a fresh one is made.
		if(activity.slideTimer != null)
		{
			activity.slideTimer.cancel();
			activity.slideTimer = null;
			activity.slideTimer = new Timer();
			// Delay 0 fires the first tick at once; later ticks follow every slideDuration ms.
			activity.slideTimer.schedule(new SlideDurationTimerTask(this), 0, activity.slideDuration);
		}
		activity.dialog.dismiss();
	}
}
