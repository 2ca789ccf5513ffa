/*
 * Worker-thread task that asks fbAlbumLoader for the albums of one owner id and posts the list to
 * the activity's handler as code 35, the code ShowMessageHandler treats as an owner's album list.
 */
package com.tw.renlevio;

import android.os.Message;

import java.util.ArrayList;

final class FetchAlbumsTask implements Runnable {
	final AlbumMenuItemListener owner;
	private final String ownerId;

	FetchAlbumsTask(AlbumMenuItemListener owner, final String fb_id) {
		this.owner = owner;
		this.ownerId = fb_id;
	}

	@Override
	public final void run() {
		final ArrayList<TypeFbAlbum> albums = this.owner.owner.activity.fbAlbumLoader.getAlbumListById(this.ownerId);
		final Message m = this.owner.owner.activity.handler.obtainMessage();
		m.what = 35;
		m.obj = albums;
		this.owner.owner.activity.handler.sendMessage(m);
	}
}
