/*
 * Handles the owner album menu. Entry 0 shows an empty progress dialog and starts FetchAlbumsTask
 * on a new thread with albumOwnerId for fbType 100, or else the current photo's fromId. The menu
 * dialog is dismissed for any choice.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class AlbumMenuItemListener implements DialogInterface.OnClickListener {
	final AlbumMenuClickListener owner;

	AlbumMenuItemListener(AlbumMenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			ActivityShow.showProgressDialog(this.owner.activity, "");
			final String fb_id = (this.owner.activity.fbType == 100) ? this.owner.activity.albumOwnerId
					: ((PhotoItem) this.owner.activity.remotePhotos.get(this.owner.activity.currentIndex)).fromId;
			new Thread(new FetchAlbumsTask(this, fb_id)).start();
		}
		this.owner.activity.dialog.dismiss();
	}
}
