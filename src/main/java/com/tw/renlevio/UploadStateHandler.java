/*
 * Refreshes the list when a loaded thumbnail's position lies within one row of the visible range,
 * then clears that position's loading flag.
 */
package com.tw.renlevio;

import android.os.Message;

final class UploadStateHandler implements android.os.Handler.Callback {

	final UploadStateAdapter adapter;
	
	UploadStateHandler(UploadStateAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		if ((msg.what >= adapter.firstVisible - 1)
				&& (msg.what <= adapter.lastVisible + 1)) {
			adapter.notifyDataSetChanged();
		}
		adapter.loadingFlags.set(msg.what, false);
		return false;
	}
}
