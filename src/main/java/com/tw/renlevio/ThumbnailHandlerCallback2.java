package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the handler's thread each time a loader posts a finished position in msg.what.
 */
final class ThumbnailHandlerCallback2 implements Handler.Callback
{
  final GridAlbumAdapter3 adapter;

  ThumbnailHandlerCallback2(GridAlbumAdapter3 gridAdapter)
  {
    adapter = gridAdapter;
  }

  @Override
  public final boolean handleMessage(Message msg)
  {
    // only update visible items
    if ((msg.what >= adapter.firstVisible - 3)
        && (msg.what <= adapter.lastVisible + 1))
    {
      adapter.notifyDataSetChanged();
    }

    // reset loading flag after the bitmap has arrived
    adapter.loadingFlags[msg.what] = false;
    // Returning false lets the Handler's own handleMessage run as well.
    return false;
  }
}
