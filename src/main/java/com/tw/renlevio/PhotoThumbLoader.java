/*
 * Decodes one photo's thumbnail on the adapter's executor and caches it by position. On success it
 * messages the handler, which refreshes the list and clears the flag. On failure it caches the
 * placeholder and clears the flag itself.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class PhotoThumbLoader implements Runnable {

	final UploadStateAdapter adapter;
	private final int position;

	PhotoThumbLoader(UploadStateAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void run() {

		Bitmap bitmap = AppUtils.loadSampledBitmap(
				((TypeLocalPhoto) adapter.photos.get(position)).path, adapter.thumbSize);

		if (bitmap != null) {
			adapter.bitmapCache.put(position, bitmap);
			Message message = adapter.handler.obtainMessage();
			message.what = position;
			adapter.handler.sendMessage(message);
		} else {
			adapter.bitmapCache.put(position, adapter.placeholder);
			adapter.loadingFlags.set(position, false);
		}
	}
}
