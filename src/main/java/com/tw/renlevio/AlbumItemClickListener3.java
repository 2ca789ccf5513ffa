/*
 * Handles taps in the album list. A real row copies its folderName into the album field, selects
 * its albumId, resets the privacy index to 0 and closes the popup. A row whose id is -1 opens the
 * create-album dialog instead.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class AlbumItemClickListener3 implements AdapterView.OnItemClickListener {
	final ActivityUpload activity;

	AlbumItemClickListener3(ActivityUpload activity) {
		this.activity = activity;
	}

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        if (id != -1L) {
        	activity.uploadAlbumEdit.setText(activity.albumItems.get(position).folderName);
        	activity.selectedAlbumId = activity.albumItems.get(position).albumId;
        	activity.flickrPage = 0;
        	activity.albumPopup.dismiss();
        } else {
            ActivityUpload.showCreateAlbumDialog(activity);
        }
    }
}
