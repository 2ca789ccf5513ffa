/*
 * Click handler for a comment's like button. It requests the opposite of isPublic as read from the
 * adapter's list at click time, and passes the captured comment's title as the id.
 */
package com.tw.renlevio;

import android.view.View;

final class LikeClickListener implements View.OnClickListener {
    
    final CommentAdapter adapter;
    
    private final UploadInfo comment;
    private final int position;
    
    LikeClickListener(CommentAdapter adapter, UploadInfo info, int pos) {
        this.adapter = adapter;
        this.comment = info;
        this.position = pos;
    }
    
    @Override
    public final void onClick(View v) {
        CommentAdapter.startLikeTask(adapter, comment.title, position, !((UploadInfo)adapter.comments.get(position)).isPublic);
    }
}
