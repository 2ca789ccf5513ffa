/*
 * Worker that fetches one comment author's square avatar for a CommentAdapter position and hands
 * it to the handler's thread.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class AvatarLoadTask implements Runnable {
    
    final CommentAdapter adapter;
    
    private final int position;
    
    AvatarLoadTask(CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public final void run() {
        // On success, loading[position] stays true until CommentHandlerCallback clears it on the
        // what 1 message, so getView does not queue a second fetch in the meantime.
        adapter.loading[position] = true;
                UploadInfo info = (UploadInfo)adapter.comments.get(position);
                Bitmap tmpBitmap = AppUtils.downloadBitmap(adapter.baseUrl + info.id + "/picture?" + "type=square");
                // A failed download, or an avatar already cached for this position, is dropped,
                // and the flag is cleared so that a later getView can retry.
                if(tmpBitmap != null && adapter.bitmaps.containsKey(position) == false) {
                    adapter.bitmaps.put(position, tmpBitmap);
                    Message msg = adapter.handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = position;
                    adapter.handler.sendMessage(msg);
                } else {
                    adapter.loading[position] = false;
                }
                tmpBitmap = null;
        
    }
}
