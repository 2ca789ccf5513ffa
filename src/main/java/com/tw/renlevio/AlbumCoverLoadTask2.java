/*
 * Downloads one album cover on a pool thread for AlbumListAdapter3, caches it by row position, and
 * posts that position to the adapter's handler so the UI thread can redraw.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class AlbumCoverLoadTask2 implements Runnable {
	
	final AlbumListAdapter3 owner;
	private final int position;
	
	AlbumCoverLoadTask2(AlbumListAdapter3 owner, int position) {
		this.owner = owner;
        this.position = position;
    }
	
	@Override
	public final void run() {
		// Set when the task starts and cleared by AlbumUpdateCallback once the message is handled.
		this.owner.loadingFlags[this.position] = true;
    	TypeFbAlbum obj = (TypeFbAlbum) owner.items.get(this.position);
		final Bitmap temp = AppUtils.downloadBitmap(obj.coverUrl+owner.basePath);
		// An entry already cached for this row is kept. A failed download caches the placeholder,
		// so getView finds a non-null entry and queues no retry while it lasts.
		if (temp != null && !this.owner.bitmapCache.containsKey(this.position)) {
			this.owner.bitmapCache.put(this.position, temp);
		} else if (!this.owner.bitmapCache.containsKey(this.position)) {
			this.owner.bitmapCache.put(this.position, this.owner.placeholder);
		}
		// send a message to the UI thread, that an image is ready to be displayed
		Message msg = this.owner.handler.obtainMessage();
	    msg.what = this.position;
	    this.owner.handler.sendMessage(msg);
    }
}
