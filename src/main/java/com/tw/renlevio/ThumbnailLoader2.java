/*
 * Downloads one album's cover and stores it in the adapter's bitmapCache under the album id. It
 * then sends the position as message.what so the adapter's handler can refresh. loadingFlags marks
 * the position as busy during the download.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class ThumbnailLoader2 implements Runnable {
    final ListAlbumAdapter3 adapter;
    private final int position;


    ThumbnailLoader2(ListAlbumAdapter3 listalbumadapter3, int i) {

        adapter = listalbumadapter3;
        position = i;
    }

    public final void run() {

        adapter.loadingFlags[position] = true;

        TypePicAlbum typepicalbum = (TypePicAlbum) adapter.albums.get(position);
        Bitmap bm = AppUtils.downloadBitmap(typepicalbum.coverUrl);

        // A failed download, or an id already cached, sends no message, so the busy flag is
        // cleared here instead.
        if (bm != null && !adapter.bitmapCache.containsKey(typepicalbum.id)) {

            adapter.bitmapCache.put(typepicalbum.id, bm);

            Message message = adapter.handler.obtainMessage();
            message.what = position;
            adapter.handler.sendMessage(message);
        } else {
            adapter.loadingFlags[position] = false;
        }
    }
}
