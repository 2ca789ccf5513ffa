/*
 * Plain container for the text views and cover image of one album row, tied to the
 * ListAlbumAdapter3 passed in.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumItemHolder {
    final ListAlbumAdapter3 adapter;

    TextView titleView;
    ImageView thumbnail;
    TextView countView;
    TextView infoView;
    TextView footerView;
    TextView dateView;

    AlbumItemHolder(ListAlbumAdapter3 listalbumadapter3) {

        adapter = listalbumadapter3;
    }
}
