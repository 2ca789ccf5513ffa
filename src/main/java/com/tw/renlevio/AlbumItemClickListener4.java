/*
 * Opens ActivityShow for the friend album tapped in the album list dialog, passing the title, grid
 * and book id in the extras.
 */
package com.tw.renlevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class AlbumItemClickListener4 implements AdapterView.OnItemClickListener {
	final ActivityWretch activity;

	AlbumItemClickListener4(ActivityWretch activityVar) {
		this.activity = activityVar;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes friendAlbums directly, so the adapter must show that list in the same
		// order. Friend albums are always sent as not private.
		BookInfo albumInfo = (BookInfo) this.activity.friendAlbums.get(position);
		Intent intent = new Intent(this.activity, ActivityShow.class);
		Bundle bundle = new Bundle();
		bundle.putInt("From", 2);
		bundle.putString("Title", albumInfo.title);
		bundle.putString("Grid", albumInfo.grid);
		bundle.putString("Book", String.valueOf(albumInfo.bookId));
		bundle.putBoolean("IsPrivate", false);
		intent.putExtras(bundle);
		this.activity.startActivity(intent);
	}
}
