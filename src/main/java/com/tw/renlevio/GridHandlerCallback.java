package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class GridHandlerCallback implements Handler.Callback {
	final GridAlbumAdapter2 adapter;

	GridHandlerCallback(GridAlbumAdapter2 albumAdapter) {
		adapter = albumAdapter;
	}

	/**
	 * Runs on the handler's thread, and message.what is the album position. The grid refreshes
	 * only when that position lies from three before the first visible cell to one after the last.
	 */
	@Override
	public final boolean handleMessage(Message message) {

		// if the ImageView is already visible,
		// then call notifyDataSetChanged to update the display
		if (message.what >= (adapter.firstVisible - 3)
				&& message.what <= (adapter.lastVisible + 1)) {
			adapter.notifyDataSetChanged();
		}
		// set the flag back for next round of loading
		adapter.loadingFlags[message.what] = false;
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
