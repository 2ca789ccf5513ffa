/*
 * Cycles the remote grid to its next sort mode when it has items. Choice mode is left first if its
 * bar is showing. Each click raises sortMode by one before sortItems applies it.
 */
package com.tw.renlevio;

import android.view.View;

final class NextAlbumClickListener implements View.OnClickListener {
	final ActivityShow activity;

	NextAlbumClickListener(ActivityShow activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.remoteGridAdapter.items != null && activity.remoteGridAdapter.itemCount > 0)
		{
			if(activity.choiceBar.isShown())
				ActivityShow.applyChoiceMode(activity, true, null, -1);
			activity.remoteGridAdapter.sortMode = activity.remoteGridAdapter.sortMode + 1;
			activity.remoteGridAdapter.sortItems();
		}
	}
}
