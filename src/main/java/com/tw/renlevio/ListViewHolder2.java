/*
 * Holds the child views of one inflated list row, so getView can refill a recycled row without
 * repeated findViewById lookups.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

final class ListViewHolder2 {

	ImageView coverView;
	TextView nameView;
	TextView picNumsView;
	TextView modTimeView;
	TextView pathView;
	TextView extraView;
	final ListAlbumAdapter2 adapter;

	ListViewHolder2(ListAlbumAdapter2 listAlbumAdapter2) {
		adapter = listAlbumAdapter2;
	}

}
