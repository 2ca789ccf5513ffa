/*
 * Handles loader messages on the adapter's handler thread, redrawing the grid when the loaded
 * position is near the visible range and then clearing its loading flag.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class AlbumGridHandlerCallback implements Handler.Callback {
    final AlbumGridAdapter3 adapter;

    AlbumGridHandlerCallback(AlbumGridAdapter3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Example: with cells 10..19 visible, positions 7..20 trigger a redraw.
        if (msg.what >= adapter.firstVisiblePos - 3 && msg.what <= adapter.lastVisiblePos + 1) {
            adapter.notifyDataSetChanged();
        }
        adapter.loadingFlags[msg.what] = false;
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}
