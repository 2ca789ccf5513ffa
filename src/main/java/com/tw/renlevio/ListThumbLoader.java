/*
 * Makes a background pass over the adapter's folders and fills the activity's coverCache with a
 * sampled cover for each folder id. When a folder has no first image path, it asks localDb for one
 * and records the path, parent directory and modified date on the folder. Every visited position
 * is flagged as loading and then posted to the adapter's handler.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ListThumbLoader implements Runnable {

	final FolderListAdapter3 adapter;

	ListThumbLoader(FolderListAdapter3 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.loading = true;

		int count = adapter.count;
		// Visits at most the count taken when the adapter was built, and ends early once loading
		// is set to false.
		for (int position = 0; (position < count) && (adapter.loading);
				position++) {

			adapter.activity.coverLoading.set(position, true);

			TypeLocalFolder folder = (TypeLocalFolder) adapter.folders.get(position);
			if (!adapter.activity.coverCache.containsKey(folder.id)) {
				String fileName = folder.firstImagePath;
				if ((fileName != null) && (fileName.length() > 0)) {
					Bitmap bitmap;

					bitmap = AppUtils.loadSampledBitmap(fileName,
							adapter.thumbSize);
					// A failed decode leaves no cache entry, so a later run tries the file again.
					if (bitmap != null) {
						adapter.activity.coverCache.put(folder.id, bitmap);
					}
				} else {
					fileName = adapter.activity.localDb.getFirstImagePath(folder.id);
					if ((fileName != null) && (fileName.length() > 0)) {
						folder.firstImagePath = fileName;

						File f = new File(fileName);
						folder.path = f.getParent();
						folder.lastModTimeMs = f.lastModified();
						folder.lastModTime = new SimpleDateFormat("yyyy-MM-dd")
								.format(new Date(f.lastModified()));

						if (AppUtils.DEBUG) {
							Log.d("TAG_SocialAlbum", "firstImagePath="
									+ folder.firstImagePath);
							Log.d("TAG_SocialAlbum", "path=" + folder.path);
							Log.d("TAG_SocialAlbum",
									"lastModTime=" + folder.lastModTime);
						}

						Bitmap bitmap;
						bitmap = AppUtils.loadSampledBitmap(fileName,
								adapter.thumbSize);
						if (bitmap != null) {
							adapter.activity.coverCache.put(folder.id, bitmap);
						}
					} else {
						// The placeholder fills the slot when the database has no image, so the
						// lookup is not repeated.
						adapter.activity.coverCache.put(folder.id, adapter.placeholder);
					}
				}
			}

			Message msg = adapter.handler.obtainMessage();
			msg.arg1 = position;
			adapter.handler.sendMessage(msg);
		}

		adapter.loading = false;
	}

}
