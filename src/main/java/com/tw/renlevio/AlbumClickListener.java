/*
 * Opens a friend's album list when a friend tile is tapped, using the activity's shared isBusy
 * flag so only one such load runs at a time; a tap during a load posts message 3, which
 * MessageHandler shows as a searching toast.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class AlbumClickListener 
  implements AdapterView.OnItemClickListener {
  final ActivityFlickr activity;
  AlbumClickListener(ActivityFlickr flickr) { activity = flickr; }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    if (!activity.isBusy) {
      activity.isBusy = true;
      int index = pos;
      // While a search filter is active the tapped position belongs to the filtered view, so it is
      // mapped back to a friendList index through filteredIndices; e.g. pos 1 with filteredIndices
      // [4, 7] gives index 7.
      if (activity.isFiltering && activity.filteredIndices.size() != 0) {
        index = activity.filteredIndices.get(pos);
      }
      
      String id_s = activity.friendList.get(index).id;
      if (id_s != null && id_s.length() > 0) {
        activity.showProgressDialog("");
        activity.loadAlbumList(activity.friendList.get(index).id, 3, index, -1);
      } else {
        // Nothing is loaded for an empty id, so the flag is released here; otherwise
        // MessageHandler resets it when handling message 13 with arg1 3.
        activity.isBusy = false;
      }
    }
    else {
      activity.handler.sendEmptyMessage(3);
    }
  }
  
}
