/*
 * Per-row view cache for CommentAdapter, stored as the row's tag so that recycled rows reuse their
 * child views without lookups.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CommentHolder {
    
    final CommentAdapter adapter;
    
    ImageView cover;
    TextView name;
    TextView message;
    TextView created;
    LinearLayout likeInfo;
    TextView likeCount;
    TextView likeButton;
    
    CommentHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
