/*
 * Receives the outcome of an authorization and reports it on the activity's handler in the
 * prepared message, with obj true for success and false otherwise. On success it also stores the
 * current values of the facebook object's b() and c() under access_token and access_expires. For
 * request types 2, 3 and 5 it then calls loadFriendAlbums with mePath and the message's arg1. The
 * no-argument a() reports nothing.
 */
package com.tw.renlevio;

import android.os.Bundle;
import android.os.Message;
import android.content.SharedPreferences;

final class AuthCallback2 implements
		com.a.a.g {
	final ActivityFb activity;
	private final Message message;
	private final int requestType;

	AuthCallback2(final ActivityFb dv, final Message msg, final int request_type) {
		activity = dv;
		message = msg;
		requestType = request_type;
	}

	@Override
	public void a(final Bundle values) {
		message.obj = Boolean.valueOf(true);
		activity.handler.sendMessage(message);
		final SharedPreferences.Editor editor = activity.albumController.prefs.edit();
		editor.putString("access_token", activity.albumController.facebook.b());
		editor.putLong("access_expires", activity.albumController.facebook.c());
		// commit writes the preferences synchronously before the album load starts.
		editor.commit();
		if (requestType == 2 || requestType == 3 || requestType == 5)
			activity.loadFriendAlbums(activity.albumController.mePath, message.arg1,
					false);
	}

	@Override
	public void a(final com.a.a.d e) {
		message.obj = Boolean.valueOf(false);
		activity.handler.sendMessage(message);
	}

	@Override
	public void a() {
	}

	@Override
	public void a(final com.a.a.k e) {
		message.obj = Boolean.valueOf(false);
		activity.handler.sendMessage(message);
	}

}
