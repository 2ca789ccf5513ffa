/*
 * Per-row view cache for FolderAdapter rows: it keeps the owning adapter and the five views that a
 * row fills.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views so getView looks them up only once per inflated row.
 */
final class FolderViewHolder2 {
    final FolderAdapter adapter;
    ImageView coverView;
    TextView folderNameView;
    TextView picNumsView;
    TextView lastModView;
    TextView pathView;

    FolderViewHolder2(FolderAdapter adapter) {
        this.adapter = adapter;
    }
}
