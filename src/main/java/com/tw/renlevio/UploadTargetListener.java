/*
 * Upload-target handler for a multi-photo selection. It passes the chosen target index, 0 to 3 in
 * the dialog's order, and the captured list to startUpload, then dismisses the popup.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

import java.util.ArrayList;

final class UploadTargetListener implements DialogInterface.OnClickListener {

	private final ArrayList photos;
	private final PhotoActionClickListener owner;

	UploadTargetListener(PhotoActionClickListener owner, ArrayList selectedItems) {
		this.owner = owner;
		this.photos = selectedItems;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ActivityShow.startUpload(owner.activity, which, photos);
		owner.activity.popup.dismiss();
	}
}
