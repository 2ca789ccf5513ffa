/*
 * Handles a tap in a friend list by showing the wait dialog and requesting that friend through
 * getFriend with the user's id, the position and mode 1.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class FriendItemClickListener2 
  implements AdapterView.OnItemClickListener {
  final ActivityFlickr activity;
  FriendItemClickListener2(ActivityFlickr flickr) { activity = flickr; }
  
  @Override
  public final void onItemClick(AdapterView<?> list, View arg1, int pos, long arg3) {
    activity.showProgressDialog(activity.getString(R.string.please_wait));
    activity.getFriend(activity.client.userNsid, pos, 1);
  }
  
}
