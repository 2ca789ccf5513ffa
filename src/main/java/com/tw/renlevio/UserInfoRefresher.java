/*
 * Runs on the UI thread and refreshes flickr.funMenuAdapter so row 0 redraws with the new avatar.
 */
package com.tw.renlevio;

final class UserInfoRefresher implements Runnable {
	final UserInfoLoader task;
	UserInfoRefresher(UserInfoLoader userinfoloader){task = userinfoloader;}
	public final void run() {
		task.adapter.flickr.funMenuAdapter.notifyDataSetChanged();
	}
}
