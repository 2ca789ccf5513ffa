/*
 * Holds the five views of one album row, looked up once and kept as the row's tag for reuse by
 * AlbumListAdapter3.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumViewHolder2 {    
    final AlbumListAdapter3 owner;
    ImageView thumbnail;
    TextView folderName;
    TextView picCount;
    TextView lastModTime;
    TextView path;	
    AlbumViewHolder2(AlbumListAdapter3 owner) {
        this.owner = owner;
    }
}
