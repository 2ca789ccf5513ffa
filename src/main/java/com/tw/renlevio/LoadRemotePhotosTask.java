/*
 * Reads the local photos of the activity's current bucketId through LocalMediaReader on the
 * calling thread and stores them in activity.localPhotos. It then sends message 1 with the
 * constructor's position in arg1; the list is assigned first, so the handler sees it.
 */
package com.tw.renlevio;

import android.os.Message;

final class LoadRemotePhotosTask implements Runnable {
	final ActivityShow activity;
	private final int position;

	LoadRemotePhotosTask(ActivityShow activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void run() {
		LocalMediaReader mediaReader = new LocalMediaReader(this.activity);
		this.activity.localPhotos = mediaReader.getLocalPhotosInFolder(this.activity.bucketId);
		Message msg = this.activity.handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = this.position;
		this.activity.handler.sendMessage(msg);
	}
}
