/*
 * Opens an album when a row is clicked, unless a load is already in progress; in that case it only
 * sends message 3. While filtering, the clicked position is translated through filteredAlbums to
 * the index in myAlbums. A non-empty name then shows progress and calls loadAlbums with request
 * type 3.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class AlbumSelectListener implements android.widget.AdapterView.OnItemClickListener 
{
	
	final ActivityFb activity;
	
	AlbumSelectListener(final ActivityFb dv) {
        activity = dv;
   }
	
    @Override
    public void onItemClick(final AdapterView<?> adapterview, final View view, int position, final long id)
    {
        if(activity.isBusy)
        {
        	activity.handler.sendEmptyMessage(3);
            return;
        }
        activity.isBusy = true;
        // While filtering, the clicked position refers to the filtered list
        if(activity.searchMode && activity.filteredAlbums.size() != 0)
            position = ((Integer)activity.filteredAlbums.get(position)).intValue();
        final String album_name = ((WretchInfo)activity.myAlbums.get(position)).name;
        if(album_name != null && album_name.length() > 0)
        {
        	activity.showProgress("");
            activity.loadAlbums(album_name, 3, position, -1);
        }
    }
}
