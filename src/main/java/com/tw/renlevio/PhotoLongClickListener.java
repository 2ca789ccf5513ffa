/*
 * For fbType 100 or 101, a long press on a comment of the current photo opens a one-entry menu for
 * that commenter's albums. The comment at the pressed position is read as an UploadInfo whose
 * path, plus the of_album text, labels the entry, and PhotoMenuItemListener handles the choice.
 */
package com.tw.renlevio;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class PhotoLongClickListener implements AdapterView.OnItemLongClickListener {
	final ActivityShow activity;

	PhotoLongClickListener(ActivityShow activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent,
										 View view,
										 int position,
										 long id) {
		if (this.activity.fbType == 101 || this.activity.fbType == 100) {
			final UploadInfo info = (UploadInfo) ((PhotoItem) this.activity.remotePhotos
					.get(this.activity.currentIndex)).comments.get(position);
			final String[] s = {String.valueOf(info.path)
					+ this.activity.getString(R.string.of_album)};
			this.activity.dialog = new AlertDialog.Builder(this.activity)
					.setTitle("")
					.setIcon(R.drawable.ic_dialog_menu_generic)
					.setItems(s, new PhotoMenuItemListener(this, info, position))
					.show();
		}
		return false;
	}
}
