package com.tw.renlevio;

/**
 * Redraws activity.listAdapter, not the FunMenuAdapter3 that holds the avatar.
 */
final class UserAvatarRefresher implements Runnable {
	final UserAvatarLoader2 loader;

	UserAvatarRefresher(UserAvatarLoader2 loader) {
		this.loader = loader;
	}

	public final void run() {
		loader.adapter.activity.listAdapter.notifyDataSetChanged();
	}
}
