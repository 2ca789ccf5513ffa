package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class ListImageLoader implements Runnable {
	final WretchListAdapter adapter;
	private final int position;

	ListImageLoader(WretchListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void run() {
		adapter.loading[position] = true;
		String imageUrl = ((BookInfo) adapter.items.get(position)).imageUrl;
		Bitmap bitmap = AppUtils.downloadBitmap(imageUrl);
		// A failed download stores defaultBitmap instead, unless an entry already exists. The
		// position then counts as cached until it is evicted.
		if (bitmap != null && !adapter.bitmapCache.containsKey(position)) {
			adapter.bitmapCache.put(position, bitmap);
		} else if (!adapter.bitmapCache.containsKey(position)) { // image not found
			adapter.bitmapCache.put(position, adapter.defaultBitmap);
		}

		Message msg = adapter.handler.obtainMessage();
		// what carries the position back to the UI thread.
		msg.what = position;
		adapter.handler.sendMessage(msg);
	}
}
