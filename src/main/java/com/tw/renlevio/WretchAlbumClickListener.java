package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the album for the clicked friend, unless the activity is busy.
 */
final class WretchAlbumClickListener implements AdapterView.OnItemClickListener {
	final ActivityWretch activity;

	WretchAlbumClickListener(ActivityWretch facebook) {
		this.activity = facebook;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// While busy, a click only posts message 3 to the handler and opens nothing.
		if (activity.isLoadingFriendAlbums) {
			activity.handler.sendEmptyMessage(3);
		} else {
			String albumId;
			// With a filter active, the clicked position indexes searchResultIndexes, which maps it
			// back to a position in friendList. An empty filter list falls back to a direct lookup.
			if (activity.isSearchMode && activity.searchResultIndexes.size() != 0) {
				albumId = activity.friendList.get(
						activity.searchResultIndexes.get(position)
					).id;
			} else {
				albumId = activity.friendList.get(position).id;
			}
			if (albumId != null && albumId.length() > 0) {
				ActivityWretch.showProgressDialog(activity, "");

				String albumUrl = "http://tw.m.wretch.yahoo.com/album/" + albumId + "/page/";
				ActivityWretch.fetchAlbums(activity, albumUrl, albumId);
			}
		}
	}
}
