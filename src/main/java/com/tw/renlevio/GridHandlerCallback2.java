package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class GridHandlerCallback2
  implements Handler.Callback
{
  final GridPhotoAdapter adapter;

  GridHandlerCallback2(GridPhotoAdapter paramGridPhotoAdapter)
  {
    this.adapter = paramGridPhotoAdapter;
  }

  public final boolean handleMessage(Message paramMessage)
  {
    // This window matches the one from the scroll listener: three before the first visible cell to
    // one after the last. The flag is cleared either way.
    if ((paramMessage.what >= -3 + this.adapter.firstVisible) && (paramMessage.what <= 1 + this.adapter.lastVisible))
      this.adapter.notifyDataSetChanged();
    this.adapter.loadingFlags.set(paramMessage.what, Boolean.FALSE);
    return false;
  }
}
