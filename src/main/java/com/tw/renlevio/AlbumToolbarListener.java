/*
 * Handles the toolbar buttons of the album popup: back closes the popup, the list button flips
 * between grid and list views of albumList, refresh reloads the user's albums and sort advances
 * the current adapter's sort mode. The list adapter is built lazily on the first switch to list
 * mode, while the grid adapter is created by MessageHandler when album message 13 is handled.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.ImageButton;

final class AlbumToolbarListener 
  implements View.OnClickListener {
  final ActivityFlickr activity;
  private final ImageButton listToggleButton;
  AlbumToolbarListener(ActivityFlickr flickr, ImageButton btn_listToggle_g) {
    activity = flickr;
    listToggleButton = btn_listToggle_g;
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      
      case R.id.btnBack:
        activity.albumPopup.dismiss();
        break;
      case R.id.btnPopList: // toggle between grid and list view
        activity.isAlbumListMode = !activity.isAlbumListMode;
        
        if (activity.isAlbumListMode) {  // show albums list 
          
          // Created only once here; later reloads in modes 0 and 2 replace it in MessageHandler.
          // If albumList is still null no adapter is set and the list stays empty.
          if (activity.albumListAdapter == null && activity.albumList != null) {
            activity.albumListAdapter = new ListAlbumAdapter2(activity, activity, 
                                               activity.albumList, activity.albumListView);
            activity.albumListView.setAdapter(activity.albumListAdapter);         
          }
          // The toggle icon shows the view a next tap switches to: grid icon while in list mode,
          // list icon while in grid mode.
          listToggleButton.setBackgroundResource(R.drawable.ic_menu_grid);
          activity.albumGridView.setVisibility(View.GONE);
          activity.albumListView.setVisibility(View.VISIBLE);
        }
        else {  // show albums list by grid
          listToggleButton.setBackgroundResource(R.drawable.ic_menu_list);
          activity.albumGridView.setVisibility(View.VISIBLE);
          activity.albumListView.setVisibility(View.GONE);
        }
        break;
      case R.id.btnRefresh: // refresh list
        activity.showProgressDialog("");
        // Mode 0 makes MessageHandler refresh the adapters in place rather than reopening the
        // popup.
        activity.loadAlbumList(activity.client.userNsid, 0, -1, 0);
        break;
     case R.id.btnSort:
        if (!activity.isAlbumListMode) {
          // Each view's adapter keeps its own counter, which is only incremented here and then
          // passed to sortAlbums.
          activity.albumGridAdapter.sortMode++;
          activity.sortAlbums(activity.albumGridAdapter.sortMode);
        }
        else {
          activity.albumListAdapter.sortMode++;
          activity.sortAlbums(activity.albumListAdapter.sortMode);
        }
        break;
    }
  }
  
}
