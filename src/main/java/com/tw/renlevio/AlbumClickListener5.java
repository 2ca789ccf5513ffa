package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class AlbumClickListener5 implements android.widget.AdapterView.OnItemClickListener {
    
	AlbumClickListener5(final ActivityFb dv) {
        activity = dv;
    }

	final ActivityFb activity;
	
    @Override
    public void onItemClick(final AdapterView<?> adapterview, final View view, int position, final long id) {
        // A click while busy only sends message 3. An empty album name starts no request and
        // clears isBusy again.
        if(activity.isBusy)
            activity.handler.sendEmptyMessage(3);
        else
        {
            activity.isBusy = true;
            // While filtering, the clicked position refers to the filtered list
            if(activity.searchMode && activity.filteredAlbums.size() != 0)
                position = ((Integer)activity.filteredAlbums.get(position)).intValue();
            // The position must index infoList. With filtering on but no matches, the raw position
            // is used.
            final String album_name = ((WretchInfo)activity.myAlbums.get(position)).name;
            if(album_name != null && album_name.length() > 0)
            {
                activity.showProgress("");
                activity.loadAlbums(album_name, 3, position, -1);
            }
            else
                activity.isBusy = false;
        }
    }
}
