/*
 * Loads local photos for AlbumAdapter at indices start through end inclusive. It skips any index
 * whose path is already cached or whose flag is set. Each success is stored by path and its index
 * posted to the handler for a redraw. A failed decode clears the flag so a later run can retry.
 * Unlike ImageLoadTask, it has no stop switch.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class RangeImageLoader implements Runnable {
    final AlbumAdapter loader;
	private final int start;
	private final int end;
    RangeImageLoader(AlbumAdapter loader, int start, int end) {
        this.loader = loader;
        this.start = start;				        
        this.end = end;
    }    
    @Override
    public final void run() {  
    	for (int i= start; i <= end; i++) {        			
    		if (!this.loader.bitmaps.containsKey(((TypeLocalPhoto)this.loader.albums.get(i)).path)&&!(Boolean)this.loader.loaded.get(i)) {
    			// The flag is set before decoding, so other loaders checking it skip this index
    			// meanwhile.
    			this.loader.loaded.set(i, true);
    			final Bitmap temp = AppUtils.loadSampledBitmap(((TypeLocalPhoto)this.loader.albums.get(i)).path, 9792);
    			if (temp != null) {
    				this.loader.bitmaps.put(((TypeLocalPhoto)this.loader.albums.get(i)).path, temp);
    				// send a message to the UI thread, that an image is ready to be displayed
				    Message msg = this.loader.handler.obtainMessage();
                    msg.what = i;
                    this.loader.handler.sendMessage(msg);
    			} else {
    				this.loader.loaded.set(i, false);
    			}    			
    		}
    	}
    }    
}
