/*
 * Fetches an album's photo list through WretchClient into activity.pendingPhotos, paging by start
 * index. It then always posts what 1 with arg1 set to source 2.
 */
package com.tw.renlevio;

import android.os.Message;

import java.util.ArrayList;

final class LoadPhotosTask2 implements Runnable {
    
    final ActivityShow activity;
    
    private final int source;
    
    LoadPhotosTask2(ActivityShow activity) {
        this.activity = activity;
        source = 2;
    }
    
    @Override
    public final void run() {
        WretchClient wretchApi = new WretchClient(activity, activity.handler);
        wretchApi.refreshAccessToken();
        activity.pendingPhotos = wretchApi.getWretchPhotoList(activity.gridName, activity.bookName, 1);
        // Paging continues only when the first page holds exactly 60 photos; any other size, or
        // null, ends the fetch.
        if(activity.pendingPhotos != null && activity.pendingPhotos.size() == 60) {
            // fetch further pages of 60 photos each
            for(int i = 61; i <= 961; i += 60) {
                // Start indexes 61, 121 and so on up to 961 allow 16 more requests, so at most 17
                // pages or 1020 photos are read. A short or empty page stops the loop early.
                ArrayList al = wretchApi.getWretchPhotoList(activity.gridName, activity.bookName, i);
                if(al != null && al.size() > 0) {
                    activity.pendingPhotos.addAll(al);
                    if(al.size() >= 60) {
                        al = null;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            } //for(int i = 61;
        } //if(activity.pendingPhotos.size() == 60)
        Message msg1 = activity.handler.obtainMessage();
        msg1.what = 1;
        msg1.arg1 = source;
        activity.handler.sendMessage(msg1);
    }
}
