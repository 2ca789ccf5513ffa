/*
 * Passes every touch on the attached view to the activity's gestureDetector and returns its
 * result, so the event counts as consumed only when the detector reports it handled.
 */
package com.tw.renlevio;

import android.view.MotionEvent;
import android.view.View;

final class TouchForwardListener implements View.OnTouchListener {
	final ActivityShow activity;

	TouchForwardListener(ActivityShow activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
