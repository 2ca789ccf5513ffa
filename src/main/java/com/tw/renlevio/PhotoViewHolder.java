/*
 * Plain holder for one AlbumAdapter cell's thumbnail, title, frame and two check-mark views, with
 * a link back to that adapter.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PhotoViewHolder {    
    final AlbumAdapter loader;
    ImageView thumbnail;
    TextView title;
    RelativeLayout insideRoot;
    ImageView checkOff;
    ImageView checkOn;
    PhotoViewHolder(AlbumAdapter loader) {
        this.loader = loader;
    }
}
