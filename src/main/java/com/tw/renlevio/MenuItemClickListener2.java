/*
 * Dispatches menu rows 1 to 6. Rows 1 and 2 show already loaded albums, or call login with request
 * type 2 or 3 when none are held. Other rows start login with types 5 or 0, start an upload, or
 * log out. Any other position does nothing.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener2 implements
		android.widget.AdapterView.OnItemClickListener {
	final ActivityFb activity;

	MenuItemClickListener2(final ActivityFb dv) {
		activity = dv;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterview, final View view,
			final int position, final long id) {
		switch (position) {
		case 1:
			// Needs more than one entry in albums, while row 2 needs only one in myAlbums.
			if (activity.albums != null && activity.albums.size() > 1)
				activity.showAlbums(0);
			else
				activity.login(2, 0);
			break;

		case 2:
			if (activity.myAlbums != null && activity.myAlbums.size() > 0)
				activity.showMyAlbums(-1);
			else
				activity.login(3, -1);
			break;

		case 3:
			activity.login(5, -1);
			break;

		case 4:
			activity.startUpload();
			break;

		case 5:
			activity.login(0, -1);
			break;

		case 6:
			activity.logout();
			break;
		}
	}
}
