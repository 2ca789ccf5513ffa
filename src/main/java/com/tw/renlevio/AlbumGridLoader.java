/*
 * Downloads one grid cover on a pool thread and hands the result back to the adapter through its
 * handler, keyed by position.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

/**
 * 图片加载线程
 */
final class AlbumGridLoader implements Runnable {
	
    private final int position;
    final AlbumGridAdapter adapter;

    AlbumGridLoader(AlbumGridAdapter albumgridadapter, int i) {
        adapter = albumgridadapter;
        position = i;
    }

    public final void run() {
        // Marks the position busy so getView won't queue another loader while this one runs.
        adapter.loadingFlags[position] = true;
        Bitmap bitmap = AppUtils.downloadBitmap(((AlbumItem2)adapter.albums.get(position)).coverUrl);
        // A failed download or an id already cached sends no message and just clears the flag, so
        // a later getView may retry.
        if (bitmap != null && !adapter.bitmapCache.containsKey(((AlbumItem2)adapter.albums.get(position)).id)) {
            adapter.bitmapCache.put(((AlbumItem2)adapter.albums.get(position)).id, bitmap);
            Message message = adapter.handler.obtainMessage();
            message.what = position;
            adapter.handler.sendMessage(message);
        } else {
            adapter.loadingFlags[position] = false;
        }
    }
}
