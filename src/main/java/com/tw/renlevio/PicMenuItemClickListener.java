/*
 * Dispatches taps on the activity's menu by position: 1 shows albums or checks login first, 2
 * opens ActivityUpload with the real albums, 3 starts a login check, and 4 logs out by clearing
 * the API token, user, web cookies and albums. Position 0 and any position above 4 do nothing.
 * loginPending keeps a second tap from starting another login check until the message 6 handler
 * resets it.
 */
package com.tw.renlevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;

final class PicMenuItemClickListener implements AdapterView.OnItemClickListener{
    final ActivityPic activity;

    PicMenuItemClickListener(ActivityPic activity1) {
        activity = activity1;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (i != 0) {
            if (i == 1) {
                // A size above 1 means real albums are loaded beyond the create-album placeholder.
                if (activity.albums != null && activity.albums.size() > 1) {
                    activity.showAlbums(0);
                } else if (!activity.loginPending) {
                    activity.loginPending = true;
                    activity.showProgress(activity.getString(R.string.please_wait));
                    activity.api.checkLogin(2, 6, 0);
                }
            } else if (i == 2) {
                Intent intent = new Intent(activity, ActivityUpload.class);
                Bundle bundle = new Bundle();
                bundle.putInt("From", 4);
                bundle.putString("BucketId", "");
                // Albums are passed only when real ones exist. Otherwise ActivityUpload gets just
                // From and an empty BucketId.
                if (activity.albums != null && activity.albums.size() > 1) {
                    ArrayList arraylist = new ArrayList();
                    // The last entry is the "create album" placeholder
                    for (int j = 0; j < activity.albums.size() - 1; j++) {
                        arraylist.add((TypePicAlbum)activity.albums.get(j));
                    }

                    bundle.putParcelableArrayList("com.tw.socialalbum.album", arraylist);
                }
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else if (i == 3) {
                if (!activity.loginPending) {
                    activity.loginPending = true;
                    activity.showProgress(activity.getString(R.string.please_wait));
                    // arg1 0 makes the message 6 handler show the "logged in" toast, and -1
                    // carries no album index.
                    activity.api.checkLogin(0, 6, -1);
                }
            } else if (i == 4) {
                if (activity.api != null) {
                    activity.api.clearToken();
                    activity.api.clearUser();
                }
                // The sync manager instance is created before CookieManager is used, as older
                // Android versions require.
                CookieSyncManager.createInstance(activity.getApplicationContext());
                CookieManager cookiemanager = CookieManager.getInstance();
                cookiemanager.removeAllCookie();
                // Clearing the list leaves size 0, so the next album tap goes through the login
                // check again.
                if (activity.albums != null) {
                    activity.albums.clear();
                }
                activity.menuAdapter.setUserInfo(null);
                Toast.makeText(activity, activity.getString(R.string.logouted), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
