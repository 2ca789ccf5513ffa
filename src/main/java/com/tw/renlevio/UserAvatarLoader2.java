/*
 * Downloads the avatar from the adapter's avatarUrl on a background thread, then posts
 * UserAvatarRefresher to the UI thread to redraw the menu.
 */
package com.tw.renlevio;

final class UserAvatarLoader2 implements Runnable {
	final FunMenuAdapter3 adapter;

	UserAvatarLoader2(FunMenuAdapter3 adapter) {
		this.adapter = adapter;
	}

	public final void run() {
		adapter.avatar = AppUtils
				.downloadBitmap(adapter.avatarUrl);

		adapter.activity.runOnUiThread(new UserAvatarRefresher(this));
	}
}
