package com.tw.renlevio;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
	final ActivityShow activity;

	NextPageClickListener(ActivityShow activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Ignored while no photos are loaded. Each tap raises sortType by one, with no wrap here.
		if(activity.photoAdapter.albums != null && activity.photoAdapter.count > 0)
		{
			if(activity.picMenu.isShown())
				activity.hidePicMenu(true, null, -1);
			activity.photoAdapter.sortType = activity.photoAdapter.sortType + 1;
			activity.photoAdapter.sortPhotos();
		}
	}
}
