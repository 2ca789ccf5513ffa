package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class FolderCoverLoadTask implements Runnable {
	private final int position;
	final FolderListAdapter adapter;
	
	FolderCoverLoadTask(FolderListAdapter adapter, int i){
		this.adapter = adapter;
		position = i;
	}
	
	@Override
	public final void run(){
		adapter.loading[position] = true;
		TypeFbAlbum wi = (TypeFbAlbum) adapter.albums.get(position);
		// The cover URL is coverUrl with the session token appended directly.
		String url = wi.coverUrl + adapter.sessionKey;
		Bitmap bitmap = AppUtils.downloadBitmap(url);
		// A failed download caches the placeholder, so getView will not request that row again
		// until it is evicted. A cover already cached stays.
		if(bitmap != null && !adapter.bitmapCache.containsKey(position)){
			adapter.bitmapCache.put(position, bitmap);
		}else if(!adapter.bitmapCache.containsKey(position)){
			adapter.bitmapCache.put(position, adapter.placeholder);
		}
		// A message is always sent, so the handler clears the loading flag on every path.
		Message msg = adapter.handler.obtainMessage();
		msg.what = position;
		adapter.handler.sendMessage(msg);
	}
}
