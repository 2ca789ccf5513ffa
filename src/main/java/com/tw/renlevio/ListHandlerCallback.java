package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class ListHandlerCallback implements Handler.Callback {
	final ListAlbumAdapter2 adapter;

	ListHandlerCallback(ListAlbumAdapter2 listAlbumAdapter) {
		adapter = listAlbumAdapter;
	}

	/**
	 * Runs on the handler's thread. The list refreshes only when the loaded position is within one
	 * row of the visible range, and then the flag is cleared.
	 */
	@Override
	public final boolean handleMessage(Message message) {

		// if the ImageView is already visible,
		// then call notifyDataSetChanged to update the display
		if (message.what >= (adapter.firstVisible - 1)
				&& message.what <= (adapter.lastVisible + 1)) {
			adapter.notifyDataSetChanged();
		}

		// set the flag back for next round of loading
		adapter.loadingFlags[message.what] = false;

		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
