/*
 * Background task that passes the account name and Boolean flag to fbAlbumLoader.setLike and posts
 * the Boolean it returns to the activity handler as message 21, with arg1 carrying the index given
 * at construction.
 */
package com.tw.renlevio;

import android.os.Message;

final class ConfirmAlbumTask implements Runnable {
	final ActivityShow activity;
	private final String accountName;
	private final Boolean token;
	private final int index;
	
	ConfirmAlbumTask(ActivityShow activity, String accountName, Boolean token, int index) {
		this.activity = activity;
		this.accountName = accountName;
		this.token = token;
		this.index = index;
	}

	@Override
	public final void run() {
		Boolean confirmed = activity.fbAlbumLoader.setLike(accountName, token);
		// obtainMessage takes a pooled Message bound to this handler; sendMessage queues it for
		// the handler's own thread.
		Message msg = activity.handler.obtainMessage();
		msg.what = 21;
		msg.arg1 = index;
		msg.obj = confirmed;
		activity.handler.sendMessage(msg);
	}
}
