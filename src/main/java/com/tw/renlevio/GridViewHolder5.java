/*
 * Keeps a grid cell's child views, found once at inflation, so getView can rebind them when the
 * cell is reused.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GridViewHolder5 {
	final FolderGridAdapter adapter;
	ImageView cover;
	TextView title;
	RelativeLayout root;
	ImageView checkedOn;
	ImageView checkedOff;

	GridViewHolder5(FolderGridAdapter adapter) {
		this.adapter = adapter;
	}
}
