/*
 * On a list item tap, shows the please-wait dialog and calls getFriend with the signed-in user's
 * id, the tapped position and mode 1.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class FriendItemClickListener 
  implements AdapterView.OnItemClickListener {
    final ActivityFlickr activity;
    FriendItemClickListener(ActivityFlickr activity_p) {
        activity = activity_p;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        activity.showProgressDialog(activity.getString(R.string.please_wait));
        activity.getFriend(activity.client.userNsid, pos, 1);
    }
}
