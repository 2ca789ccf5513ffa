/*
 * Routes taps on the album list to the activity: an item id of -1 opens the album-creation dialog,
 * and any other tap shows a wait message and loads the photos at that position.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class AlbumClickListener3 implements AdapterView.OnItemClickListener {

    final ActivityFb activity;
		
    AlbumClickListener3(ActivityFb activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View convertView, int position, long id) {    	
    	if (id == -1) {
    		this.activity.showCreateAlbumDialog();
    		return;
    	}
    	this.activity.showProgress(this.activity.getString(R.string.please_wait));
    	this.activity.loadAlbumPhotos(position, 1, -1);
    }
}
