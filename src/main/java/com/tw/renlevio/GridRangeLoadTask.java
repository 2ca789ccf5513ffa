/*
 * Decodes grid thumbnails over an inclusive position range clamped to the photo list, posting each
 * success to the handler and skipping positions already loading or cached.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class GridRangeLoadTask
  implements Runnable
{
  final GridPhotoAdapter adapter;
  private final int start;
  private final int end;

  GridRangeLoadTask(GridPhotoAdapter adapter, int start, int end)
  {
    this.adapter = adapter;
    this.start = start;
    this.end = end;
  }

  public final void run()
  {
    // The scroll listener passes margins: firstVisible 0 gives start -3, clamped here to 0.
    int i = this.start;
    if (i <= 0)
      i = 0;
    int j = this.end;
    if (j >= this.adapter.count)
      j = -1 + this.adapter.count;
    for (int k = i; k <= j; k++)
    {
      if ((((Boolean)this.adapter.loadingFlags.get(k)).booleanValue()) || (this.adapter.bitmapCache.containsKey(Integer.valueOf(k))))
        continue;
      this.adapter.loadingFlags.set(k, Boolean.TRUE);
      Bitmap bitmap = AppUtils.loadSampledBitmap(((TypeLocalPhoto)this.adapter.photos.get(k)).path, 9792);
      if (bitmap != null)
      {
        this.adapter.bitmapCache.put(Integer.valueOf(k), bitmap);
        Message message = this.adapter.handler.obtainMessage();
        message.what = k;
        this.adapter.handler.sendMessage(message);
      }
      else
      {
        // A failed decode clears the flag here; successes keep it until the handler callback
        // clears it.
        this.adapter.loadingFlags.set(k, Boolean.FALSE);
      }
    }
  }
}
