package com.tw.renlevio;

import android.os.Message;

import java.util.ArrayList;

/**
 * Runs off the UI thread: fetches one folder's photo list, then passes it to the UI handler with
 * both caller arguments.
 */
final class LoadFolderTask implements Runnable {
	final FolderLoader loader;
	private final String folderPath;
    private final int messageArg1;
    private final int messageArg2;
	
	LoadFolderTask(FolderLoader loader, String folderPath, int arg1, int arg2)
	{
		this.loader = loader;
		this.folderPath = folderPath;
		this.messageArg1 = arg1;
		this.messageArg2 = arg2;
	}

	@Override
	public final void run() {
		ArrayList photos = loader.owner.activity.api.getFolderPhotos(folderPath);
		Message msg = loader.owner.activity.handler.obtainMessage();
		msg.what = 30;
		msg.obj = photos;
		msg.arg1 = messageArg1;
		msg.arg2 = messageArg2;
		loader.owner.activity.handler.sendMessage(msg);
	}
}
