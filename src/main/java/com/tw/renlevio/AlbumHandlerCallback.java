/*
 * Handles messages on AlbumAdapter's Handler, where what carries an album position. The grid
 * refreshes only when that position lies between three before the first visible cell and one after
 * the last, and the position's loaded flag is then cleared.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class AlbumHandlerCallback implements Handler.Callback {
    
    final AlbumAdapter adapter;
    
    AlbumHandlerCallback(AlbumAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final boolean handleMessage(Message msg) {
        if(msg.what >= adapter.firstVisible-3 && msg.what <= adapter.lastVisible+1) {
                        adapter.notifyDataSetChanged();
                    } //if(msg.what >= firstVisible-3 && msg.what <= lastVisible+1)
                    adapter.loaded.set(msg.what, false);
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
