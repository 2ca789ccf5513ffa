/*
 * Fetches the album list for picController's user into activity.picAlbums on whatever thread runs
 * it, then sends message what 16 with the position in arg1 to uiHandler. The field is written
 * before the message is sent, and the send is skipped when uiHandler is null.
 */
package com.tw.renlevio;

import android.os.Message;

final class AlbumLoadRunnable implements Runnable {
    final ActivityUpload activity;
    private final int position;

    AlbumLoadRunnable(ActivityUpload activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    public final void run() {
        this.activity.picAlbums = this.activity.picController.getAlbums(this.activity.picController.user.id);
        Message obtainMessage = Message.obtain();
        obtainMessage.what = 16;
        obtainMessage.arg1 = this.position;
        if (this.activity.uiHandler != null) {
            this.activity.uiHandler.sendMessage(obtainMessage);
        }
    }
}
