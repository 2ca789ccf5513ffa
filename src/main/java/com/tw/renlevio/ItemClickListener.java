/*
 * Handles taps on ActivityShow grid items. In mode 1 with the choice bar shown, a tap toggles that
 * item's checked flag, adjusts selectedCount, and swaps the choice message and button bar.
 * Otherwise it moves the view pager to the tapped position and dismisses the popup.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityShow activity;
	private final int mode;

	ItemClickListener(ActivityShow activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		if (mode == 1 && activity.choiceBar.isShown()) {
			// Flips the stored flag; a new true adds one to selectedCount and a new false
			// subtracts one.
			Boolean checked = !((Boolean) activity.localGridAdapter.checked.get(position));
			activity.localGridAdapter.checked.set(position, checked);
			if (checked)
				activity.selectedCount++;
			else
				activity.selectedCount--;
			// The button bar slides in when the first item is checked and gives way to the message
			// when the count falls back to zero. The isShown checks keep the animation from
			// replaying on every tap.
			if (activity.selectedCount > 0) {
				if (!activity.choiceButtonBar.isShown()) {
					activity.choiceMessage.setVisibility(View.GONE);
					activity.choiceButtonBar.startAnimation(activity.slideAnimations.showAnimation);
					activity.choiceButtonBar.setVisibility(View.VISIBLE);
				}
			} else {
				if (activity.choiceButtonBar.isShown()) {
					activity.choiceButtonBar.setVisibility(View.GONE);
					activity.choiceMessage.startAnimation(activity.slideAnimations.showAnimation);
					activity.choiceMessage.setVisibility(View.VISIBLE);
				}
			}
			activity.localGridAdapter.notifyDataSetChanged();
			// Returning here skips the pager jump while selecting.
			return;
		}
		activity.viewPager.setCurrentItem(position);
		activity.popup.dismiss();
	}
}
