/*
 * Holds a list row's cover and four text views, looked up once when the row is inflated and stored
 * as its tag so recycled rows skip findViewById.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumInfoViewHolder {
    final AlbumInfoAdapter adapter;
    ImageView coverView;
    TextView titleView;
    TextView picNumsView;
    TextView lastModView;
    TextView pathView;

    AlbumInfoViewHolder(AlbumInfoAdapter adapter) {
        this.adapter = adapter;
    }
}
