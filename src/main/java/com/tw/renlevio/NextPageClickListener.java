/*
 * Cycles the local grid to its next sort type when it has photos. Choice mode is left first if its
 * bar is showing. Each click raises sortType by one before sortPhotos applies it.
 */
package com.tw.renlevio;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
	final ActivityShow activity;

	NextPageClickListener(ActivityShow activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.localGridAdapter.albums != null && activity.localGridAdapter.count > 0)
		{
			if(activity.choiceBar.isShown())
				ActivityShow.applyChoiceMode(activity, true, null, -1);
			activity.localGridAdapter.sortType = activity.localGridAdapter.sortType + 1;
			activity.localGridAdapter.sortPhotos();
		}
	}
}
