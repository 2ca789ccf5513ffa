/*
 * Holds one AlbumGridAdapter4 grid item's views so they are looked up once and then reused.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GridItemViewHolder
{

	RelativeLayout rootView;
	ImageView coverView;
	TextView nameView;
	TextView countView;
	final AlbumGridAdapter4 owner;

	GridItemViewHolder(AlbumGridAdapter4 albumgridadapter4)
	{
		owner = albumgridadapter4;
	}
}
