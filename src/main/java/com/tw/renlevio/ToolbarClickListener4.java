/*
 * Handles the friend popup toolbar by view id. Back closes the popup, refresh calls
 * loadOwnerAlbums with the user's guid behind a progress dialog, the sort button toggles search
 * mode, and the list button switches between the grid view and the list view.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

final class ToolbarClickListener4 implements View.OnClickListener {
	final ActivityWretch activity;
	private final EditText searchInput;
	private final ImageButton toggleButton;

	ToolbarClickListener4(ActivityWretch activityVar, ImageButton imageButton, EditText editText) {
		this.activity = activityVar;
		this.toggleButton = imageButton;
		this.searchInput = editText;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.activity.friendPopup.dismiss();
			return;
		case R.id.btnRefresh:
			ActivityWretch.showProgressDialog(this.activity, "");
			ActivityWretch.loadOwnerAlbums(this.activity, this.activity.wretchClient.yahooGuid);
			return;
		case R.id.btnSort:
			// The search bar's visibility decides the direction. Leaving search mode also clears
			// the input field.
			if (!this.activity.searchBar.isShown()) {
				ActivityWretch.switchSearchMode(this.activity, true);
				return;
			}

			ActivityWretch.switchSearchMode(this.activity, false);
			this.searchInput.setText("");
			return;
		case R.id.btnPopList:
			this.activity.isFriendListMode = !this.activity.isFriendListMode;
			if (this.activity.isFriendListMode) {

				// The list adapter is created lazily on the first switch. While searching it
				// starts from the filtered albums, so both views agree, and it is given the full
				// list's size.
				if ((this.activity.friendGridAdapter == null) && (this.activity.friendList != null)) {
					this.activity.friendGridAdapter = new AlbumInfoAdapter(this.activity, this.activity,
							this.activity.isSearchMode ? this.activity.friendListAdapter.albums
									: this.activity.friendList,
							this.activity.friendListView, this.activity.friendList.size());
					this.activity.friendListView.setAdapter(this.activity.friendGridAdapter);
				}

				// In list mode the button shows the grid icon, the mode a further tap returns to.
				this.toggleButton.setBackgroundResource(R.drawable.ic_menu_grid);
				this.activity.friendGridView.setVisibility(View.GONE);
				this.activity.friendListView.setVisibility(View.VISIBLE);
			} else {
				this.toggleButton.setBackgroundResource(R.drawable.ic_menu_list);
				this.activity.friendGridView.setVisibility(View.VISIBLE);
				this.activity.friendListView.setVisibility(View.GONE);
			}
			return;
		default:
		}
	}
}
