/*
 * Background task that fetches a list from fbAlbumLoader.getAlbumListById for the given path and
 * posts it as message 30. Both constructor ints pass through unchanged as arg1 and arg2. It
 * reaches the activity through the owning PhotoMenuItemListener's own owner field.
 */
package com.tw.renlevio;

import android.os.Message;

import java.util.ArrayList;

final class LoadFolderTask implements Runnable {
	final PhotoMenuItemListener owner;
	private final String folderPath;
    private final int messageArg1;
    private final int messageArg2;
	
	LoadFolderTask(PhotoMenuItemListener owner, String folderPath, int arg1, int arg2)
	{
		this.owner = owner;
		this.folderPath = folderPath;
		this.messageArg1 = arg1;
		this.messageArg2 = arg2;
	}

	@Override
	public final void run() {
		ArrayList photos = owner.owner.activity.fbAlbumLoader.getAlbumListById(folderPath);
		Message msg = owner.owner.activity.handler.obtainMessage();
		msg.what = 30;
		msg.obj = photos;
		msg.arg1 = messageArg1;
		msg.arg2 = messageArg2;
		owner.owner.activity.handler.sendMessage(msg);
	}
}
