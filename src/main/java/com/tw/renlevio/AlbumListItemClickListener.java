/*
 * Handles taps on the user's own album list. The last row is the empty placeholder that
 * FriendListLoadTask appends, so it opens the create-album dialog; any other row opens
 * ActivityShow for that album.
 */
package com.tw.renlevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class AlbumListItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityWretch activity;

	AlbumListItemClickListener(ActivityWretch activityVar) {
		this.activity = activityVar;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position != this.activity.albumList.size() - 1) {
			TypeWretchAlbum album = this.activity.albumList.get(position);
			Intent intent = new Intent(this.activity, ActivityShow.class);
			Bundle bundle = new Bundle();
			bundle.putInt("From", 2);
			bundle.putString("Title", album.title);
			// The grid comes from the user cover, not the album, so userCover must be set before
			// this list can be tapped.
			bundle.putString("Grid", this.activity.wretchClient.userCover.grid);
			bundle.putString("Book", String.valueOf(album.bookId));
			// A permission is public only if it equals public when lowercased; any other value
			// marks the album private.
			if (album.permission.toLowerCase().equals("public")) {
				bundle.putBoolean("IsPrivate", false);
			} else {
				bundle.putBoolean("IsPrivate", true);
			}

			intent.putExtras(bundle);
			this.activity.startActivity(intent);
		} else {
			ActivityWretch.showCreateAlbumDialog(this.activity);
		}
	}
}
