/*
 * Holds the child views of one inflated grid cell, so getView can refill a recycled cell without
 * calling findViewById again.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GridViewHolder2 {

	ImageView imageView; //cover

	TextView titleView; // name

	TextView createdView; // create date-time
	
	RelativeLayout rootLayout;

	final GridAlbumAdapter2 adapter;
	
	GridViewHolder2(GridAlbumAdapter2 albumAdapter) {
		adapter = albumAdapter;
	}

}
