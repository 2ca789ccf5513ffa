/*
 * Handles the per-photo menu for a local photo at one position. Upload opens a target list handled
 * by UploadSingleListener. Share passes the photo's path to sharePhotoContent with
 * activity.fromType. Delete runs DeleteSingleFileTask on a new thread.
 */
package com.tw.renlevio;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class PhotoMenuDialogListener implements DialogInterface.OnClickListener {
	final ActivityShow activity;
	private final int position;

	PhotoMenuDialogListener(ActivityShow activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Indexes follow the menu's item order: 0 upload, 1 share, 2 delete.
		if(which == 0)//upload
		{
			new AlertDialog.Builder( activity )
									.setTitle(activity.getString(R.string.upload_to))
									.setIcon( R.drawable.ic_dialog_menu_generic )
									.setItems( new String[] {"Facebook", "Picasa", "Flickr", "Wretch"},
																	new UploadSingleListener(this, position))
									.show();
		}
		else if(which == 1)//share
		{
			String filePath = ((TypeLocalPhoto)activity.localPhotos.get(position)).path;
			ActivityShow.sharePhotoContent(activity, activity.fromType, filePath);
		}
		else if(which == 2)//delete
		{
			final String filePath = ((TypeLocalPhoto)activity.localPhotos.get(position)).path;
			// The path is read here on the UI thread; the task later removes the same position
			// from the grid lists.
			new Thread(new DeleteSingleFileTask(this, filePath, position)).start();
		}
		// The activity's dialog is dismissed for every choice, including unknown indexes.
		activity.dialog.dismiss();
	}
}
