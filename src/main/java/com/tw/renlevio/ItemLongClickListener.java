/*
 * Long-press handler for both grids. Without the choice bar it opens the photo menu for the
 * pressed position; with it, it leaves choice mode. Mode 1 then refreshes the local adapter and
 * other modes the remote one. Returning true consumes the press, so no click follows.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ActivityShow activity;
	private final int mode;

	ItemLongClickListener(ActivityShow activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		if (mode == 1) {
			if(!activity.choiceBar.isShown())
				ActivityShow.showPhotoMenu(activity, position, mode);
			else
				ActivityShow.applyChoiceMode(activity, true, null, -1);
			activity.localGridAdapter.notifyDataSetChanged();
		} else {
			if(!activity.choiceBar.isShown())
				ActivityShow.showPhotoMenu(activity, position, mode);
			else
				ActivityShow.applyChoiceMode(activity, true, null, -1);
			activity.remoteGridAdapter.notifyDataSetChanged();
		}
		return true;
	}
}
