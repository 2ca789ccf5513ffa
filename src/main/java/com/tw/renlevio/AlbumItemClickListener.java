/*
 * Responds to a tap in the album picker. It shows a please-wait dialog, then loads the tapped
 * album's photos on a new thread through LoadAlbumPhotosTask, passing along the UploadInfo the
 * picker was opened with, which may be null.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final ShowMessageHandler owner;
	private final ArrayList<TypeFbAlbum> photos;
	private final UploadInfo album;

	AlbumItemClickListener(ShowMessageHandler owner, final ArrayList<TypeFbAlbum> albums, final UploadInfo info) {
		this.owner = owner;
		this.photos = albums;
		this.album = info;
	}

	@Override
	public final void onItemClick(AdapterView arg0, View v, int position, long id) {
		ActivityShow.showProgressDialog(this.owner.activity,
				this.owner.activity.getString(R.string.please_wait));
		final String fb_album_id = this.photos.get(position).id;
		final UploadInfo info = this.album;
		new Thread(new LoadAlbumPhotosTask(this, fb_album_id, info)).start();
	}
}
