/*
 * Runs on the Handler's thread after a grid cover is cached. It redraws the grid only if the tile
 * lies between three before the first visible tile and one after the last, then clears the tile's
 * loading flag.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class GridAdapterHandler implements Handler.Callback {
	final GridAlbumAdapter adapter;
	
	GridAdapterHandler(GridAlbumAdapter	adapter){
		this.adapter = adapter;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what >= adapter.firstVisible - 3
				&& msg.what <= adapter.lastVisible+1) {
			adapter.notifyDataSetChanged();
		}
		adapter.loading[msg.what] = false;
		return false;
	}
}
