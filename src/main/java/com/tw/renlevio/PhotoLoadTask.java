/*
 * Fetches the photos of one album, picked by its index in the activity's album list, and posts
 * them to the activity handler as message 18. The album index and the fixed from value travel as
 * arg1 and arg2.
 */
package com.tw.renlevio;

import android.os.Message;

import java.util.ArrayList;

final class PhotoLoadTask implements Runnable {
    final ActivityPic activity;
    private final String bucketId;
    private final int albumIndex;
    private final int from;

    PhotoLoadTask(ActivityPic activity1, String s, int i) {
        activity = activity1;
        bucketId = s;
        albumIndex = i;
        // Always 1 here, which makes the message 18 handler use the album's title for the
        // ActivityShow screen.
        from = 1;
    }

    @Override
    public final void run() {
        // albumIndex must be valid in activity.albums when this runs, and the bucketId passed in
        // is the user id from the click listeners.
        ArrayList arraylist = activity.api.getPhotos(bucketId, ((TypePicAlbum)activity.albums.get(albumIndex)).id);
        Message message = activity.handler.obtainMessage();
        message.what = 18;
        message.obj = arraylist;
        message.arg1 = albumIndex;
        message.arg2 = from;
        activity.handler.sendMessage(message);
    }
}
