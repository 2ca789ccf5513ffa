/*
 * Handles taps in ActivityFb's album list. The last position opens the create-album dialog. Any
 * other position shows a wait message and loads that album's photos with arguments 1 and -1; with
 * five albums, positions 0 to 3 load and 4 creates.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class AlbumItemClickListener2 implements AdapterView.OnItemClickListener {
	final ActivityFb activity;

	AlbumItemClickListener2(ActivityFb activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position != activity.albums.size() - 1) {
			activity.showProgress(activity.getString(R.string.please_wait));
			activity.loadAlbumPhotos(position, 1, -1);
		} else {
			activity.showCreateAlbumDialog();
		}
	}
}
