/*
 * Fetches a friend's albums page by page into the shared friendAlbumList parser, copies the books
 * into friendAlbums, and then posts message 17 with the album id so ActivityMessageHandler can
 * show the album list dialog. The parser and the list are reused from run to run and cleared
 * first, so albums of an earlier friend do not mix in.
 */
package com.tw.renlevio;

import android.os.Message;

import java.util.ArrayList;

final class AlbumLoadTask3 implements Runnable {
	final ActivityWretch activity;
	private final String albumPrefix;
	private final String albumId;

	AlbumLoadTask3(ActivityWretch activityVar, String prefix, String albumIdVar) {
		this.activity = activityVar;
		this.albumPrefix = prefix;
		this.albumId = albumIdVar;
	}

	@Override
	public final void run() {
		if (this.activity.friendAlbumList == null) {
			this.activity.friendAlbumList = new WebPageParser();
		} else {
			this.activity.friendAlbumList.books.clear();
		}

		// reads up to five pages, stopping at the first one that fails
		for (int index = 1; index < 6; ++index) {
			// Page n is addressed as albumPrefix followed by n, so pages 1 through 5 are tried.
			boolean val = this.activity.friendAlbumList.parseAlbumBookPage(this.albumPrefix + index, albumId);
			if (!val) {
				break;
			}
		}

		if (this.activity.friendAlbums == null) {
			this.activity.friendAlbums = new ArrayList<BookInfo>();
		} else {
			this.activity.friendAlbums.clear();
		}

		// Entries are copied into friendAlbums, the list that the click listener and the handler
		// read.
		int count = this.activity.friendAlbumList.books.size();
		for (int i = 0; i < count; ++i) {
			this.activity.friendAlbums.add(this.activity.friendAlbumList.books.get(i));
		}

		Message message = this.activity.handler.obtainMessage();
		message.what = 17;
		message.obj = albumId;
		this.activity.handler.sendMessage(message);
	}
}
