/*
 * Decodes thumbnails for a span of positions on an adapter pool thread, skipping cached or claimed
 * ones, caching each result and posting its index to the adapter's handler for a redraw.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class RangeLoadTask implements Runnable {
    final PhotoGridAdapter adapter;
    private final int startIndex;
    private final int endIndex;

    RangeLoadTask(PhotoGridAdapter photogridadapter, int start, int end) {
        adapter = photogridadapter;
        startIndex = start;
        endIndex = end;
    }

    @Override
    public final void run() {
        // Keep the requested range inside the list bounds
        int lastIndex = Math.min(endIndex, adapter.photoList.size() - 1);
        // Example: loadRange(firstVisible - 3, lastVisible + 1) with first 0 and last 14 runs
        // indices 0 to 15 when the list holds at least 16 photos.
        for(int index = Math.max(startIndex, 0); index <= lastIndex; index++) {
            String tag = ((TypeLocalPhoto)adapter.photoList.get(index)).id;
            if (!adapter.bitmapCache.containsKey(tag) && !(Boolean)adapter.loadingFlags.get(index) && !(Boolean)adapter.loadingFlags.get(index)) {
                // Claimed before the decode so PreloadTask and overlapping range tasks skip this
                // index.
                adapter.loadingFlags.set(index, true);

                Bitmap bitmap = AppUtils.loadSampledBitmap(((TypeLocalPhoto)adapter.photoList.get(index)).path, 9792);
                if (bitmap != null) {
                    adapter.bitmapCache.put(((TypeLocalPhoto)adapter.photoList.get(index)).id, bitmap);
                    Message message = adapter.handler.obtainMessage();
                    // ThumbnailHandler clears the flag once it handles this index on the UI
                    // thread.
                    message.what = index;
                    adapter.handler.sendMessage(message);
                } else {
                    // A failed decode leaves nothing cached and releases the claim for retry.
                    adapter.loadingFlags.set(index, false);
                }

            }
        }
    }
}
