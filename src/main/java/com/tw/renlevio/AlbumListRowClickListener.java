/*
 * Opens albums from the list view. It spots the create row by its id instead of its position, then
 * opens ActivityShow for any other row.
 */
package com.tw.renlevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class AlbumListRowClickListener implements AdapterView.OnItemClickListener {
	final ActivityWretch activity;

	AlbumListRowClickListener(ActivityWretch activityVar) {
		this.activity = activityVar;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the footer row has id -1
		if (id == -1L) {
			ActivityWretch.showCreateAlbumDialog(this.activity);
			return;
		}

		// The footer is added after the list items, so positions below it index albumList
		// directly.
		TypeWretchAlbum album = this.activity.albumList.get(position);
		Intent intent = new Intent(this.activity, ActivityShow.class);
		Bundle bundle = new Bundle();
		bundle.putInt("From", 2);
		bundle.putString("Title", album.title);
		// The grid comes from userCover, so the cover must be loaded before rows are tapped.
		bundle.putString("Grid", this.activity.wretchClient.userCover.grid);
		bundle.putString("Book", String.valueOf(album.bookId));
		if (album.permission.toLowerCase().equals("public")) {
			bundle.putBoolean("IsPrivate", false);
		} else {
			bundle.putBoolean("IsPrivate", true);
		}

		intent.putExtras(bundle);
		this.activity.startActivity(intent);
	}
}
