package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one grid cell's views, stored as the cell's tag.
 */
final class GridViewHolder7 {
	final PhotoGridAdapter adapter;

	RelativeLayout root;
	ImageView cover;
	TextView title;
	TextView createdText;

	GridViewHolder7(PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}
}
