/*
 * Applies a sort choice from a dialog to the photo popup, then dismisses that dialog.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class SortOptionListener implements DialogInterface.OnClickListener {
	final ActivityShow activity;

	SortOptionListener(ActivityShow activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// If the popup already exists, re-sort in place and show it again; otherwise pass the
		// choice to showSortedPopupGrid.
		if(activity.popup != null)
		{
			if(activity.fromType == 1)
			{
				// An active selection is cleared before the local grid is re-sorted.
				if(activity.localGridAdapter.selectionMode)
					ActivityShow.applyChoiceMode(activity, true, null, -1);
				activity.localGridAdapter.sortType = which;
				activity.localGridAdapter.sortPhotos();
			}
			else
			{
				// Remote sort modes start at 2, so dialog item 0 becomes sortMode 2 and item 1
				// becomes 3.
				activity.remoteGridAdapter.sortMode = (which + 2);
				activity.remoteGridAdapter.sortItems();
			}
			// The popup reopens anchored under topLine, shifted down by popupYOffset.
			activity.popup.showAsDropDown(activity.topLine, 0,activity.popupYOffset);
		}
		else
		{
			ActivityShow.showSortedPopupGrid(activity, activity.fromType, which);
		}
		activity.dialog.dismiss();
	}
}
