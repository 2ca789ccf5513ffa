/*
 * Runs on the handler's thread after an AlbumImageLoader finishes, with message.what carrying the
 * row position.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class AlbumListCallback implements Handler.Callback {
	
	final AlbumListAdapter2 adapter;

	AlbumListCallback(AlbumListAdapter2 albumlistadapter) {
		adapter = albumlistadapter;
	}

	public final boolean handleMessage(Message message) {
		// Accepts rows within one of the visible range; e.g. visible 5..12 accepts 4..13.
		if (message.what >= adapter.firstVisible - 1
				&& message.what <= adapter.lastVisible + 1) {
			adapter.notifyDataSetChanged();
		}

		adapter.loadingFlags[message.what] = Boolean.valueOf(false);
		return false;
	}
}
