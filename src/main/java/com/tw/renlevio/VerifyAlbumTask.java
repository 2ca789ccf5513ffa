/*
 * Background task that passes the account name and token to fbAlbumLoader.postComment and posts
 * the Boolean it returns to the activity handler as message 22, with arg1 carrying the index given
 * at construction.
 */
package com.tw.renlevio;

import android.os.Message;

final class VerifyAlbumTask implements Runnable {
	final ActivityShow activity;
	private final String accountName;
	private final String token;
	private final int index;
	
	VerifyAlbumTask(ActivityShow activity, String accountName, String token, int index) {
		this.activity = activity;
		this.accountName = accountName;
		this.token = token;
		this.index = index;
	}

	@Override
	public final void run() {
		Boolean verified = activity.fbAlbumLoader.postComment(accountName, token);
		Message msg = activity.handler.obtainMessage();
		msg.what = 22;
		msg.arg1 = index;
		msg.obj = verified;
		activity.handler.sendMessage(msg);
	}
}
