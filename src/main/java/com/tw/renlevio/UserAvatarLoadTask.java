/*
 * Runs on its own thread, downloads the avatar from avatarUrl into the adapter, then posts a list
 * redraw to the UI thread.
 */
package com.tw.renlevio;

final class UserAvatarLoadTask implements Runnable {
	final FunMenuAdapter adapter;
	
	UserAvatarLoadTask(FunMenuAdapter adapter){
		this.adapter = adapter;
	}
	

	@Override
	public final void run(){
		adapter.avatar = AppUtils.downloadBitmap(adapter.avatarUrl);
		adapter.activity.runOnUiThread(new AdapterNotifyTask(this));
	}
}
