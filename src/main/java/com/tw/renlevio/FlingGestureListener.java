/*
 * Turns a sideways fling on the activity into a tab change with slide animations, cycling through
 * tabs 0 to 4. A left swipe moves to the next tab and a right swipe moves to the previous one, and
 * either first brings back a hidden tab bar.
 */
package com.tw.renlevio;

import android.view.MotionEvent;
import android.view.View;

public final class FlingGestureListener extends
		android.view.GestureDetector.SimpleOnGestureListener {

	final ActivitySocialAlbum activity;

	public FlingGestureListener(ActivitySocialAlbum activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flag = false;

		// A fling counts only when the finger travels more than 160 pixels sideways, and
		// velocities are ignored. Example: a start x of 400 and an end x of 200 give 200, so the
		// next tab is chosen, and 4 wraps to 0.
		if ((e1.getX() - e2.getX()) > 160) {
			int i = 1 + activity.tabHost.getCurrentTab();
			if (i > 4) {
				i = 0;
			}
			if (!activity.tabBar.isShown()) {
				activity.tabBarFrame.setVisibility(View.VISIBLE);
				activity.tabBar.startAnimation(activity.anim.showAnimation);
				activity.tabBar.setVisibility(View.VISIBLE);
				activity.arrowButton.setBackgroundResource(R.drawable.up);
			}
			// The out animation starts before setCurrentTab because afterwards getCurrentView
			// returns the new tab's view.
			activity.tabHost.getCurrentView().startAnimation(activity.anim.outToLeft);
			activity.tabHost.setCurrentTab(i);
			activity.tabHost.getCurrentView().startAnimation(activity.anim.inFromRight);

			flag = true;
		} else if ((e2.getX() - e1.getX()) > 160) {
			int i = activity.tabHost.getCurrentTab() - 1;
			if (i < 0) {
				i = 4;
			}
			if (!activity.tabBar.isShown()) {
				activity.tabBarFrame.setVisibility(View.VISIBLE);
				activity.tabBar.startAnimation(activity.anim.showAnimation);
				activity.tabBar.setVisibility(View.VISIBLE);
				activity.arrowButton.setBackgroundResource(R.drawable.up);
			}
			activity.tabHost.getCurrentView().startAnimation(activity.anim.outToRight);
			activity.tabHost.setCurrentTab(i);
			activity.tabHost.getCurrentView().startAnimation(activity.anim.inFromLeft);

			flag = true;
		}

		return flag;
	}
}
