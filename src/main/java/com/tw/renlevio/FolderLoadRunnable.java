/*
 * Worker body started by FolderItemClickListener. It replaces activity.folderPhotos with the
 * photos of the folder at that position in localFolders, looked up by the folder's id, then sends
 * what 4 with the position in arg1 to uiHandler. With uiHandler null the list is still replaced,
 * but no message is sent.
 */
package com.tw.renlevio;

import android.os.Message;

final class FolderLoadRunnable implements Runnable {
    final FolderItemClickListener owner;
    private final int position;

    FolderLoadRunnable(FolderItemClickListener listener, int i) {
        this.owner = listener;
        this.position = i;
    }

    public final void run() {
        owner.activity.folderPhotos = owner.activity.uploadTaskManager.getLocalPhotosInFolder(((TypeLocalFolder) owner.activity.localFolders.get(this.position)).id);
        if (owner.activity.uiHandler != null) {
            Message obtainMessage = owner.activity.uiHandler.obtainMessage();
            obtainMessage.what = 4;
            obtainMessage.arg1 = this.position;
            owner.activity.uiHandler.sendMessage(obtainMessage);
        }
    }
}
