/*
 * Upload-target handler for one local photo. It wraps the photo at position in
 * activity.localPhotos in a one-item list, passes it with the chosen target index to startUpload,
 * then dismisses the popup.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

import java.util.ArrayList;

final class UploadSingleListener implements DialogInterface.OnClickListener {
	private final int position;
	private final PhotoMenuDialogListener owner;

	UploadSingleListener(PhotoMenuDialogListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final ArrayList selectedItems = new ArrayList();
		selectedItems.add((TypeLocalPhoto) owner.activity.localPhotos.get(position));
		ActivityShow.startUpload(owner.activity, which, selectedItems);
		owner.activity.popup.dismiss();
	}
}
