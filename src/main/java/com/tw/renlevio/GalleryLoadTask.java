/*
 * Decodes one gallery photo into the cache and posts its position to the handler, whose callback
 * clears the loading flag. A null decode clears the flag here and posts nothing.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class GalleryLoadTask
  implements Runnable
{
  final PhotoGalleryAdapter adapter;
  private final int position;

  GalleryLoadTask(PhotoGalleryAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  public final void run()
  {
    this.adapter.loadingFlags.set(this.position, Boolean.TRUE);
    Bitmap bitmap = AppUtils.loadSampledBitmap(((TypeLocalPhoto)this.adapter.photos.get(this.position)).path, 48400);
    if (bitmap != null)
    {
      this.adapter.bitmapCache.put(Integer.valueOf(this.position), bitmap);
      Message message = this.adapter.handler.obtainMessage();
      message.what = this.position;
      this.adapter.handler.sendMessage(message);
      return;
    }
    this.adapter.loadingFlags.set(this.position, Boolean.FALSE);
  }
}
