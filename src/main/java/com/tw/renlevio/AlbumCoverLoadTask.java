/*
 * Downloads one album cover on a worker thread and stores it in the adapter's thumbnail cache
 * keyed by album id. It then posts the row position to the thumbnail handler, which redraws and
 * clears the row's loading flag.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class AlbumCoverLoadTask implements Runnable {
	private final int position;
	final AlbumListAdapter adapter;
	
	AlbumCoverLoadTask(AlbumListAdapter adapter, int i){
		this.adapter = adapter;
		position = i;
	}
	
	@Override
	public final void run(){
		adapter.loadingFlags[position] = true;
		TypeFbAlbum wi = (TypeFbAlbum) adapter.albums.get(position);
		
		// The URL is coverUrl followed directly by the user id, then an album type parameter.
		String url = wi.coverUrl + adapter.userId + "&type=album";
		Bitmap bitmap = AppUtils.downloadBitmap(url);
		// If the download returned null or another task already cached this album, no message is
		// sent, so the flag is cleared here instead.
		if(bitmap != null && !adapter.thumbnailCache.containsKey(wi.id)){
			adapter.thumbnailCache.put(wi.id, bitmap);
			Message msg = adapter.thumbnailHandler.obtainMessage();
			msg.what = position;
			adapter.thumbnailHandler.sendMessage(msg);
		}else{
			adapter.loadingFlags[position] = false;
		}
	}
}
