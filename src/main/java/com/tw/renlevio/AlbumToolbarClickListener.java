/*
 * Dispatches the album popup's toolbar buttons by view id. Back closes the popup, refresh reloads
 * the user's albums behind a progress dialog, sort steps the sortMode of whichever adapter is in
 * use, and the toggle switches between the grid view and the list view.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.ImageButton;

final class AlbumToolbarClickListener implements View.OnClickListener {
	final ActivityWretch activity;
	/**
	 * Toggle button whose background switches between the grid icon and the list icon.
	 */
	private final ImageButton toggleButton;

	AlbumToolbarClickListener(ActivityWretch activityVar, ImageButton imageButton) {
		this.activity = activityVar;
		this.toggleButton = imageButton;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.activity.albumPopup.dismiss();
			return;
		case R.id.btnRefresh:
			ActivityWretch.showProgressDialog(this.activity, "");
			ActivityWretch.loadMyAlbums(this.activity, 0);
			return;
		case R.id.btnSort:
			// isAlbumListMode picks the adapter. Its sortMode goes up by one and applySortOrder
			// receives the new value, so the chosen adapter must already exist.
			if (!this.activity.isAlbumListMode) {
				WretchAlbumGridAdapter adapterVar = this.activity.photoGridAdapter;
				adapterVar.sortMode = adapterVar.sortMode + 1;
				this.activity.applySortOrder(this.activity.photoGridAdapter.sortMode);
			} else {
				AlbumListAdapter5 adapterVar = this.activity.albumGridAdapter;
				adapterVar.sortMode = adapterVar.sortMode + 1;
				this.activity.applySortOrder(this.activity.albumGridAdapter.sortMode);
			}
			return;
		case R.id.btnPopList:
			this.activity.isAlbumListMode = !this.activity.isAlbumListMode;
			if (this.activity.isAlbumListMode) {
				// The list adapter and its create footer are built lazily on the first switch to
				// list mode. Later switches reuse them, so the footer is added only once.
				if (this.activity.albumGridAdapter == null && this.activity.albumList != null) {
					View headerCreateView = View.inflate(this.activity, R.layout.item_header_create, null);
					this.activity.albumListView.addFooterView(headerCreateView);
					this.activity.albumGridAdapter = new AlbumListAdapter5(this.activity, this.activity,
							this.activity.albumList, this.activity.albumListView);
					this.activity.albumListView.setAdapter(this.activity.albumGridAdapter);
				}

				// In list mode the button shows the grid icon, the mode a further tap would switch
				// to.
				this.toggleButton.setBackgroundResource(R.drawable.ic_menu_grid);
				this.activity.albumGridView.setVisibility(View.GONE);
				this.activity.albumListView.setVisibility(View.VISIBLE);
			} else {
				this.toggleButton.setBackgroundResource(R.drawable.ic_menu_list);
				this.activity.albumGridView.setVisibility(View.VISIBLE);
				this.activity.albumListView.setVisibility(View.GONE);
			}
			return;
		default:
		}
	}
}
