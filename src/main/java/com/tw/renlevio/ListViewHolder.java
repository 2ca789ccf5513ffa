/*
 * Holds one list row's views; ListAlbumAdapter hides lastModTime and path at inflation.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

final class ListViewHolder {
	ImageView cover;
	TextView folderName;
	TextView picCount;
	TextView lastModTime;
	TextView path;
	
	final ListAlbumAdapter adapter;
	
	ListViewHolder(ListAlbumAdapter adapter){
		this.adapter = adapter;
	}
}
