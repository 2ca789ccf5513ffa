package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class AlbumCoverLoadTask3
  implements Runnable
{
	final AlbumListAdapter4 adapter;
	private final int position;

	AlbumCoverLoadTask3(AlbumListAdapter4 adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public final void run()
	{
		adapter.loadingFlags[this.position] = true;
		// In mode 3 the URL is coverUrl + urlSuffix + "&type=album". Other modes use coverUrl
		// alone.
		Bitmap bitmap = AppUtils.downloadBitmap(new StringBuilder(String.valueOf(((AlbumItem)adapter.albums.get(this.position)).coverUrl)).append(adapter.mode == 3 ? new StringBuilder(String.valueOf(this.adapter.urlSuffix)).append("&type=album").toString() : "").toString());
		// Every run leaves a cache entry, the placeholder when the download returns null and
		// nothing is cached yet, so getView does not submit this position again.
		if ((bitmap != null) && (!adapter.bitmapCache.containsKey(Integer.valueOf(this.position))))
			adapter.bitmapCache.put(Integer.valueOf(this.position), bitmap);
		else if (!adapter.bitmapCache.containsKey(Integer.valueOf(this.position)))
			adapter.bitmapCache.put(Integer.valueOf(this.position), adapter.placeholder);
		// The message is sent in every case, so the handler always clears the flag.
		Message message = adapter.handler.obtainMessage();
		message.what = this.position;
		adapter.handler.sendMessage(message);
	}
}
