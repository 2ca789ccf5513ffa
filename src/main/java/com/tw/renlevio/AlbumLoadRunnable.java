package com.tw.renlevio;

import android.os.Message;

final class AlbumLoadRunnable implements Runnable {
    final ActivityUpload activity;
    private final int position;

    AlbumLoadRunnable(ActivityUpload activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    /**
     * Fetches the account's albums on a worker thread, then posts message 16 to the handler with
     * position in arg1.
     */
    public final void run() {
        this.activity.serviceAlbums = this.activity.serviceClient.fetchAlbums(this.activity.serviceClient.account.id);
        Message obtainMessage = this.activity.handler.obtainMessage();
        obtainMessage.what = 16;
        obtainMessage.arg1 = this.position;
        if (this.activity.handler != null) {
            this.activity.handler.sendMessage(obtainMessage);
        }
    }
}
