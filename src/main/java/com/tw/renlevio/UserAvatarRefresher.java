package com.tw.renlevio;

/**
 * Redraws the activity's FunMenuAdapter3, which holds the avatar.
 */
final class UserAvatarRefresher implements Runnable {
	final UserAvatarLoader2 loader;

	UserAvatarRefresher(UserAvatarLoader2 loader) {
		this.loader = loader;
	}

	public final void run() {
		loader.adapter.activity.funAdapter.notifyDataSetChanged();
	}
}
