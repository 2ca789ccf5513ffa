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
		if (activity.busy) {
			activity.handler.sendEmptyMessage(3);
		} else {
			String albumId;
			// With a filter active, the clicked position indexes filterIndexes, which maps it back
			// to a position in friends. An empty filter list falls back to a direct lookup.
			if (activity.filtered && activity.filterIndexes.size() != 0) {
				albumId = ((WretchFriend) activity.friends.get(
						((Integer) activity.filterIndexes.get(position)).intValue()
					)).id;
			} else {
				albumId = ((WretchFriend) activity.friends.get(position)).id;
			}
			if (albumId != null && albumId.length() > 0) {
				ActivityWretch.setQuery(activity, "");

				String albumUrl = "http://tw.m.wretch.yahoo.com/album/" + albumId + "/page/";
				ActivityWretch.openAlbum(activity, albumUrl, albumId);
			}
		}
	}
}
