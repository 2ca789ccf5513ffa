/*
 * Keeps a list row's child views, found once when the row is inflated, so getView can rebind them
 * on reuse.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ListViewHolder3 {
	ImageView cover;
	TextView folderName;
	TextView picNums;
	TextView lastModTime;
	TextView path;
	ImageView checkStateIcon;
	LinearLayout coverBorder;

	final FolderListAdapter3 adapter;

	ListViewHolder3(FolderListAdapter3 adapter) {
		this.adapter = adapter;
	}
}
