/*
 * Worker task that downloads one album's cover on the adapter's pool, stores it in the adapter's
 * cache under the album id, and posts the position to the adapter's handler so the grid redraws.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class AlbumGridCoverLoader implements Runnable {
    final AlbumGridAdapter3 adapter;
    private final int position;

    AlbumGridCoverLoader(AlbumGridAdapter3 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        // Stops getView queuing this position again until the handler frees it.
        adapter.loadingFlags[position] = true;
        Bitmap bitmap = AppUtils.downloadBitmap(((PicInfo) adapter.albums.get(position)).title);
        // A null download, or an id another loader already filled, frees the position at once with
        // no message.
        if (bitmap != null && !adapter.bitmapCache.containsKey(((PicInfo) adapter.albums.get(position)).id)) {
            adapter.bitmapCache.put(((PicInfo) adapter.albums.get(position)).id, bitmap);
            Message message = adapter.handler.obtainMessage();
            message.what = position;
            adapter.handler.sendMessage(message);
        } else {
            adapter.loadingFlags[position] = false;
        }
    }
}
