/*
 * Turns the outcome of a request into one message for ActivityFb's handler. A response is parsed
 * into selectedInfo and obj tells whether that worked; the other three callbacks all report false.
 */
package com.tw.renlevio;

import android.os.Message;

/**
 * Receives the user's profile ("me"): obj is true when it parses.
 */
final class FriendAlbumsCallback implements com.a.a.c_2 {
	final ActivityFb activity;
	private final Message message;

	FriendAlbumsCallback(ActivityFb activity, Message message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void a(String response) {
		// selectedInfo is overwritten even when parsing yields null.
		activity.selectedInfo = activity.albumController.parseUserInfo(response);
		message.obj = activity.selectedInfo != null;
		activity.handler.sendMessage(message);
	}

	@Override
	public void a() {
		message.obj = false;
		activity.handler.sendMessage(message);
	}

	@Override
	public void b() {
		// b and c both end in a(), so every failure path sends the same false message.
		a();
	}

	@Override
	public void c() {
		a();
	}
}
