/*
 * Fetches the comment list for photoId from fbAlbumLoader and stores it on the remote photo at
 * index. It then sends message 20 with that index in arg1; the item is updated before the message
 * is queued.
 */
package com.tw.renlevio;

import android.os.Message;

final class ResolvePhotoUrlTask implements Runnable {
	final ActivityShow activity;
	private final int index;
	private final String photoId;

	ResolvePhotoUrlTask(ActivityShow activity, int index, String photoId) {
		this.activity = activity;
		this.index = index;
		this.photoId = photoId;
	}

	@Override
	public final void run() {
		((PhotoItem) activity.remotePhotos.get(index)).comments = activity.fbAlbumLoader
				.getCommentList(photoId);
		Message msg = activity.handler.obtainMessage();
		msg.what = 20;
		msg.arg1 = index;
		activity.handler.sendMessage(msg);
	}
}
