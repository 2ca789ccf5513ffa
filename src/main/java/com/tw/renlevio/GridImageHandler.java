/*
 * For each loader message, clears that position's loading flag and refreshes the grid only when
 * the position lies between three before and one after the visible range.
 */
package com.tw.renlevio;

import android.os.Message;

final class GridImageHandler implements android.os.Handler.Callback {

	final FolderGridAdapter adapter;

	GridImageHandler(FolderGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean handleMessage(Message msg) {

		adapter.activity.coverLoading.set(msg.arg1, false);
		if ((msg.arg1 >= adapter.firstVisible - 3)
				&& (msg.arg1 <= adapter.lastVisible + 1)) {
			adapter.notifyDataSetChanged();
		}

		return false;
	}
}
