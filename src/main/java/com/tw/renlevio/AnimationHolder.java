/*
 * Builds eight 300 ms slides whose offsets are fractions of the view's own size, so 1 means one
 * full width or height.
 */
package com.tw.renlevio;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The slide animations of the bars and the tab pages.
 */
final class AnimationHolder {
	/** a bar slides in from below, and out again */
	final Animation showAnimation = slide(0f, 0f, 1f, 0f);
	final Animation hideAnimation = slide(0f, 0f, 0f, 1f);
	/** the title bar slides in from above, and out again */
	final Animation topShow = slide(0f, 0f, -1f, 0f);
	final Animation topHide = slide(0f, 0f, 0f, -1f);
	/** the tab pages of a fling */
	final Animation inFromRight = slide(1f, 0f, 0f, 0f);
	final Animation outToLeft = slide(0f, -1f, 0f, 0f);
	final Animation inFromLeft = slide(-1f, 0f, 0f, 0f);
	final Animation outToRight = slide(0f, 1f, 0f, 0f);

	/**
	 * For example, slide(1f, 0f, 0f, 0f) starts one whole width to the right and ends in place,
	 * whatever the screen size.
	 */
	private static Animation slide(float fromX, float toX, float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(300);
		return animation;
	}
}
