/*
 * Holds the views of one album grid cell so WretchAlbumGridAdapter can reuse a recycled cell
 * through its tag.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GridViewHolder7 {
	final WretchAlbumGridAdapter adapter;

	RelativeLayout root;
	ImageView cover;
	TextView title;
	TextView createdText;

	GridViewHolder7(WretchAlbumGridAdapter adapter) {
		this.adapter = adapter;
	}
}
