/*
 * Worker that downloads one user's square profile picture. Only when the download succeeds does it
 * post the bitmap in obj to the activity handler as a what 17 message; a failed download sends
 * nothing.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.os.Message;

final class FacebookAvatarTask implements Runnable {
    
    final ActivityShow activity;
    
    private final String userId;
    
    FacebookAvatarTask(ActivityShow activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }
    
    @Override
    public final void run() {
        Bitmap bm = AppUtils.downloadBitmap("http://graph.facebook.com/" + userId + "/picture?type=square");
        if(bm != null) {
            Message msg = activity.handler.obtainMessage();
            msg.what = 17;
            msg.obj = bm;
            activity.handler.sendMessage(msg);
        } //if(bm != null)
    }
}
