/*
 * Worker-thread task that fetches the photo list of one album through fbAlbumLoader and posts it
 * to the activity's handler as code 31.
 */
package com.tw.renlevio;

import android.os.Message;

import java.util.ArrayList;

final class LoadAlbumPhotosTask implements Runnable {
	final AlbumItemClickListener owner;
	private final String albumId;
	private final UploadInfo album;

	LoadAlbumPhotosTask(AlbumItemClickListener owner, final String fb_album_id, final UploadInfo info) {
		this.owner = owner;
		this.albumId = fb_album_id;
		this.album = info;
	}

	@Override
	public final void run() {
		final ArrayList photos = this.owner.owner.activity.fbAlbumLoader.getPhotoListById(this.albumId, 50, 0);
		// The order photos, info, album id is what the code 31 case of ShowMessageHandler reads as
		// objs[0], objs[1] and objs[2].
		final Object[] objs = { photos, this.album, this.albumId };
		final Message m = this.owner.owner.activity.handler.obtainMessage();
		m.what = 31;
		m.obj = objs;
		this.owner.owner.activity.handler.sendMessage(m);
	}
}
