/*
 * Deletes one local photo on a background thread. When the file existed and was removed, it
 * deletes its MediaStore row matched on the escaped _data path, drops the item at position from
 * the grid adapter's bitmap cache and lists, decrements count, and sends empty message 8. A
 * missing or undeletable file leaves everything unchanged and sends nothing.
 */
package com.tw.renlevio;

import android.database.DatabaseUtils;
import android.provider.MediaStore;

import java.io.File;

final class DeleteSingleFileTask implements Runnable
{
	final PhotoMenuDialogListener owner;
	private final String path;
	private final int position;
	
	DeleteSingleFileTask(PhotoMenuDialogListener owner, String path, int position)
	{
		this.owner = owner;
		this.path = path;
		this.position = position;
	}
	
	@Override
	public final void run() 
	{
		File file = new File(path);
		if(file.exists() && file.delete())
		{
			String where = "_data" + "=" + DatabaseUtils.sqlEscapeString(path);
			owner.activity.getContentResolver().delete( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, null );
			TypeLocalPhoto albumItem = (TypeLocalPhoto)owner.activity.localGridAdapter.albums.get(position);
			owner.activity.localGridAdapter.bitmaps.remove(albumItem.id);
			owner.activity.localGridAdapter.albums.remove(position);
			owner.activity.localGridAdapter.loaded.remove(position);
			owner.activity.localGridAdapter.checked.remove(position);
			owner.activity.localGridAdapter.count = owner.activity.localGridAdapter.count - 1;
			owner.activity.handler.sendEmptyMessage(8);
		}
	}
}
