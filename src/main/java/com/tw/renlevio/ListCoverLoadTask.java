/*
 * Downloads one list row's cover from the album's url on an executor thread. It caches the cover
 * under the album name and posts the position to the adapter's handler.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class ListCoverLoadTask implements Runnable {
	private final int position;
	final ListAlbumAdapter adapter;
	
	ListCoverLoadTask(ListAlbumAdapter adapter, int i){
		this.adapter = adapter;
		position = i;
	}
	
	@Override
	public final void run(){
		adapter.loading[position] = true;
		WretchInfo wi = (WretchInfo) adapter.albums.get(position);
		
		String url = wi.url;
		Bitmap bitmap = AppUtils.downloadBitmap(url);
		// When the download returns null or the name is already cached, no message is sent, so the
		// flag is cleared here.
		if(bitmap != null && !adapter.bitmapCache.containsKey(wi.name)){
			adapter.bitmapCache.put(wi.name, bitmap);
			Message msg = adapter.handler.obtainMessage();
			msg.what = position;
			adapter.handler.sendMessage(msg);
		}else{
			adapter.loading[position] = false;
		}
	}
}
