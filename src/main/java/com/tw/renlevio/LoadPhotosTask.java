/*
 * Fetches a page of photos from fbAlbumLoader for one folder and reports it to the activity
 * handler. The mode picks both the page request and the reply: mode 0 posts 27 with arg1, mode 1
 * posts 28, and mode 2 stores the list in remotePhotos and posts 1.
 */
package com.tw.renlevio;

import android.os.Message;

import java.util.ArrayList;

final class LoadPhotosTask implements Runnable {
	final ActivityShow activity;
	private final String folderPath;
	private final int mode;
	private final int arg1;
	
	LoadPhotosTask(ActivityShow activity, int mode, String folderPath, int arg1)
	{
		this.activity = activity;
		this.mode = mode;
		this.folderPath = folderPath;
		this.arg1 = arg1;
	}

	@Override
	public final void run() {
		int pageSize = 50;
		int pageNum = 0;
		if (mode == 1) {
			// pageIndex is advanced before the fetch, so from 0 the first mode-1 call asks for
			// page 1.
			activity.pageIndex += 1;
			pageNum = activity.pageIndex;
		} else if (mode == 2) {
			// Mode 2 asks for one page of up to 1000; modes 0 and 1 use 50 per page.
			pageSize = 1000;
		}
		ArrayList folderList = activity.fbAlbumLoader.getPhotoListById(folderPath, pageSize, pageNum);
		Message msg = activity.handler.obtainMessage();
		if (mode == 0) {
			msg.what = 27;
			msg.arg1 = arg1;
			msg.obj = folderList;
		} else if (mode == 1) {
			msg.what = 28;
			msg.obj = folderList;
		} else if (mode == 2) {
			if ((folderList != null) && (folderList.size() > 0)) {
				activity.remotePhotos = folderList;
				msg.what = 1;
				msg.obj = true;
				msg.arg1 = 3;
			} else {
				// An empty or null mode-2 result clears downloading and closes the progress dialog
				// on the UI thread.
				activity.downloading = false;
				if ((activity.progressDialog != null) && (activity.progressDialog.isShowing()))
					activity.runOnUiThread(new DismissProgressTask(this));
			}
		}
		// A message is sent in every case; for an empty mode-2 result its what keeps the default
		// 0.
		activity.handler.sendMessage(msg);
	}
}
