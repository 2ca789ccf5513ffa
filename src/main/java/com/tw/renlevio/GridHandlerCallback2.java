/*
 * Handles each finished grid load: refreshes the grid when the position lies from three before to
 * one after the visible range, then clears its loading flag.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class GridHandlerCallback2
  implements Handler.Callback
{
  final GridPhotoAdapter adapter;

  GridHandlerCallback2(GridPhotoAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final boolean handleMessage(Message message)
  {
    if ((message.what >= -3 + this.adapter.firstVisible) && (message.what <= 1 + this.adapter.lastVisible))
      this.adapter.notifyDataSetChanged();
    this.adapter.loadingFlags.set(message.what, Boolean.FALSE);
    return false;
  }
}
