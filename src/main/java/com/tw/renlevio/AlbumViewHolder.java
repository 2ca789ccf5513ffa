/*
 * Plain holder for one album row's cover image and text views, along with the adapter it belongs
 * to.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumViewHolder {
	ImageView cover;
	TextView title;
	TextView subtitle;
	TextView picCount;
	TextView lastModTime;
	TextView path;
	
	final AlbumListAdapter adapter;
	
	AlbumViewHolder(AlbumListAdapter adapter){
		this.adapter = adapter;
	}
}
