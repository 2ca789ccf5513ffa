/*
 * Shows a please-wait dialog and asks the activity to fetch the friend at the tapped position,
 * passing the current user's id and mode 2.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class FriendClickListener 
  implements AdapterView.OnItemClickListener {
  final ActivityFlickr activity;
  FriendClickListener(ActivityFlickr flickr) { activity = flickr; }
  
  @Override
  public final void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
    activity.showProgressDialog(activity.getString(R.string.please_wait));
    activity.getFriend(activity.client.userNsid, pos, 2);
  }
  
}
