/*
 * Holds the cover and title views of one grid tile, kept as the tile's tag.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

final class GridViewHolder {
	ImageView cover;
	TextView title;
	
	final GridAlbumAdapter adapter;
	
	GridViewHolder(GridAlbumAdapter adapter){
		this.adapter = adapter;
	}
}
