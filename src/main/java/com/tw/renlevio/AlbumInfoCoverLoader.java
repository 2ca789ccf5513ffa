/*
 * Worker task that downloads one row's cover, caches it under the row position and posts that
 * position to the adapter's handler for a redraw.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class AlbumInfoCoverLoader implements Runnable {
    final AlbumInfoAdapter adapter;
    private final int position;

    AlbumInfoCoverLoader(AlbumInfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        // Keeps getView from queuing the same row while this download and its message are pending.
        adapter.loadingFlags[position] = true;
        Bitmap bitmap = AppUtils.downloadBitmap(((PicInfo) adapter.albums.get(position)).title);
        // A failed download, or a position another loader already filled, frees the row at once
        // and sends no message.
        if (bitmap != null && !adapter.bitmapCache.containsKey(position)) {
            adapter.bitmapCache.put(position, bitmap);
            Message message = adapter.handler.obtainMessage();
            message.what = position;
            adapter.handler.sendMessage(message);
        } else {
            adapter.loadingFlags[position] = false;
        }
    }
}
