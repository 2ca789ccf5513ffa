/*
 * While search mode is on, filters the friend list after each text change by checking whether each
 * friend's lowercased id contains the trimmed, lowercased query. Matches go to both friend
 * adapters, and their positions in the full friendList are recorded in searchResultIndexes.
 */
package com.tw.renlevio;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

final class SearchTextWatcher2 implements TextWatcher {
	final ActivityWretch activity;
	private final EditText searchInput;

	SearchTextWatcher2(ActivityWretch activityVar, EditText editText) {
		this.activity = activityVar;
		this.searchInput = editText;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (this.activity.isSearchMode) {
			String query = this.searchInput.getText().toString().trim().toLowerCase();
			// k counts every friend, not only matches. For example, matches at positions 1 and 4
			// store 1 and 4.
			int k = 0;
			this.activity.searchResultIndexes.clear();
			ArrayList<PicInfo> list = this.activity.friendList;
			ArrayList<PicInfo> filteredList = new ArrayList<PicInfo>();

			// A blank query matches every friend.
			for (PicInfo wretchFriend : list) {
				if (wretchFriend.id.toLowerCase().contains(query)) {
					this.activity.searchResultIndexes.add(Integer.valueOf(k));
					filteredList.add(wretchFriend);
				}
				k++;
			}

			// The filtered list replaces the adapters' data, not the source friendList, which
			// stays complete.
			this.activity.friendListAdapter.albums = filteredList;
			this.activity.friendListAdapter.notifyDataSetChanged();

			if (this.activity.friendGridAdapter != null) {
				this.activity.friendGridAdapter.albums = filteredList;
				AlbumInfoAdapter.refreshAlbums(this.activity.friendGridAdapter);
			}
		}
	}
}
