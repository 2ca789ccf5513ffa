/*
 * Holds one album row's views, found once at inflation and reused through the row's tag.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumViewHolder3
{
	ImageView cover;
	TextView folderName;
	TextView picNums;
	TextView lastModTime;
	TextView path;
	final AlbumListAdapter4 adapter;

	AlbumViewHolder3(AlbumListAdapter4 adapter)
	{
		this.adapter = adapter;
	}
}
