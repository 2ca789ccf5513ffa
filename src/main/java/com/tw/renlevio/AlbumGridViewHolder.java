/*
 * Holds a grid cell's cover and title views, found once when the cell is inflated and kept as its
 * tag.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumGridViewHolder {
    final AlbumGridAdapter3 adapter;
    ImageView coverView;
    TextView titleView;

    AlbumGridViewHolder(AlbumGridAdapter3 adapter) {
        this.adapter = adapter;
    }
}
