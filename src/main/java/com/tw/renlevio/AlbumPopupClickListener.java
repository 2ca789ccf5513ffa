/*
 * Dispatches taps on the album popup toolbar by view id, and reads and writes ActivityFb's shared
 * fields directly. The grid/list toggle flips albumListMode and swaps which of the two views is
 * visible. Sort advances the sortMode of the adapter for the current mode and then applies it.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.ImageButton;

/**
 * Handles the toolbar of the user's own Facebook album popup: back, grid/list toggle, refresh and
 * sort.
 */
final class AlbumPopupClickListener implements View.OnClickListener {
	final ActivityFb activity;
	private final ImageButton listToggleButton;

	AlbumPopupClickListener(ActivityFb activity, ImageButton listToggleButton) {
		this.activity = activity;
		this.listToggleButton = listToggleButton;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			activity.albumPopup.dismiss();
			break;
		case R.id.btnPopList:
			// The flag is flipped first, so the branch below acts on the new mode.
			activity.albumListMode = !activity.albumListMode;
			if (activity.albumListMode) {
				// The list, with its "create album" footer, is made the first time it is shown.
				if (activity.albumListAdapter == null && activity.albums != null) {
					activity.albumListView.addFooterView(View.inflate(activity, R.layout.item_header_create, null));
					activity.albumListAdapter = new AlbumListAdapter(activity, activity, activity.albums,
							activity.albumListView);
					activity.albumListView.setAdapter(activity.albumListAdapter);
				}
				// The button shows the icon of the mode it would switch to; list mode shows the
				// grid icon.
				listToggleButton.setBackgroundResource(R.drawable.ic_menu_grid);
				activity.albumGridView.setVisibility(View.GONE);
				activity.albumListView.setVisibility(View.VISIBLE);
			} else {
				listToggleButton.setBackgroundResource(R.drawable.ic_menu_list);
				activity.albumGridView.setVisibility(View.VISIBLE);
				activity.albumListView.setVisibility(View.GONE);
			}
			break;
		case R.id.btnRefresh:
			activity.showProgress("");
			// Refresh shows progress with an empty message before reloading the albums of "me".
			activity.loadAlbums("me", 0, -1, 0);
			break;
		case R.id.btnSort:
			// Sort acts on the adapter of the mode now on screen; in list mode that is the adapter
			// built on first show.
			if (!activity.albumListMode) {
				activity.albumAdapter.sortMode++;
				activity.applySortOrder(activity.albumAdapter.sortMode);
			} else {
				activity.albumListAdapter.sortMode++;
				activity.applySortOrder(activity.albumListAdapter.sortMode);
			}
			break;
		}
	}
}
