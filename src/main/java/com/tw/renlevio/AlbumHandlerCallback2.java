package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class AlbumHandlerCallback2
  implements Handler.Callback
{
  final AlbumListAdapter4 adapter;

  AlbumHandlerCallback2(AlbumListAdapter4 paramAlbumListAdapter4)
  {
    this.adapter = paramAlbumListAdapter4;
  }

  public final boolean handleMessage(Message paramMessage)
  {
    // Refreshes only when the position lies within one row of the visible range. The flag is
    // cleared in every case.
    if ((paramMessage.what >= -1 + this.adapter.firstVisible) && (paramMessage.what <= 1 + this.adapter.lastVisible))
      this.adapter.notifyDataSetChanged();
    this.adapter.loadingFlags[paramMessage.what] = Boolean.FALSE;
    return false;
  }
}
