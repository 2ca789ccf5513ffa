package com.tw.renlevio;

import android.view.View;

final class NextAlbumClickListener implements View.OnClickListener {
	final ActivityShow activity;

	NextAlbumClickListener(ActivityShow activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Needs a non-empty remote list. Each tap raises sortMode by one, with no wrap here.
		if(activity.remoteAdapter.items != null && activity.remoteAdapter.itemCount > 0)
		{
			if(activity.picMenu.isShown())
				activity.hidePicMenu(true, null, -1);
			activity.remoteAdapter.sortMode = activity.remoteAdapter.sortMode + 1;
			activity.remoteAdapter.sortItems();
		}
	}
}
