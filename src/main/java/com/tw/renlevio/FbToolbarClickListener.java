package com.tw.renlevio;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * Dispatches the toolbar buttons by view id.
 */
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
			this.activity.popup.dismiss();
			break;
		case R.id.btnRefresh:
			this.activity.showProgress("");
			this.activity.refresh();
			break;
		case R.id.btnPopList:
			// toggle between grid and list presentation
			this.activity.listMode = !this.activity.listMode;
			if (this.activity.listMode) {
				// The list adapter is created once, on the first switch to list mode, and only if
				// items exist. It shows search results while searching and items otherwise, but
				// its last argument is always items.size(). Later toggles reuse it as built.
				if (this.activity.listAdapter == null && this.activity.items != null) {
					this.activity.listAdapter = new FbListAdapter(this.activity,
							this.activity, !this.activity.searching ? this.activity.items
									: this.activity.search.results, this.activity.listView,
							this.activity.items.size());
					this.activity.listView.setAdapter(this.activity.listAdapter);
				}
				this.popListButton.setBackgroundResource(R.drawable.ic_menu_grid);
				this.activity.gridView.setVisibility(View.GONE);
				this.activity.listView.setVisibility(View.VISIBLE);
			} else {
				this.popListButton.setBackgroundResource(R.drawable.ic_menu_list);
				this.activity.gridView.setVisibility(View.VISIBLE);
				this.activity.listView.setVisibility(View.GONE);
			}
			break;
		case R.id.btnSort:
			// Hiding the sort bar also clears the search text.
			if (!this.activity.sortBar.isShown()) {
				this.activity.showSortBar(true);
			} else {
				this.activity.showSortBar(false);
				this.searchText.setText("");
			}
			break;
		}
	}
}
