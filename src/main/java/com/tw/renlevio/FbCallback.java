/*
 * Receives the outcome of an album request for ActivityFb. Every method fills in the single
 * Message given at construction and sends it to activity.handler. a(String) parses the response
 * into the list chosen by mode, sets arg2, and puts a Boolean in obj that says whether parsing
 * gave a list. a(), b() and c() send the same message with obj false. Because each method sends
 * that one Message object, an instance can deliver only one result.
 */
package com.tw.renlevio;

import android.os.Message;

final class FbCallback implements com.a.a.c_2 {
    final ActivityFb activity;
    private final int mode;
    private final Message message;
    private final int albumArg;
    private final int folderArg;

    FbCallback(ActivityFb activity, int mode, Message msg, int albumArg, int folderArg) {
        this.activity = activity;
        this.mode = mode;
        this.message = msg;
        this.albumArg = albumArg;
        this.folderArg = folderArg;
    }

    @Override
    public final void a(String str) {
        // For any mode but 3 the result becomes albums with an empty TypeFbAlbum appended, and
        // arg2 gets albumArg. Mode 3 replaces filteredMyAlbums instead and sends folderArg.
        if (this.mode != 3) {
            this.activity.albums = this.activity.albumController.parseAlbumList(str);
            if (this.activity.albums != null) {
                this.activity.albums.add(new TypeFbAlbum());
            }
            this.message.arg2 = this.albumArg;
            this.message.obj = this.activity.albums != null;
        } else {
            // The old list is cleared before it is replaced, so any code still holding the
            // previous filteredMyAlbums reference sees it empty.
            if (this.activity.filteredMyAlbums != null) {
                this.activity.filteredMyAlbums.clear();
            }
            this.activity.filteredMyAlbums = this.activity.albumController.parseAlbumList(str);
            this.message.arg2 = this.folderArg;
            this.message.obj = this.activity.filteredMyAlbums != null;
        }
        this.activity.handler.sendMessage(this.message);
    }

    @Override
    public final void a() {
        // Failure paths set obj false and leave arg2 as the caller set it.
        this.message.obj = false;
        this.activity.handler.sendMessage(this.message);
    }

    @Override
    public final void b() {
        this.message.obj = false;
        this.activity.handler.sendMessage(this.message);
    }

    @Override
    public final void c() {
        this.message.obj = false;
        this.activity.handler.sendMessage(this.message);
    }
}
