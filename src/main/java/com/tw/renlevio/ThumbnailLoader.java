/*
 * Pool task from GridAlbumAdapter3.getView that downloads the cover of the album at position. It
 * stores the cover in bitmapCache by id and sends handler the position, which
 * ThumbnailHandlerCallback2 uses to redraw nearby cells and clear the loading flag.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class ThumbnailLoader implements Runnable
{
  private final int position;
  final GridAlbumAdapter3 adapter;

  ThumbnailLoader(GridAlbumAdapter3 gridAdapter, int position1)
  {
    adapter = gridAdapter;
    position = position1;
  }

  @Override
  public final void run()
  {
    Bitmap bitmap = null;
    TypePicAlbum typePicAlbum = (TypePicAlbum)adapter.albums
        .get(position);

    bitmap = AppUtils.downloadBitmap(typePicAlbum.coverUrl);
    if ((bitmap != null)
        && (!(adapter.bitmapCache.containsKey(typePicAlbum.id))))
    {
      adapter.bitmapCache.put(typePicAlbum.id, bitmap);

      Message message = adapter.handler
          .obtainMessage();
      message.what = position;
      adapter.handler.sendMessage(message);
    }
    else
    {
      // A failed download or an already cached id clears the flag here, since no message will
      // reach the callback to do it.
      adapter.loadingFlags[position] = false;
    }
  }
}
