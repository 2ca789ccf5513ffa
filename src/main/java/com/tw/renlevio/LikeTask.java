/*
 * Makes a like or unlike call off the UI thread and always reports back. The what 10 message
 * carries the row in arg1 and the call's Boolean result in obj, and CommentHandlerCallback uses
 * them to update that row.
 */
package com.tw.renlevio;

import android.os.Message;

final class LikeTask implements Runnable {
    
    final CommentAdapter adapter;
    
    private final String commentId;
    private final Boolean like;
    private final int position;
    
    LikeTask(CommentAdapter adapter, String commentId, Boolean like, int position) {
        this.adapter = adapter;
        this.commentId = commentId;
        this.like = like;
        this.position = position;
    }
    
    @Override
    public final void run() {
        Boolean result = adapter.activity.fbAlbumLoader.setLike(commentId, like);
        
        Message msg = adapter.handler.obtainMessage();
        msg.what = 10;
        msg.arg1 = position;
        msg.obj = result;
        adapter.handler.sendMessage(msg);
    }
}
