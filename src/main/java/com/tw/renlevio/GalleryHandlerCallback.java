/*
 * Handles each finished gallery load: refreshes the gallery when the position is within one of the
 * visible range or that range is inverted, then clears the position's loading flag either way.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class GalleryHandlerCallback
  implements Handler.Callback
{
  final PhotoGalleryAdapter adapter;

  GalleryHandlerCallback(PhotoGalleryAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final boolean handleMessage(Message message)
  {
    if (((message.what >= -1 + this.adapter.firstVisible) && (message.what <= 1 + this.adapter.lastVisible)) || (this.adapter.firstVisible > this.adapter.lastVisible))
    {
      this.adapter.refresh();
      this.adapter.loadingFlags.set(message.what, Boolean.FALSE);
      return false;
    }
    this.adapter.loadingFlags.set(message.what, Boolean.FALSE);
    return false;
  }
}
