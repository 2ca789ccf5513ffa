/*
 * Applies background results to the comment list on the handler's thread. what 1 is an avatar
 * arrival for row arg1, and what 10 is a like result for row arg1 with a Boolean success value in
 * obj.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class CommentHandlerCallback implements Handler.Callback {
    
    final CommentAdapter adapter;
    
    CommentHandlerCallback(CommentAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final boolean handleMessage(Message msg) {
                if(msg.what == 1) {
                    // The list refreshes only when the row is within one of the visible range. The
                    // avatar is already cached, so rows off screen pick it up when they are next
                    // drawn.
                    if(msg.arg1 >= adapter.firstVisible-1 && msg.arg1 <= adapter.lastVisible+1) {
                        adapter.notifyDataSetChanged();
                    }
                    adapter.loading[msg.arg1] = false;
                } else if(msg.what == 10) {
                    // On success, isPublic flips and the like count follows it, going up by one on
                    // a like and down by one on an unlike. A failed call changes nothing.
                    if((Boolean)msg.obj) {
                        ((UploadInfo)adapter.comments.get(msg.arg1)).isPublic = !((UploadInfo)adapter.comments.get(msg.arg1)).isPublic;
                        if(((UploadInfo)adapter.comments.get(msg.arg1)).isPublic) {
                            ((UploadInfo)adapter.comments.get(msg.arg1)).count++;
                        } else {
                            ((UploadInfo)adapter.comments.get(msg.arg1)).count--;
                        } //if(((UploadInfo)comments.get(msg.arg1)).isPublic)
                        adapter.notifyDataSetChanged();
                    } //if(msg.obj)
                } //if(msg.what == 1)
        return false;
    }
}
