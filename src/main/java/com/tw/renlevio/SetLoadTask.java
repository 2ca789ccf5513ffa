package com.tw.renlevio;

import android.os.Message;

/**
 * Always posts message 32 with arg1 set to mode. Only mode 1 refetches sets, and a non-null result
 * gets an "othersNotInSet" entry appended at the end.
 */
final class SetLoadTask implements Runnable {
	final ActivityUpload activity;
	private final int mode;

	SetLoadTask(ActivityUpload activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void run() {
        Message message = activity.handler.obtainMessage();
        message.what = 32;
        message.arg1 = mode;
        if (mode == 1) {
        	activity.flickrSets = activity.flickrApi.getPhotoSets(activity.flickrApi.userId);
        	if(activity.flickrSets != null) {
                TypeFlickrAlbum insert = new TypeFlickrAlbum();
                insert.id = "othersNotInSet";
                insert.title = "Others(Not in set)";
                insert.description = "Not in set";
                activity.flickrSets.add(insert);
			}
        }

		if (activity.handler != null) {
			activity.handler.sendMessage(message);
		}
	}
}
