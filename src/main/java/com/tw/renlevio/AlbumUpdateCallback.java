/*
 * Runs on the UI thread for each finished cover. It redraws the list only when the position lies
 * within one row of the recorded visible range, then clears that row's loading flag.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class AlbumUpdateCallback implements Handler.Callback {
	final AlbumListAdapter3 owner;
    AlbumUpdateCallback(AlbumListAdapter3 owner) {
        this.owner = owner;
    }
	@Override
	public final boolean handleMessage(Message msg) {                    	
		if (msg.what >= this.owner.firstVisible-1 && msg.what <= this.owner.lastVisible+1) 
			this.owner.notifyDataSetChanged();
		this.owner.loadingFlags[msg.what] = false;
	    return false;
	}
}
