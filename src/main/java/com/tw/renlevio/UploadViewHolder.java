/*
 * Holds one upload row's child views so getView can rebind a reused row without new lookups.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

final class UploadViewHolder {
	ImageView photo;
	TextView name;
	ImageView checkState;
	ImageView upOrDown;
	ImageView toWhere;
	
	final UploadStateAdapter adapter;
	
	UploadViewHolder(UploadStateAdapter adapter) {
		this.adapter = adapter;
	}
}
