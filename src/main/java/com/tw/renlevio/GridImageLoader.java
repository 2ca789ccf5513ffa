/*
 * Downloads one album cover on a worker thread and stores it in bitmapCache under the album id. It
 * then posts a message whose what is the position, so GridImageCallback can redraw and clear the
 * loading flag.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class GridImageLoader implements Runnable {
	final WretchAlbumGridAdapter adapter;
	private final int position;

	GridImageLoader(WretchAlbumGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void run() {
		TypeWretchAlbum album = (TypeWretchAlbum) adapter.albums.get(position);
		Bitmap bitmap = AppUtils.downloadBitmap(album.coverUrl);
		// A failed download or an id that is already cached sends no message, so the loading flag
		// is cleared here instead.
		if (bitmap != null && !adapter.bitmapCache.containsKey(album.id)) {
			adapter.bitmapCache.put(album.id, bitmap);
			Message msg = adapter.handler.obtainMessage();
			msg.what = position;
			adapter.handler.sendMessage(msg);
		} else { // image not found / someone already put in cache
			adapter.loading[position] = false;
		}
	}
}
