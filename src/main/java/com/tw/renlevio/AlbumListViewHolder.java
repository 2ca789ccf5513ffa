/*
 * Holds a row's cover and four text views, found once at inflation and stored as the row's tag so
 * recycled rows reuse them.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumListViewHolder {
    final AlbumListAdapter5 adapter;
    ImageView coverView;
    TextView titleView;
    TextView picNumsView;
    TextView lastModView;
    TextView pathView;

    AlbumListViewHolder(AlbumListAdapter5 adapter) {
        this.adapter = adapter;
    }
}
