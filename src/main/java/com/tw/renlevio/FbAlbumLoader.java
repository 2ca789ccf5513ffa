package com.tw.renlevio;

import android.os.Message;

final class FbAlbumLoader implements Runnable {
    final ActivityFb activity;
    private final TypeFbAlbum album;
    private final int firstArg;
    private final int index;
    private final Message message;
    private final int secondArg;

    FbAlbumLoader(ActivityFb activity2, TypeFbAlbum albumClick, int position, Message msg, int arg1, int arg2) {
        this.activity = activity2;
        this.album = albumClick;
        this.index = position;
        this.message = msg;
        this.firstArg = arg1;
        this.secondArg = arg2;
    }

    /**
     * Runs off the UI thread. obj becomes a two-element array holding the getPhotoListById result,
     * then the index. arg1 and arg2 are passed through unchanged.
     */
    public final void run() {
        this.message.obj = new Object[]{this.activity.albumController.getPhotoListById(this.album.id, 1000, 0), Integer.valueOf(this.index)};
        this.message.arg1 = this.firstArg;
        this.message.arg2 = this.secondArg;
        this.activity.handler.sendMessage(this.message);
    }
}
