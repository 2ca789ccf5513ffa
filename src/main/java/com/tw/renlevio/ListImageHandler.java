/*
 * For each loader message, clears that position's loading flag and refreshes the list only when
 * the position is within one row of the visible range.
 */
package com.tw.renlevio;

import android.os.Message;

final class ListImageHandler implements android.os.Handler.Callback {

	final FolderListAdapter3 adapter;

	ListImageHandler(FolderListAdapter3 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean handleMessage(Message msg) {

		adapter.activity.coverLoading.set(msg.arg1, false);
		if ((msg.arg1 >= adapter.firstVisible - 1)
				&& (msg.arg1 <= adapter.lastVisible + 1)) {
			adapter.notifyDataSetChanged();
		}

		return false;
	}

}
