/*
 * Handles the menu for a remote photo at one position. Item 0 shares the photo's imageUrl with the
 * stored mode. Item 1 starts a mode-0 download of the photo by id behind a wait dialog.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class RemoteItemMenuListener implements DialogInterface.OnClickListener 
{
	final ActivityShow activity;
	private final int position;
	private final int mode;
	
	RemoteItemMenuListener(ActivityShow activity, int position, int mode)
	{
		this.activity = activity;
		this.position = position;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		if (which == 0) 
		{
			String url = ((PhotoItem) activity.remotePhotos.get(position)).imageUrl;
			ActivityShow.sharePhotoContent(activity, mode, url);
		} 
		else if (which == 1)
		{
			String photoId = ((PhotoItem)activity.remotePhotos.get(position)).photoId;
			// A null or empty photoId skips the download and sends empty message 27, so the
			// handler gets no list.
			if ((photoId != null) && (photoId.length() > 0)) {
				ActivityShow.showProgressDialog(activity, activity.getString(R.string.please_wait));
				ActivityShow.startDownload(activity, photoId, 0, position);
			} else {
				activity.handler.sendEmptyMessage(27);
			}
		}
	}
}
