/*
 * Decodes the first prefetchCount photos, or all if fewer, into the grid cache and posts each
 * success to the handler. Cached or loading positions are skipped. Once preloading turns false the
 * loop stops at its next uncached position, and preloading is cleared at the end either way.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class GridPrefetchTask
  implements Runnable
{
  final GridPhotoAdapter adapter;

  GridPrefetchTask(GridPhotoAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void run()
  {
    int i = this.adapter.prefetchCount;
    if (this.adapter.prefetchCount > this.adapter.count)
      i = this.adapter.count;
    for (int j = 0; j < i; j++)
    {
      if ((((Boolean)this.adapter.loadingFlags.get(j)).booleanValue()) || (this.adapter.bitmapCache.get(Integer.valueOf(j)) != null))
        continue;
      if (!this.adapter.preloading.booleanValue())
        break;
      this.adapter.loadingFlags.set(j, Boolean.TRUE);
      Bitmap bitmap = AppUtils.loadSampledBitmap(((TypeLocalPhoto)this.adapter.photos.get(j)).path, 9792);
      if (bitmap != null)
      {
        this.adapter.bitmapCache.put(Integer.valueOf(j), bitmap);
        Message message = this.adapter.handler.obtainMessage();
        message.what = j;
        this.adapter.handler.sendMessage(message);
        continue;
      }
      // A failed decode clears the flag so later loads can retry.
      this.adapter.loadingFlags.set(j, Boolean.FALSE);
    }
    this.adapter.preloading = Boolean.valueOf(false);
  }
}
