/*
 * Holds a grid cell's thumbnail, title, frame and two check-mark views, looked up once and kept as
 * the cell's tag by PhotoGridAdapter2.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GridViewHolder4 {    
	final PhotoGridAdapter2 owner;
    ImageView thumbnail;
    TextView title;
    RelativeLayout insideRoot;
    ImageView checkOff;
    ImageView checkOn;
    GridViewHolder4(PhotoGridAdapter2 owner) {
        this.owner = owner;
    }
}
