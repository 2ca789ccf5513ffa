/*
 * Downloads the cover of the album at one fixed position of AlbumGridAdapter4's list. The URL is
 * the cover URL followed by the adapter's accessToken and "&type=album".
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class CoverLoadTask
	implements Runnable
{

	private final int position;
	final AlbumGridAdapter4 owner;

	CoverLoadTask(AlbumGridAdapter4 albumgridadapter4, int i)
	{
		owner = albumgridadapter4;
		position = i;
	}

	@Override
	public final void run()
	{
		TypeFbAlbum fbalbum = (TypeFbAlbum)owner.albums.get(position);
		Bitmap bitmap = AppUtils.downloadBitmap((new StringBuilder(String.valueOf(fbalbum.coverUrl))).append(owner.accessToken).append("&type=album").toString());
		// A new bitmap is cached under the album id and the position is sent to the adapter's
		// handler. If the download returned null or the id is already cached, only the position's
		// flag is cleared.
		if(bitmap != null && !owner.bitmapCache.containsKey(fbalbum.id))
		{
			owner.bitmapCache.put(fbalbum.id, bitmap);
			Message message = owner.handler.obtainMessage();
			message.what = position;
			owner.handler.sendMessage(message);
			return;
		} else
		{
			owner.loadedFlags[position] = Boolean.valueOf(false);
			return;
		}
	}
}
