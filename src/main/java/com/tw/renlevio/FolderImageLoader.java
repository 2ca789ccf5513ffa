/*
 * Downloads one folder cover for FolderListAdapter2 on a pool thread and reports the row position
 * back through the adapter's handler.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class FolderImageLoader implements Runnable
{
	
    private final int position;
    final FolderListAdapter2 adapter;
    
	FolderImageLoader(FolderListAdapter2 folderlistadapter, int i)
    {
        adapter = folderlistadapter;
        position = i;
    }

    public final void run()
    {
        // Set only once the task starts, so a task still waiting in the pool leaves the flag
        // clear.
        adapter.loadingFlags[position] = Boolean.valueOf(true);
        Bitmap bitmap = AppUtils.downloadBitmap(((AlbumItem2)adapter.folders.get(position)).coverUrl);
        // Caches under the item id; a failed download or an id already present sends no message
        // and clears the flag, so getView may retry.
        if(bitmap != null && !adapter.bitmapCache.containsKey(((AlbumItem2)adapter.folders.get(position)).id))
        {
            adapter.bitmapCache.put(((AlbumItem2)adapter.folders.get(position)).id, bitmap);
            Message message = adapter.handler.obtainMessage();
            message.what = position;
            adapter.handler.sendMessage(message);
        } else
        {
            adapter.loadingFlags[position] = Boolean.valueOf(false);
        }
    }
}
