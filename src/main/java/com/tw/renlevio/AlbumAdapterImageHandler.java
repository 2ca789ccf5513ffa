/*
 * Runs on the Handler's thread when a cover finishes: it redraws the album list only if the
 * finished position, carried in what, lies within one row of the visible range, then always clears
 * that position's loading flag.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class AlbumAdapterImageHandler implements Handler.Callback {
	final AlbumListAdapter adapter;
	
	AlbumAdapterImageHandler(AlbumListAdapter	adapter){
		this.adapter = adapter;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what >= adapter.firstVisible-1
				&& msg.what <= adapter.lastVisible+1) {
			adapter.notifyDataSetChanged();
		}
		adapter.loadingFlags[msg.what] = false;
		return false;
	}
}
