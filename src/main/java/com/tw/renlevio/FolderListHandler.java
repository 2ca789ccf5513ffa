/*
 * Runs on the Handler's thread after a folder cover task ends. It redraws the list only when the
 * finished row lies within one row of the visible range, and it always clears that row's loading
 * flag.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class FolderListHandler implements Handler.Callback {
	final FolderListAdapter adapter;
	
	FolderListHandler(FolderListAdapter	adapter){
		this.adapter = adapter;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what >= adapter.firstVisible-1
				&& msg.what <= adapter.lastVisible+1) {
			adapter.notifyDataSetChanged();
		}
		adapter.loading[msg.what] = false;
		return false;
	}
}
