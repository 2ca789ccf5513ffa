/*
 * Builds activity.pendingPhotos by parsing an album's web pages in sequence, then always posts
 * what 1 with arg1 set to source 2.
 */
package com.tw.renlevio;

import android.os.Message;

import java.util.ArrayList;

final class LoadPagesTask implements Runnable {
    
    final ActivityShow activity;
    
    private final int source;
    
    LoadPagesTask(ActivityShow activity) {
        this.activity = activity;
        source = 2;
    }
    
    @Override
    public final void run() {
        String tmpUrl = String.valueOf("http://tw.m.wretch.yahoo.com/album/");
        tmpUrl = tmpUrl + activity.gridName + "/" + activity.bookName + "/page/";
        WebPageParser pageParser = new WebPageParser();
        // After this first parse, pageParser.currentPage is used as the upper bound for the loop
        // over pages 2 onward.
        activity.pendingPhotos = pageParser.parseAlbumPage(tmpUrl+1, true);
        for(int i=2;i<pageParser.currentPage+1;i++) {
            ArrayList arr = pageParser.parseAlbumPage(tmpUrl+i, false);
            if(activity.pendingPhotos != null) {
                if(arr != null && arr.size() > 0) activity.pendingPhotos.addAll(arr);
                arr = null;
            }
            // The check comes after each fetch, so at most pages 1 through 11 are read.
            if(i > 10) break;
        }
        Message msg1 = activity.handler.obtainMessage();
        msg1.what = 1;
        msg1.arg1 = source;
        activity.handler.sendMessage(msg1);
    }
}
