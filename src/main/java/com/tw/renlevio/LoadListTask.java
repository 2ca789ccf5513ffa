package com.tw.renlevio;

import android.os.Message;

import java.util.ArrayList;

/**
 * Runs one photo search off the UI thread and reports through activity.handler. append must be
 * non-null, since it is unboxed.
 */
final class LoadListTask implements Runnable {
    
    private final String query;
    private final Boolean append;
    private final Boolean more;
    final ActivityShow activity;
    
    LoadListTask(ActivityShow activity, String query, Boolean append, Boolean more) {
        this.activity = activity;
        this.query = query;
        this.append = append;
        this.more = more;
    }
    
    @Override
    public final void run() {
        activity.downloading = true;
        ArrayList al = activity.fbAlbumLoader.getHomePhotosPost(activity.fbPostLoadCount, query, activity.fbId);
        // With no photos yet, or on an append request, results replace extraPhotos and what 1 is
        // sent. Otherwise they are added to remotePhotos and what 25 is sent, with arg2 1 for new items
        // and 0 for none.
        if(activity.remotePhotos == null || append) {
            activity.extraPhotos = al;
            Message msg = activity.handler.obtainMessage();
            msg.what = 1;
            msg.obj = append;
            msg.arg1 = 3;
            activity.handler.sendMessage(msg);
        } else {
            Message msg = activity.handler.obtainMessage();
            msg.what = 25;
            if(al != null && al.size() > 0) {
                ArrayList arr = ActivityShow.convertFbPosts(activity, al);
                activity.remotePhotos.addAll(arr);
                msg.arg1 = al.size();
                msg.arg2 = 1;
                msg.obj = more;
            } else {
                msg.arg2 = 0;
            } //if(al != null && al.size() > 0)
            activity.handler.sendMessage(msg);
        } //if(activity.remotePhotos == null || append)
        // prepared but never sent
        Message msg1 = activity.handler.obtainMessage();
        msg1.what = 18;
        msg1.obj = al;
    }
}
