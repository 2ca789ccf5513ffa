/*
 * Handles the message from ListImageLoader on the handler's thread. It redraws the list when the
 * position is within one item of the visible range, then clears that position's loading flag.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class ListImageCallback implements Handler.Callback {
	final WretchListAdapter adapter;

	ListImageCallback(WretchListAdapter adapter) {
		this.adapter = adapter;
	}

	public final boolean handleMessage(Message msg) {
		if (msg.what >= adapter.firstVisible - 1
				&& msg.what <= adapter.lastVisible + 1) {
			adapter.notifyDataSetChanged();
		}
		adapter.loading[msg.what] = false;
		return false;
	}
}
