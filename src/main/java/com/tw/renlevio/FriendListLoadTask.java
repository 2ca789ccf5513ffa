/*
 * Loads the user's own album list into activity.albumList, appends an empty placeholder entry, and
 * posts message 13 with the start and page values as arg1 and arg2.
 */
package com.tw.renlevio;

import android.os.Message;

final class FriendListLoadTask implements Runnable {
	final ActivityWretch activity;
	private final int startIndex;
	private final int pageIndex;

	FriendListLoadTask(ActivityWretch activityVar, int startIndexVar, int pageIndexVar) {
		this.activity = activityVar;
		this.startIndex = startIndexVar;
		this.pageIndex = pageIndexVar;
	}

	@Override
	public final void run() {
		this.activity.albumList = this.activity.wretchClient.getWretchAlbumList(this.activity.wretchClient.yahooGuid);
		// A null result stays null with no placeholder, and ActivityMessageHandler reports it as
		// not found for action 1.
		if (this.activity.albumList != null) {
			// empty entry at the end stands for the "create album" item
			TypeWretchAlbum album = new TypeWretchAlbum();
			this.activity.albumList.add(album);
		}

		Message message = this.activity.handler.obtainMessage();
		message.what = 13;
		message.arg1 = startIndex;
		message.arg2 = pageIndex;
		this.activity.handler.sendMessage(message);
	}
}
