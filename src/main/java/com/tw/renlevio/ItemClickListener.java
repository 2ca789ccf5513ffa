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
		// Mode 1 with the selection menu open: a tap toggles the photo's check instead of opening
		// it.
		if (mode == 1 && activity.picMenu.isShown()) {
			// checked holds one Boolean per position; checkedCount must always equal the number of
			// true entries.
			Boolean checked = !((Boolean) activity.photoAdapter.checked.get(position));
			activity.photoAdapter.checked.set(position, checked);
			if (checked)
				activity.checkedCount++;
			else
				activity.checkedCount--;
			// The isShown checks swap hint and action bar only when crossing zero, so the
			// animation does not replay on every tap.
			if (activity.checkedCount > 0) {
				if (!activity.selectActions.isShown()) {
					activity.selectHint.setVisibility(View.GONE);
					activity.selectActions.startAnimation(activity.animations.showAnimation);
					activity.selectActions.setVisibility(View.VISIBLE);
				}
			} else {
				if (activity.selectActions.isShown()) {
					activity.selectActions.setVisibility(View.GONE);
					activity.selectHint.startAnimation(activity.animations.showAnimation);
					activity.selectHint.setVisibility(View.VISIBLE);
				}
			}
			activity.photoAdapter.notifyDataSetChanged();
			return;
		}
		activity.viewer.select(position);
		activity.dismiss.dismiss();
	}
}
