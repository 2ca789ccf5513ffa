package com.tw.renlevio;

import android.view.View;

final class RetryLoadClickListener implements View.OnClickListener {
	final ActivityShow activity;

	RetryLoadClickListener(ActivityShow activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// loadType 101 retries the album list; any other value reloads the current album's photos
		// with mode 2.
		if(activity.loadType == 101) {
			activity.setStatus(activity.getString(R.string.loading));
			activity.loadAlbums("", false, true);
		}
		else {
			activity.setStatus(activity.getString(R.string.loading));
			activity.loadPhotos(activity.albumId, 2, -1);
		}
	}
}
