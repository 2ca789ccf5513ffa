/*
 * Filters the friend grid and list by name as the search text changes, but only while isFiltering
 * is set. Each change rebuilds filteredIndices, which maps positions in the filtered views back to
 * friendList, and gives both adapters a new list of matches.
 */
package com.tw.renlevio;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

final class SearchTextWatcher 
  implements TextWatcher {
  final ActivityFlickr activity;
  private final EditText searchBox;
  SearchTextWatcher(ActivityFlickr flickr, EditText searchBox_g) {
    activity = flickr;
    searchBox = searchBox_g;
  }
  
  @Override
  public final void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {  
    
  }
  
  @Override
  public final void afterTextChanged(Editable s) {
    
    if (activity.isFiltering) {
      // Key and names are both lowercased, so matching ignores case and an empty key matches every
      // friend; e.g. key "ta" over names "beta", "gamma", "zeta" gives newAlbum [beta, zeta] and
      // filteredIndices [0, 2].
      String searchKey = searchBox.getText().toString().trim().toLowerCase();
      
      activity.filteredIndices.clear();
      
      ArrayList<AlbumItem2> newAlbum = new ArrayList<AlbumItem2>();
      int index = 0;
      for (AlbumItem2 album :  activity.friendList) {
        if (album.name.toLowerCase().contains(searchKey)) {
          activity.filteredIndices.add(index);
          newAlbum.add(album);
        }
        index++;
      }
      
      // friendGridAdapter is used without a null check; the list adapter is optional because it is
      // only created on the first switch to list mode.
      activity.friendGridAdapter.albums = newAlbum;    
      activity.friendGridAdapter.notifyDataSetChanged();
      
      if (activity.friendListAdapter != null) {
        activity.friendListAdapter.folders = newAlbum;
        activity.friendListAdapter.notifyDataSetChanged();
      }
      
    }
    
  }
  
  @Override
  public final void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

    
  }
  
}
