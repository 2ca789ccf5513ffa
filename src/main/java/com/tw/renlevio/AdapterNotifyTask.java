/*
 * Posted to the UI thread once the avatar download ends, so the function menu list redraws with
 * the new avatar.
 */
package com.tw.renlevio;

final class AdapterNotifyTask implements Runnable {
	final UserAvatarLoadTask task;
	
	AdapterNotifyTask(UserAvatarLoadTask task){
		this.task = task;
	}
	
	@Override
	public final void run(){
		task.adapter.activity.funAdapter.notifyDataSetChanged();
	}
}
