/*
 * Receives each decoded thumbnail's position on the UI thread, redrawing the grid when that
 * position lies in the same window ScrollListener loads, and then releasing the position's loading
 * flag.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class ThumbnailHandler extends Handler {
    final PhotoGridAdapter adapter;

    ThumbnailHandler(PhotoGridAdapter photogridadapter) {
        super();
        adapter = photogridadapter;
    }

    @Override
    public final void handleMessage(Message message) {
        // With visible 20 to 34, positions 17 to 35 redraw, and others only get their flag
        // cleared.
        if (message.what >= adapter.firstVisible - 3 && message.what <= adapter.lastVisible + 1) {
            adapter.notifyDataSetChanged();
        }
        // Cleared only after the bitmap is cached, so a cached entry stops repeat decodes.
        adapter.loadingFlags.set(message.what, false);
    }
}
