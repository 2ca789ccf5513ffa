/*
 * Handles each finished cover load: refreshes the album list when the position is within one of
 * the visible range, then clears its loading flag.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class AlbumHandlerCallback2
  implements Handler.Callback
{
  final AlbumListAdapter4 adapter;

  AlbumHandlerCallback2(AlbumListAdapter4 adapter)
  {
    this.adapter = adapter;
  }

  public final boolean handleMessage(Message message)
  {
    if ((message.what >= -1 + this.adapter.firstVisible) && (message.what <= 1 + this.adapter.lastVisible))
      this.adapter.notifyDataSetChanged();
    this.adapter.loadingFlags[message.what] = Boolean.FALSE;
    return false;
  }
}
