/*
 * Handles a tap on a friend row. While friend albums are still loading, it only sends message 3 to
 * the activity's handler. Otherwise it resolves the tapped friend's id, shows a progress dialog
 * and starts fetching that friend's album pages.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class WretchAlbumClickListener2 implements AdapterView.OnItemClickListener {
	final ActivityWretch activity;

	WretchAlbumClickListener2(ActivityWretch facebook) {
		this.activity = facebook;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.isLoadingFriendAlbums) {
			activity.handler.sendEmptyMessage(3);
		} else {
			String albumId;
			// When filtering, position is an index into searchResultIndexes rather than friendList.
			// An empty searchResultIndexes list means positions map straight onto friendList.
			if (activity.isSearchMode && activity.searchResultIndexes.size() != 0) {
				albumId = activity.friendList.get(
						activity.searchResultIndexes.get(position)
					).id;
			} else {
				albumId = activity.friendList.get(position).id;
			}
			// A null or empty id does nothing, so no dialog appears and no fetch starts.
			if (albumId != null && albumId.length() > 0) {
				ActivityWretch.showProgressDialog(activity, "");

				String albumUrl = "http://tw.m.wretch.yahoo.com/album/" + albumId + "/page/";
				ActivityWretch.fetchAlbums(activity, albumUrl, albumId);
			}
		}
	}
}
