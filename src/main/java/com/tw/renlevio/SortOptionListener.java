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
		// choice to showDimss.
		if(activity.dismiss != null)
		{
			if(activity.sourceType == 1)
			{
				if(activity.photoAdapter.multiSelect)
					activity.hidePicMenu(true, null, -1);
				activity.photoAdapter.sortType = which;
				activity.photoAdapter.sortPhotos();
			}
			else
			{
				// Remote sort modes start at 2, so choice 0 becomes sortMode 2.
				activity.remoteAdapter.sortMode = (which + 2);
				activity.remoteAdapter.sortItems();
			}
			activity.dismiss.showAsDropDown(activity.anchorView, 0,activity.dropDownOffset);
		}
		else
		{
			activity.showDimss(activity.sourceType, which);
		}
		activity.dialog.dismiss();
	}
}
