package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the handler's thread after ThumbnailLoader2 caches a cover; message.what is the album
 * position.
 */
final class ThumbnailHandlerCallback3 implements Handler.Callback {
    final ListAlbumAdapter3 adapter;

    ThumbnailHandlerCallback3(ListAlbumAdapter3 listalbumadapter3) {

        adapter = listalbumadapter3;
    }

    public final boolean handleMessage(Message message) {

        // Only refresh when the loaded item is at or near the visible range.
        if (message.what >= adapter.firstVisible - 1
                && message.what <= adapter.lastVisible + 1)
            adapter.notifyDataSetChanged();
        // Cleared after the refresh; the position must be a valid index into loadingFlags.
        adapter.loadingFlags[message.what] = false;

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
