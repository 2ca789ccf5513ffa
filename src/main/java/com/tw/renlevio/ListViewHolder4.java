/*
 * Keeps the cover and title views of one list row for reuse by WretchListAdapter.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

final class ListViewHolder4 {
	final WretchListAdapter adapter;

	ImageView cover;
	TextView title;

	ListViewHolder4(WretchListAdapter adapter) {
		this.adapter = adapter;
	}

}
