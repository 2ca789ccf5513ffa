/*
 * Fetches the avatar from userImageUrl on its own thread, stores it in userBitmap, and then posts
 * a refresh to the UI thread.
 */
package com.tw.renlevio;

/**
 * 加载用户信息调度器
 */
final class UserInfoLoader implements Runnable {
	final FunMenuAdapter2 adapter;
	
	UserInfoLoader(FunMenuAdapter2 funmenuadapter) {
		adapter = funmenuadapter;
	}

	public final void run() {
		adapter.userBitmap = AppUtils.downloadBitmap(adapter.userImageUrl);
		//通过这个来刷新界面数据
		adapter.flickr.runOnUiThread(new UserInfoRefresher(this));
	}
}
