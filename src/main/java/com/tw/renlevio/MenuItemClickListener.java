/*
 * Dispatches taps on the function menu by position: my albums, friends, upload, login and logout.
 * Albums and friends reuse lists that are already loaded; otherwise they start a worker request on
 * the client, guarded by isLoading, which MessageHandler clears when the login check succeeds or
 * the auth page is opened. Logout clears tokens, web cookies and the cached lists.
 */
package com.tw.renlevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Toast;

final class MenuItemClickListener
  implements AdapterView.OnItemClickListener {
  final ActivityFlickr activity;
  MenuItemClickListener(ActivityFlickr flickr) { activity = flickr; }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    // Position 0 and positions above 5 do nothing.
    switch (pos) {

      case 1: // my albums
        if (activity.albumList != null && activity.albumList.size() > 0) {
          activity.onClickViewAlbums(0);
        }
        else {
          // isLoading keeps repeated taps from starting a second request while one is pending.
          if (!activity.isLoading) {
            activity.isLoading = true;
            activity.showProgressDialog(activity.getString(R.string.please_wait));
            activity.client.startIntWorker(2, 6, 0, -1);
          }
        }
        break;
      case 2: // friends
        if (activity.friendList != null && activity.friendList.size() > 0) {
          activity.searchUserPhotos(-1);
        }
        else {
          if (!activity.isLoading) {
            activity.isLoading = true;
            activity.showProgressDialog(activity.getString(R.string.please_wait));
            activity.client.startIntWorker(3, 6, -1, -1);
          }
        }
        break;
      case 3: // upload photos
        Intent intent_u = new Intent(activity, ActivityUpload.class);
        Bundle bundle_u = new Bundle();
        bundle_u.putInt("From", 5);
        bundle_u.putString("BucketId", "");
        if (activity.albumList != null && activity.albumList.size() > 0) {
          // The album list is attached only when non-empty, so otherwise the upload screen gets no
          // album key.
          bundle_u.putParcelableArrayList("com.tw.socialalbum.album", activity.albumList);
        }
        intent_u.putExtras(bundle_u);
        activity.startActivity(intent_u);
        break;
      case 4:// login
        if (!activity.isLoading) {
          activity.isLoading = true;
          activity.showProgressDialog(activity.getString(R.string.please_wait));
          activity.client.startIntWorker(0, 6, -1, -1);
        }
        break;
      case 5: // logout
        if (activity.client != null) {
          activity.client.clearTokens();
          activity.client.consumer.setTokenWithSecret("", "");
        }  
        
        // CookieSyncManager has to be created before CookieManager is used on older Android
        // versions; removing all cookies clears any session held by the app's WebView pages.
        CookieSyncManager.createInstance(activity.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie(); 
                
        if (activity.albumList != null) {
          activity.albumList.clear();
        }
        if (activity.friendList != null) {
          activity.friendList.clear();
        }
        
        // Passing nulls clears the icon and name that a successful login set through the handler.
        activity.funMenuAdapter.setUserInfo(null, null);
        Toast.makeText(activity, activity.getString(R.string.logouted), Toast.LENGTH_SHORT).show();
        break;
    }
  }

}
