/*
 * Handles a choice in an album type dialog. If albums beyond the placeholder are loaded, it opens
 * the album popup at once; otherwise it refreshes the token first.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class AlbumTypeDialogListener implements DialogInterface.OnClickListener {
	final ActivityWretch activity;

	AlbumTypeDialogListener(ActivityWretch activityVar) {
		this.activity = activityVar;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.activity.albumList != null && this.activity.albumList.size() > 1) {
			// The choice is shifted by 2, so item 0 is passed as 2 and item 1 as 3.
			ActivityWretch.showMyAlbumPopup(this.activity, which + 2);
		} else {
			ActivityWretch.showProgressDialog(this.activity, this.activity.getString(R.string.please_wait));
			this.activity.wretchClient.startRefreshTokenTask(2, which + 2, -1);
		}
		// The dialog is dismissed on both paths.
		this.activity.alertDialog.dismiss();
	}
}
