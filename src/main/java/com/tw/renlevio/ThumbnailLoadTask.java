/*
 * Downloads one grid thumbnail on a pool thread for PhotoGridAdapter2 and caches it under the
 * item's thumbUrl. Only a newly cached bitmap posts a handler message. A failed download or an
 * existing entry just clears the flag, which lets getView queue the cell again.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class ThumbnailLoadTask implements Runnable {
	
	final PhotoGridAdapter2 owner;
	private final int position;
	
	ThumbnailLoadTask(PhotoGridAdapter2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }
	
	@Override
	public final void run() {
		this.owner.loadingFlags.set(this.position, true);
    	final Bitmap temp = AppUtils.downloadBitmap(((PhotoItem) this.owner.items.get(this.position)).thumbUrl);
    	if (temp != null && !this.owner.bitmapCache.containsKey(((PhotoItem) this.owner.items.get(this.position)).thumbUrl)) {
    		this.owner.bitmapCache.put(((PhotoItem) this.owner.items.get(this.position)).thumbUrl, temp);    		
	    	Message msg = this.owner.handler.obtainMessage();
	        msg.what = this.position;
	        this.owner.handler.sendMessage(msg);
    	} else {
    		this.owner.loadingFlags.set(this.position, false);
    	}
    }
}
