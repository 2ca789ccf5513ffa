/*
 * Callback that fills activity.fbAlbums from a string response and reports through the
 * caller-supplied message. The String method sets obj to whether parseAlbumList returned a list.
 * Each of the three no-argument methods posts false.
 */
package com.tw.renlevio;

import android.os.Message;

final class TokenRequestCallback implements com.a.a.c_2 {
	final ActivityUpload activity;
	private final Message message;

	TokenRequestCallback(ActivityUpload activity, Message message) {
		this.activity = activity;
		this.message = message;
	}

    @Override
    public final void a(String response) {
		activity.fbAlbums = activity.fbController.parseAlbumList(response);
        // A response that parses to null reports false and also replaces any previously loaded
        // fbAlbums with null.
        message.obj = activity.fbAlbums != null;
		if (activity.uiHandler != null) {
			activity.uiHandler.sendMessage(message);
		}
    }

    @Override
    public final void a() {
    	message.obj = false;
		if (activity.uiHandler != null) {
			activity.uiHandler.sendMessage(message);
		}
    }

    @Override
    public final void b() {
    	message.obj = false;
		if (activity.uiHandler != null) {
			activity.uiHandler.sendMessage(message);
		}
    }

    @Override
    public final void c() {
    	message.obj = false;
		if (activity.uiHandler != null) {
			activity.uiHandler.sendMessage(message);
		}
    }
    
}
