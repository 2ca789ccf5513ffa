/*
 * Deletes the selected local photo files on a background thread. For each file that existed and
 * was removed, it queues a UI-thread removal from the grid adapter's lists and adds an escaped
 * _data clause to one OR-joined where string. It then deletes the matching MediaStore rows in a
 * single call and sends message 7 carrying that string.
 */
package com.tw.renlevio;

import android.database.DatabaseUtils;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

final class DeleteFilesTask implements Runnable {
	final DeleteConfirmListener confirmListener;
	private final ArrayList selectedItems;
	/**
	 * Count of files removed so far; it turns original grid positions into positions in the
	 * already-shrunk lists.
	 */
	int deletedCount = 0;

	DeleteFilesTask(DeleteConfirmListener confirmListener, ArrayList selectedItems) {
		this.confirmListener = confirmListener;
		this.selectedItems = selectedItems;
	}

	@Override
	public final void run() {
		StringBuilder sb = new StringBuilder();
		String separator = "";
		int i = 0;
		// i advances for every selected item, deleted or not, so it always indexes checkedIndexes
		// in step with selectedItems.
		for (Iterator it = selectedItems.iterator(); it.hasNext(); i++) {
			TypeLocalPhoto item = (TypeLocalPhoto) it.next();
			File file = new File(item.path);
			if (file.exists() && file.delete()) {
				// positions shift down by the number of items already removed
				int itemPos = ((Integer) confirmListener.owner.activity.localGridAdapter.checkedIndexes.get(i)).intValue();
				// With checkedIndexes [2, 5, 7] and all three deleted, removeAt becomes 2, then
				// 5-1=4, then 7-2=5.
				itemPos -= deletedCount;
				// An effectively final copy is needed for the anonymous Runnable to capture this
				// iteration's position.
				final int removeAt = itemPos;
				// The grid draws from these lists, so they change on the UI thread, in order and
				// before message 7.
				confirmListener.owner.activity.runOnUiThread(new Runnable() {
					public void run() {
						TypeLocalPhoto deletedItem = (TypeLocalPhoto) confirmListener.owner.activity.localGridAdapter.albums.get(removeAt);
						confirmListener.owner.activity.localGridAdapter.bitmaps.remove(deletedItem.id);
						confirmListener.owner.activity.localGridAdapter.albums.remove(removeAt);
						confirmListener.owner.activity.localGridAdapter.loaded.remove(removeAt);
						confirmListener.owner.activity.localGridAdapter.checked.remove(removeAt);
						confirmListener.owner.activity.localGridAdapter.count = confirmListener.owner.activity.localGridAdapter.count - 1;
					}
				});
				deletedCount += 1;
				sb.append(separator);
				// sqlEscapeString wraps the path in single quotes and doubles any quote inside it,
				// so each clause reads _data='path'.
				sb.append("_data").append("=").append(DatabaseUtils.sqlEscapeString(item.path));
				separator = " or ";
			}
		}
		// The resolver delete runs only when at least one file was removed.
		if (sb.length() > 0)
			confirmListener.owner.activity.getContentResolver().delete(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					sb.toString(), null);
		Message msg = confirmListener.owner.activity.handler
				.obtainMessage();
		msg.what = 7;
		// Message 7 is sent even when nothing was deleted; obj is then the empty string.
		msg.obj = sb.toString();
		confirmListener.owner.activity.handler.sendMessage(msg);
	}
}
