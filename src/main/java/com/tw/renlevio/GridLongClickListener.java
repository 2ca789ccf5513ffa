/*
 * Long-pressing a grid folder outside edit mode calls onFolderLongClick; the press is consumed in
 * every mode, so no ordinary click follows.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class GridLongClickListener implements
		android.widget.AdapterView.OnItemLongClickListener {

	final ActivitySocialAlbum activity;

	GridLongClickListener(ActivitySocialAlbum activity) {
		this.activity = activity;
	}

	/* 文件夹列表长按 */
	@Override
	public final boolean onItemLongClick(AdapterView adapterview, View view,
			int position, long id) {

		if (!activity.editMode) {
			activity.onFolderLongClick(position, false);
		}
		return true;
	}
}
