/*
 * Handles the commenter album menu. Entry 0 shows a progress dialog and starts LoadFolderTask on a
 * new thread with the commenter's id, the current photo index and the pressed comment's index. The
 * menu dialog is dismissed for any choice.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class PhotoMenuItemListener implements DialogInterface.OnClickListener {
	final PhotoLongClickListener owner;
	private final UploadInfo album;
	private final int position;

	PhotoMenuItemListener(PhotoLongClickListener owner, final UploadInfo info, int position) {
		this.owner = owner;
		this.album = info;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			ActivityShow.showProgressDialog(this.owner.activity, "");
			final String fb_id = this.album.id;
			final int photoIndex = this.owner.activity.currentIndex;
			final int commentIndex = this.position;
			new Thread(new LoadFolderTask(this, fb_id, photoIndex, commentIndex)).start();
		}
		this.owner.activity.dialog.dismiss();
	}
}
