/*
 * Caches the cover and text views of one folder row; FolderListAdapter stores it as the row's tag.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

final class FolderViewHolder {
	ImageView cover;
	TextView folderName;
	TextView picCount;
	TextView lastModTime;
	TextView path;
	final FolderListAdapter adapter;
	
	FolderViewHolder(FolderListAdapter adapter){
		this.adapter = adapter;
	}
}
