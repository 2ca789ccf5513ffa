package com.tw.renlevio;

import android.view.View;

/**
 * Closes albumPopup, which must be non-null when the click arrives.
 */
final class UploadDismissListener implements View.OnClickListener {
	final ActivityUpload activity;

	UploadDismissListener(ActivityUpload activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.albumPopup.dismiss();
	}
}
