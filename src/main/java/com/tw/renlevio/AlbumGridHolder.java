/*
 * Caches one grid cell's cover and title views so recycled cells skip findViewById.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 网格项视图持有者
 */
final class AlbumGridHolder {
	final AlbumGridAdapter adapter;	
	ImageView cover;
	TextView title;
	AlbumGridHolder(AlbumGridAdapter albumgridadapter) {
		adapter = albumgridadapter; 
	}
}
