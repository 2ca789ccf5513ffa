/*
 * Background job that creates the LocalMediaReader on first use, loads local folders into
 * activity.localFolders and posts message 3, which UploadMessageHandler turns into the local album
 * popup or a not-found toast.
 */
package com.tw.renlevio;

final class AlbumLoadTask2 implements Runnable {
	final ActivityUpload activity;

	AlbumLoadTask2(ActivityUpload activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.uploadTaskManager == null) {
			activity.uploadTaskManager = new LocalMediaReader(activity);
		}
		activity.localFolders = activity.uploadTaskManager.getLocalFolders(Boolean.valueOf(true),
				Boolean.valueOf(true), "", Boolean.valueOf(true));

		if (activity.uiHandler != null)
			activity.uiHandler.sendEmptyMessage(3);
	}
}
