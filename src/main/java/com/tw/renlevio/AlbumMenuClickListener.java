/*
 * For fbType 100 or 101 with photos loaded, opens a one-entry menu labelled with a name plus the
 * of_album text, and AlbumMenuItemListener handles the choice. The name is albumOwnerName for
 * fbType 100 and the current photo's fromName for 101. In any other state the click does nothing.
 */
package com.tw.renlevio;

import android.app.AlertDialog;
import android.view.View;

final class AlbumMenuClickListener implements View.OnClickListener {
	final ActivityShow activity;

	AlbumMenuClickListener(ActivityShow activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if ((this.activity.fbType == 101 || this.activity.fbType == 100) && this.activity.remotePhotos != null && this.activity.remotePhotos.size() > 0) {
			final String strTitle = (this.activity.fbType == 100) ? this.activity.albumOwnerName
					: ((PhotoItem) this.activity.remotePhotos.get(this.activity.currentIndex)).fromName;
			final String[] s = {
					String.valueOf(strTitle)
							+ this.activity.getString(R.string.of_album) };
			this.activity.dialog = new AlertDialog.Builder(this.activity)
					.setTitle("")
					.setIcon(R.drawable.ic_dialog_menu_generic)
					.setItems(s, new AlbumMenuItemListener(this)).show();
		}
	}
}
