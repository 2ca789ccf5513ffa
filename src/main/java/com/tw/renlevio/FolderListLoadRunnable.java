package com.tw.renlevio;

import android.os.Message;

final class FolderListLoadRunnable implements Runnable {
    final ActivityUpload activity;
    private final int position;

    FolderListLoadRunnable(ActivityUpload activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    /**
     * Fetches the account's folders on a worker thread, then posts message 13 to the handler with
     * position in arg1.
     */
    public final void run() {
        this.activity.remoteFolders = this.activity.folderClient.fetchFolders(this.activity.folderClient.account);
        Message obtainMessage = this.activity.handler.obtainMessage();
        obtainMessage.what = 13;
        obtainMessage.arg1 = this.position;
        if (this.activity.handler != null) {
            this.activity.handler.sendMessage(obtainMessage);
        }
    }
}
