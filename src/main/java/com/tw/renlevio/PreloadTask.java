/*
 * Decodes thumbnails for the first preloadCount photos on an adapter pool thread, caching each
 * bitmap and posting its index to the adapter's handler. It ends by clearing preloadActive, which
 * lets scroll-driven range loads begin.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class PreloadTask implements Runnable {
    final PhotoGridAdapter adapter;

    PreloadTask(PhotoGridAdapter photogridadapter) {
        adapter = photogridadapter;
    }

    @Override
    public final void run() {
        // With 30 photos and preloadCount 50, indices 0 to 29 are visited.
        for (int index = 0; index < Math.min(adapter.preloadCount, adapter.photoList.size()); index++) {
            TypeLocalPhoto photo = (TypeLocalPhoto)adapter.photoList.get(index);
            // Skips photos already cached or claimed by another task. The preloadActive check sits
            // inside so only photos needing work can stop the loop.
            if (!(Boolean)adapter.loadingFlags.get(index) && !adapter.bitmapCache.containsKey(photo.id)) {
                if (!adapter.preloadActive) {
                    break;
                }
                // Claimed before decoding so a RangeLoadTask running at the same time skips this
                // index.
                adapter.loadingFlags.set(index, true);

                Bitmap bitmap = AppUtils.loadSampledBitmap(photo.path, 9792);
                if (bitmap != null) {
                    adapter.bitmapCache.put(photo.id, bitmap);
                    Message message = adapter.handler.obtainMessage();
                    // what carries the position, which ThumbnailHandler uses to decide on a redraw
                    // and to clear the flag.
                    message.what = index;
                    adapter.handler.sendMessage(message);
                } else {
                    // A failed decode releases the claim so a later pass can retry.
                    adapter.loadingFlags.set(index, false);
                }
            }
        }

        // Also reached after an early break, so range loads are unblocked either way.
        adapter.preloadActive = false;
    }
}
