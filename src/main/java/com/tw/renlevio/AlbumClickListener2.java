/*
 * Second friend tap handler that loads the tapped friend's album list in mode 3, guarded by the
 * shared isBusy flag; a tap while busy posts message 3 so the handler shows the searching toast.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class AlbumClickListener2 
  implements AdapterView.OnItemClickListener {
  final ActivityFlickr activity;
  AlbumClickListener2(ActivityFlickr flickr) { activity = flickr; }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    if (!activity.isBusy) {
      activity.isBusy = true;
      int index = pos;
      // The grid shows only matches while filtering, so the position is translated back to its
      // friendList index.
      if (activity.isFiltering && activity.filteredIndices.size() != 0) {
        index = activity.filteredIndices.get(pos);
      }
      
      String id_s = activity.friendList.get(index).id;
      // A friend with a null or empty id starts no load.
      if (id_s != null && id_s.length() > 0) {
        activity.showProgressDialog("");
        activity.loadAlbumList(activity.friendList.get(index).id, 3, index, -1);
      }  
    }
    else {
      activity.handler.sendEmptyMessage(3);
    }
  }
  
}
