/*
 * Fetches the album list for wretchController's yahooGuid into activity.wretchAlbums on the
 * running thread. It then sends message what 13 with the position in arg1 to uiHandler when that
 * handler is not null. The field is set before the message, so the handler can read it.
 */
package com.tw.renlevio;

import android.os.Message;

final class FolderListLoadRunnable implements Runnable {
    final ActivityUpload activity;
    private final int position;

    FolderListLoadRunnable(ActivityUpload activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    public final void run() {
        this.activity.wretchAlbums = this.activity.wretchController.getWretchAlbumList(this.activity.wretchController.yahooGuid);
        Message obtainMessage = Message.obtain();
        obtainMessage.what = 13;
        obtainMessage.arg1 = this.position;
        if (this.activity.uiHandler != null) {
            this.activity.uiHandler.sendMessage(obtainMessage);
        }
    }
}
