/*
 * Runs on the thread started by FolderAdapter.loadThumbnails. It walks each folder index below
 * folderCount once and puts a sampled cover bitmap into thumbnailCache where none is cached. After
 * each index it sends the adapter's handler a message whose what is that index. Rows already
 * cached are skipped, so a repeated run loads only what is missing. For folders without a stored
 * cover path, it also fills in firstImagePath, path and lastModTime.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ThumbnailLoaderRunnable implements Runnable {
    final FolderAdapter adapter;

    ThumbnailLoaderRunnable(FolderAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        for (int i = 0; i < this.adapter.folderCount; i++) {
            // The flag is set when the row is reached, before its bitmap is ready.
            this.adapter.loadedFlags[i] = Boolean.valueOf(true);
            TypeLocalFolder typeLocalFolder = (TypeLocalFolder) this.adapter.folders.get(i);
            if (!this.adapter.thumbnailCache.containsKey(Integer.valueOf(i))) {
                String str = typeLocalFolder.firstImagePath;
                // Without a stored cover path, uploadTaskManager is asked for one. When one is found,
                // path becomes its parent folder and lastModTime its date as yyyy-MM-dd. When
                // none is found, defaultBitmap is cached so later runs skip the row.
                if (str == null || str.length() <= 0) {
                    String coverPath = this.adapter.activity.uploadTaskManager.getFirstImagePath(typeLocalFolder.id);
                    if (coverPath == null || coverPath.length() <= 0) {
                        this.adapter.thumbnailCache.put(Integer.valueOf(i), this.adapter.defaultBitmap);
                    } else {
                        typeLocalFolder.firstImagePath = coverPath;
                        File file = new File(coverPath);
                        typeLocalFolder.path = file.getParent();
                        // SimpleDateFormat uses the default time zone; lastModified() returns 0
                        // for a missing file, which formats as the epoch date.
                        typeLocalFolder.lastModTime = new SimpleDateFormat("yyyy-MM-dd")
                                .format(new Date(file.lastModified()));
                        Bitmap bitmap = AppUtils.loadSampledBitmap(coverPath, this.adapter.thumbSize);
                        // A failed decode caches nothing, so a later run retries this row.
                        if (bitmap != null) {
                            this.adapter.thumbnailCache.put(Integer.valueOf(i), bitmap);
                        }
                    }
                } else {
                    Bitmap loadSampledBitmap = AppUtils.loadSampledBitmap(str, this.adapter.thumbSize);
                    if (loadSampledBitmap != null) {
                        this.adapter.thumbnailCache.put(Integer.valueOf(i), loadSampledBitmap);
                    }
                }
            }
            // A message goes out for every index, cached or not, so the handler is told about each
            // row in order.
            Message obtainMessage = this.adapter.handler.obtainMessage();
            obtainMessage.what = i;
            this.adapter.handler.sendMessage(obtainMessage);
        }
    }
}
