/*
 * Decodes photos around one gallery position into the shared cache, skipping any already cached or
 * flagged as loading. It clamps a window of preloadCount on each side to the list, fills it
 * forward from the position and then backward, and clears each flag after its attempt. Results are
 * not posted to the handler, so they show only on a later redraw.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;

final class GalleryPreloadTask
  implements Runnable
{
  final PhotoGalleryAdapter adapter;
  private final int position;

  GalleryPreloadTask(PhotoGalleryAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  public final void run()
  {
    // With position 95, preloadCount 8 and 100 photos, the upper end clamps from 103 to 99.
    int i = this.position + this.adapter.preloadCount;
    if (i > -1 + this.adapter.count)
      i = -1 + this.adapter.count;
    int j =  this.position - this.adapter.preloadCount;
    if (j < 0)
      j = 0;
    for (int k =  this.position; k < 1 + i; k++)
      if ((this.adapter.bitmapCache.get(Integer.valueOf(k)) == null) && (!((Boolean)this.adapter.loadingFlags.get(k)).booleanValue()))
      {
        this.adapter.loadingFlags.set(k, Boolean.TRUE);
        Bitmap bitmap2 = AppUtils.loadSampledBitmap(((TypeLocalPhoto)this.adapter.photos.get(k)).path, 48400);
        if (bitmap2 != null)
          this.adapter.bitmapCache.put(Integer.valueOf(k), bitmap2);
        this.adapter.loadingFlags.set(k, Boolean.FALSE);
      }
    // The backward pass runs from j to position - 1. With position 10 and preloadCount 8, it
    // covers 2..9.
    for (int i4 = j; i4 < this.position; i4++)
      if ((this.adapter.bitmapCache.get(Integer.valueOf(i4)) == null) && (!((Boolean)this.adapter.loadingFlags.get(i4)).booleanValue()))
      {
        this.adapter.loadingFlags.set(i4, Boolean.TRUE);
        Bitmap bitmap1 = AppUtils.loadSampledBitmap(((TypeLocalPhoto)this.adapter.photos.get(i4)).path, 48400);
        if (bitmap1 != null)
          this.adapter.bitmapCache.put(Integer.valueOf(i4), bitmap1);
        this.adapter.loadingFlags.set(i4, Boolean.FALSE);
      }
  }
}
