/*
 * Runs on the UI thread for each finished thumbnail. It redraws the grid when the position lies
 * between three before the first visible cell and one after the last, then clears that cell's
 * loading flag.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class GridUpdateCallback implements Handler.Callback {
	final PhotoGridAdapter2 owner;
    GridUpdateCallback(PhotoGridAdapter2 owner) {
        this.owner = owner;
    }
    @Override
    public final boolean handleMessage(Message msg) {       	   	
    	if (msg.what >= this.owner.firstVisible-3 && msg.what <= this.owner.lastVisible+1) {
			this.owner.notifyDataSetChanged();
		}
    	this.owner.loadingFlags.set(msg.what, false);
    	return false;
    }
}
