/*
 * Bound to one friend by index, a tap shows a wait message and loads the photos of the tapped
 * album.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an album of a friend's album list loads its photos.
 */
final class FriendAlbumItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityFb activity;
	private final int friendPosition;

	FriendAlbumItemClickListener(ActivityFb activity, int friendPosition) {
		this.activity = activity;
		this.friendPosition = friendPosition;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showProgress(activity.getString(R.string.please_wait));
		// position is the album's row in the friend's list, and friendPosition picks the friend.
		activity.loadAlbumPhotos(position, 2, friendPosition);
	}
}
