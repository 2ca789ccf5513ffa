package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

/**
 * Downloads one cover on a worker thread, stores it under the album id, then posts the position to
 * the adapter's handler.
 */
final class GridLoadTask implements Runnable {
	final GridAlbumAdapter2 adapter;
	private final int position;
	
	GridLoadTask(GridAlbumAdapter2 albumAdapter, int position) {
		adapter = albumAdapter;
		this.position = position;
	}

	@Override
	public final void run() {

		TypeFlickrAlbum item = (TypeFlickrAlbum) (adapter.albums
				.get(position));
		Bitmap bitmap = AppUtils
				.downloadBitmap(item.coverUrl);

		// Otherwise, unless a cover is already cached, the placeholder is stored. getView then finds
		// a non-null entry and won't retry until trimming evicts it.
		if (bitmap != null && !adapter.bitmapCache.containsKey(item.id)) {
			adapter.bitmapCache.put(item.id, bitmap);
		} else if (!adapter.bitmapCache.containsKey(item.id)) {
			adapter.bitmapCache.put(item.id,
					adapter.noImageBitmap);
		}

		Message m = adapter.handler.obtainMessage();
		m.what = position;
		adapter.handler.sendMessage(m);
	}

}
