/*
 * Runnable that posts message 32 with arg1 set to mode. Only mode 1 refetches flickrController's
 * album list and appends an extra "othersNotInSet" entry. Any other mode posts without reloading,
 * so the handler rebuilds from the flickrAlbums already held.
 */
package com.tw.renlevio;

import android.os.Message;

final class SetLoadTask implements Runnable {
	final ActivityUpload activity;
	private final int mode;

	SetLoadTask(ActivityUpload activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void run() {
        Message message = activity.uiHandler.obtainMessage();
        message.what = 32;
        message.arg1 = mode;
        if (mode == 1) {
        	activity.flickrAlbums = activity.flickrController.getAlbumList(activity.flickrController.userNsid);
        	if(activity.flickrAlbums != null) {
                // The extra entry always goes last, and it is skipped when the fetch returned
                // null.
                TypeFlickrAlbum insert = new TypeFlickrAlbum();
                insert.id = "othersNotInSet";
                insert.title = "Others(Not in set)";
                insert.description = "Not in set";
                activity.flickrAlbums.add(insert);
			}
        }

		if (activity.uiHandler != null) {
			activity.uiHandler.sendMessage(message);
		}
	}
}
