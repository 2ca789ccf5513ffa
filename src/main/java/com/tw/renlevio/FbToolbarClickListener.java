/*
 * Routes clicks from the album popup's toolbar by view id. Back dismisses the popup, refresh shows
 * progress and reloads photos, the list button toggles between grid and list views, and the sort
 * button opens or closes the search bar. It reads and changes ActivityFb fields directly.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

final class FbToolbarClickListener implements View.OnClickListener {
	final ActivityFb activity;
	private final ImageButton popListButton;
	private final EditText searchText;

	FbToolbarClickListener(ActivityFb activity, ImageButton popListButton, EditText searchText) {
		this.activity = activity;
		this.popListButton = popListButton;
		this.searchText = searchText;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.activity.myAlbumPopup.dismiss();
			break;
		case R.id.btnRefresh:
			this.activity.showProgress("");
			this.activity.refreshPhotos();
			break;
		case R.id.btnPopList:
			// toggle between grid and list presentation
			this.activity.friendListMode = !this.activity.friendListMode;
			if (this.activity.friendListMode) {
				// The list adapter is created on the first switch to list mode, if myAlbums is
				// loaded, and reused after that; in search mode it gets the grid adapter's albums
				// instead of myAlbums.
				if (this.activity.listAlbumAdapter == null && this.activity.myAlbums != null) {
					this.activity.listAlbumAdapter = new ListAlbumAdapter(this.activity,
							this.activity, !this.activity.searchMode ? this.activity.myAlbums
									: this.activity.myAlbumAdapter.albums, this.activity.myAlbumListView,
							this.activity.myAlbums.size());
					this.activity.myAlbumListView.setAdapter(this.activity.listAlbumAdapter);
				}
				this.popListButton.setBackgroundResource(R.drawable.ic_menu_grid);
				this.activity.myAlbumGridView.setVisibility(View.GONE);
				this.activity.myAlbumListView.setVisibility(View.VISIBLE);
			} else {
				this.popListButton.setBackgroundResource(R.drawable.ic_menu_list);
				this.activity.myAlbumGridView.setVisibility(View.VISIBLE);
				this.activity.myAlbumListView.setVisibility(View.GONE);
			}
			break;
		case R.id.btnSort:
			// The bar's current visibility decides the direction, and closing it also empties the
			// search text.
			if (!this.activity.searchBarLayout.isShown()) {
				this.activity.setSearchMode(true);
			} else {
				this.activity.setSearchMode(false);
				this.searchText.setText("");
			}
			break;
		}
	}
}
