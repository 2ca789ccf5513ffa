/*
 * Fetches the user's albums, appends one empty album as the create-album item, and reports to the
 * activity handler with message 13. The mode and extra values pass through untouched for that
 * handler.
 */
package com.tw.renlevio;

import android.os.Message;

final class AlbumLoadTask implements Runnable{
    final ActivityPic activity;
    private final int mode;
    private final int extra;

    AlbumLoadTask(ActivityPic activity1, int mode, int extra) {
        activity = activity1;
        this.mode = mode;
        this.extra= extra;
    }

    @Override
    public final void run() {

        // getAlbums may return null, and albums then stays null, which message 13's handler
        // reports as "no album".
        activity.albums = activity.api.getAlbums(activity.api.user.id);

        // Trailing empty entry stands for the "create album" item
        if(activity.albums != null) {
            TypePicAlbum album = new TypePicAlbum();
            activity.albums.add(album);
        }

        // PicMessageCallback reads arg1 to choose popup versus list refresh, and passes arg2 to
        // sortAlbums.
        Message message = activity.handler.obtainMessage();
        message.what = 13;
        message.arg1 = mode;
        message.arg2 = extra;
        activity.handler.sendMessage(message);
    }
}
