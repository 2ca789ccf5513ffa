/*
 * Handles the friend popup toolbar: back closes the popup, the list button flips between grid and
 * list views of friends, refresh reloads contacts and the sort button shows or hides the search
 * bar. The list adapter is made lazily on the first switch, from the grid's filtered matches when
 * a filter is active so both views show the same friends.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

final class ToolbarClickListener
  implements View.OnClickListener {
  final ActivityFlickr activity;
  private final ImageButton listToggleButton;
  private final EditText searchBox;
  ToolbarClickListener(ActivityFlickr flickr, ImageButton btn_listToggle_g, EditText searchBox_g) {
    activity = flickr;
    listToggleButton = btn_listToggle_g;
    searchBox = searchBox_g;
  }
  
  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      
      case R.id.btnBack:
        activity.friendPopup.dismiss();
        break;
      case R.id.btnPopList: // toggle between grid and list view
        activity.isFriendListMode = !activity.isFriendListMode;
        if (activity.isFriendListMode) {  // show users list 
          
          if (activity.friendListAdapter == null && activity.friendList != null) {
            activity.friendListAdapter = new FolderListAdapter2(
                activity,
                activity, 
                activity.isFiltering ? activity.friendGridAdapter.albums
                           : activity.friendList, 
                activity.friendListView, 
                activity.friendList.size());
            activity.friendListView.setAdapter(activity.friendListAdapter);        
          }
          // The toggle icon shows the view a next tap switches to.
          listToggleButton.setBackgroundResource(R.drawable.ic_menu_grid);
          activity.friendGridView.setVisibility(View.GONE);
          activity.friendListView.setVisibility(View.VISIBLE);  
        }
        else {  // show users list by grid
          listToggleButton.setBackgroundResource(R.drawable.ic_menu_list);
          activity.friendGridView.setVisibility(View.VISIBLE);
          activity.friendListView.setVisibility(View.GONE);
        }
        break;
      case R.id.btnRefresh: // refresh list
        activity.showProgressDialog("");
        // The progress dialog opened here is closed when MessageHandler handles the contacts
        // result.
        activity.loadContacts(activity.client.userNsid);
        break;
      case R.id.btnSort: // btn search
        // createAlbumSortPopup gets true when the search bar is hidden and false when it is shown;
        // hiding also empties the box, which through SearchTextWatcher restores the full list
        // while filtering is still on.
        if (!activity.searchBar.isShown()) {
          activity.createAlbumSortPopup(true);
        }
        else {
          activity.createAlbumSortPopup(false);
          // search key empty
          searchBox.setText("");
        }
        break;
    }
  }
  
}
