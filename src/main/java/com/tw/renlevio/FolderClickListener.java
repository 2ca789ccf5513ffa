/*
 * Handles a tap on a folder, and folders without an id are ignored. Outside edit mode it opens the
 * folder's photos in ActivityShow. In single-select edit mode it runs the long-press handler with
 * the current chooseAction. In multi-select it toggles the folder's check state.
 */
package com.tw.renlevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class FolderClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final ActivitySocialAlbum activity;

	FolderClickListener(ActivitySocialAlbum activity) {
		this.activity = activity;
	}

	/* 文件夹列表点击 */
	@Override
	public final void onItemClick(AdapterView adapterview, View view,
			int position, long id) {
		TypeLocalFolder f = (TypeLocalFolder) activity.folders.get(position);

		if ((f.id != null) && (f.id.length() > 0)) {
			if (!activity.editMode) {
				Intent i = new Intent();
				i.setClass(activity, ActivityShow.class);
				Bundle bundle = new Bundle();
				bundle.putInt("From", 1);
				bundle.putString("BucketId", f.id);
				bundle.putString("Title", f.name);
				bundle.putParcelableArrayList("com.tw.socialalbum.folder",
						activity.folders);
				i.putExtras(bundle);

				activity.startActivity(i);
			} else {
				if (!activity.multiSelect) {
					activity.onFolderLongClick(position, activity.chooseAction, false);
				} else {
					// Flipping the flag moves checkedCount by one. Going from 0 to 1 swaps the
					// selection toolbar in for the normal one, and falling back to 0 undoes the
					// swap.
					Boolean b = !(Boolean) activity.checkedStates.get(position);
					activity.checkedStates.set(position, b);
					if (b) {
						activity.checkedCount++;
					} else {
						activity.checkedCount--;
					}

					if (activity.checkedCount > 0) {
						if (!activity.selectedToolbar.isShown()) {
							activity.selectedToolbar.setVisibility(View.VISIBLE);
							activity.normalToolbar.setVisibility(View.GONE);
						}
					} else {
						if (activity.selectedToolbar.isShown()) {
							activity.selectedToolbar.setVisibility(View.GONE);
							activity.normalToolbar.setVisibility(View.VISIBLE);
						}
					}
					// Both adapters are refreshed so the check marks redraw, and the second one
					// may not exist yet.
					activity.mainAdapter.notifyDataSetChanged();
					if (activity.secondAdapter != null) {
						activity.secondAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
}
