/*
 * Receives a loaded row position on the handler's thread. It redraws the list when the row lies
 * within one row of the visible range, then frees that row's loading flag.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class AlbumInfoHandlerCallback implements Handler.Callback {
    final AlbumInfoAdapter adapter;

    AlbumInfoHandlerCallback(AlbumInfoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Example: with rows 5..12 visible, positions 4..13 trigger notifyDataSetChanged.
        if (msg.what >= adapter.firstVisiblePos - 1 && msg.what <= adapter.lastVisiblePos + 1) {
            adapter.notifyDataSetChanged();
        }
        // The list may have shrunk since the download started.
        if (msg.what < adapter.loadingFlags.length) {
            adapter.loadingFlags[msg.what] = false;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
