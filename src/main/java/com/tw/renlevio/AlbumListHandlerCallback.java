/*
 * Takes loaded positions on the handler's thread and redraws the list when one lies within one row
 * of the visible range. It then frees that position's loading flag.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class AlbumListHandlerCallback implements Handler.Callback {
    final AlbumListAdapter5 adapter;

    AlbumListHandlerCallback(AlbumListAdapter5 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what >= adapter.firstVisiblePos - 1 && msg.what <= adapter.lastVisiblePos + 1) {
            adapter.notifyDataSetChanged();
        }
        adapter.loadingFlags[msg.what] = false;
        // Returning false also lets the Handler's own handleMessage run.
        return false;
    }
}
