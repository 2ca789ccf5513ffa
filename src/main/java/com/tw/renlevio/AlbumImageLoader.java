/*
 * Downloads one cover for AlbumListAdapter2 on a pool thread and caches it under the row position
 * rather than an album id.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class AlbumImageLoader implements Runnable
{
	final AlbumListAdapter2 adapter;
	private final int position;
	AlbumImageLoader(AlbumListAdapter2 albumlistadapter, int i)
    {
        adapter = albumlistadapter;
        position = i;
    }

    public final void run()
    {
        adapter.loadingFlags[position] = Boolean.valueOf(true);
        Bitmap bitmap = AppUtils.downloadBitmap(((TypeFlickrAlbum)adapter.albums.get(position)).coverUrl);
        // Otherwise, whether the download failed or the position was already cached, the
        // placeholder is stored under the position, replacing any earlier entry. getView then
        // finds a non-null bitmap and queues no retry until trimCache evicts it.
        if (bitmap != null && !adapter.bitmapCache.containsKey(Integer.valueOf(position)))
        {
            adapter.bitmapCache.put(Integer.valueOf(position), bitmap);
        } else
        {
            adapter.bitmapCache.put(Integer.valueOf(position), adapter.placeholder);
        }
        // Sent in either case, so AlbumListCallback clears the flag after every run.
        Message message = adapter.handler.obtainMessage();
        message.what = position;
        adapter.handler.sendMessage(message);
    }
}
