/*
 * Loads local photos for AlbumAdapter in one pass from index 0 up to its cacheLimit. It skips
 * indices already flagged or whose path is cached. Each decoded bitmap is stored by path, and its
 * index is posted to the handler. isLoaded is checked before each load and cleared when the pass
 * ends.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class ImageLoadTask implements Runnable {

    final AlbumAdapter loader;
		
    ImageLoadTask(AlbumAdapter loader) {
        this.loader = loader;
    }
    
    @Override
    public final void run() {
		for (int i= 0; i < this.loader.cacheLimit; i++) {
			TypeLocalPhoto tempAlb = (TypeLocalPhoto) this.loader.albums.get(i);
			if (!(Boolean)this.loader.loaded.get(i)&&!this.loader.bitmaps.containsKey(tempAlb.path)) {
				if (!this.loader.isLoaded) {
					break;
				}
				this.loader.loaded.set(i, true);
				final Bitmap temp = AppUtils.loadSampledBitmap(tempAlb.path, 9792);
				if (temp != null) {
					this.loader.bitmaps.put(tempAlb.path, temp);
					// send a message to the UI thread, that an image is ready to be displayed
				    Message msg = this.loader.handler.obtainMessage();
                    msg.what = i;
                    this.loader.handler.sendMessage(msg);
				} else {
					// Clearing the flag after a failed decode lets a later pass try this index
					// again.
					this.loader.loaded.set(i, false);
				}
			}
		}
		this.loader.isLoaded = false;
    } 
}
