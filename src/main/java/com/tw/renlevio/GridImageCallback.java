/*
 * Runs on the handler's thread after GridImageLoader has cached a cover. It redraws only when the
 * position lies between three before the first visible item and one after the last, then clears
 * that position's loading flag.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class GridImageCallback implements Handler.Callback {
	final WretchAlbumGridAdapter adapter;

	GridImageCallback(WretchAlbumGridAdapter adapter) {
		this.adapter = adapter;
	}

	public final boolean handleMessage(Message msg) {
		if (msg.what >= adapter.firstVisible - 3
				&& msg.what <= adapter.lastVisible + 1) {
			adapter.notifyDataSetChanged();
		}
		adapter.loading[msg.what] = false;
		return false;
	}
}
