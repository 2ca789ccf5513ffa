package com.tw.renlevio;

import android.view.View;

final class RetryLoadClickListener implements View.OnClickListener {
	final ActivityShow activity;

	RetryLoadClickListener(ActivityShow activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// fbType 101 retries the album list; any other value reloads the current album's photos
		// with mode 2.
		if(activity.fbType == 101) {
			ActivityShow.showProgressDialog(activity, activity.getString(R.string.loading));
			ActivityShow.startFbPhotoLoading(activity, "", false, true);
		}
		else {
			ActivityShow.showProgressDialog(activity, activity.getString(R.string.loading));
			ActivityShow.startDownload(activity, activity.fbAlbumId, 2, -1);
		}
	}
}
