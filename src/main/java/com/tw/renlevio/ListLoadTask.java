/*
 * Downloads one album's cover on a pool thread. On success it caches the bitmap under the album id
 * and posts the position, so the handler can redraw and clear the flag. Otherwise it only clears
 * the flag.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class ListLoadTask implements Runnable {
	final ListAlbumAdapter2 adapter;
	private final int position;

	ListLoadTask(ListAlbumAdapter2 albumAdapter, int position) {
		adapter = albumAdapter;
		this.position = position;
	}

	@Override
	public final void run() {
		adapter.loadingFlags[position] = true;

		TypeFlickrAlbum item = (TypeFlickrAlbum) (adapter.albums.get(position));
		Bitmap bitmap = AppUtils.downloadBitmap(item.coverUrl);

		if (bitmap != null && !adapter.bitmapCache.containsKey(item.id)) {
			adapter.bitmapCache.put(item.id, bitmap);

			Message m = adapter.handler.obtainMessage();
			m.what = position;
			adapter.handler.sendMessage(m);
		} else {
			adapter.loadingFlags[position] = false;
		}
	}

}
