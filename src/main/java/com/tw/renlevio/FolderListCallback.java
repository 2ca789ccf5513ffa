/*
 * Runs on the handler's thread after a FolderImageLoader caches a cover, with message.what
 * carrying the row position.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class FolderListCallback implements Handler.Callback {
	final FolderListAdapter2 adapter;

	FolderListCallback(FolderListAdapter2 folderlistadapter) {
		adapter = folderlistadapter;
	}

	public final boolean handleMessage(Message message) {
		// Accepts rows within one of the visible range; e.g. visible 3..9 accepts 2..10.
		if (message.what >= adapter.firstVisible - 1
				&& message.what <= adapter.lastVisible + 1) {
			adapter.notifyDataSetChanged();
		}

		adapter.loadingFlags[message.what] = false;
		return false;
	}
}
