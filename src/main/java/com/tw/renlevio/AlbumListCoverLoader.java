/*
 * Worker task that downloads one album's cover from its coverUrl, caches it under the album id and
 * posts the position to the adapter's handler.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class AlbumListCoverLoader implements Runnable {
    final AlbumListAdapter5 adapter;
    private final int position;

    AlbumListCoverLoader(AlbumListAdapter5 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        // Stops getView queuing this position again until the handler frees it.
        adapter.loadingFlags[position] = true;
        TypeWretchAlbum album = (TypeWretchAlbum) adapter.albums.get(position);
        Bitmap bitmap = AppUtils.downloadBitmap(album.coverUrl);
        // A null download, or an id already cached, frees the position at once without a message.
        if (bitmap != null && !adapter.bitmapCache.containsKey(album.id)) {
            adapter.bitmapCache.put(album.id, bitmap);
            Message message = adapter.handler.obtainMessage();
            message.what = position;
            adapter.handler.sendMessage(message);
        } else {
            adapter.loadingFlags[position] = false;
        }
    }
}
