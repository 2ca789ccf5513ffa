/*
 * Runs on the activity handler's thread and turns result messages, told apart by what, into UI
 * steps. Message 18 opens ActivityShow with photos, 13 rebuilds album adapters, 6 reacts to a
 * login check, 8 and 9 carry the token exchange, 10 reports album creation, 1 installs user info
 * and 3 shows a toast. AlbumLoadTask and PhotoLoadTask post 13 and 18, and the other codes match
 * arguments the listeners pass to api calls. arg1 and arg2 carry the flow step and its value, so a
 * login started for one action resumes it.
 */
package com.tw.renlevio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

final class PicMessageCallback implements Handler.Callback{
    final ActivityPic activity;

    PicMessageCallback(ActivityPic activity1) {
        activity = activity1;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch(message.what) {
            case 18:
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                Boolean flag = Boolean.valueOf(false);
                // A null or empty photo list counts as "no photo" and only shows a toast.
                if (message.obj != null && ((ArrayList)message.obj).size() > 0) {
                    flag = Boolean.valueOf(true);
                }
                if (flag.booleanValue()) {
                    Intent intent = new Intent(activity, ActivityShow.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("From", 4);
                    String s = "";
                    // arg2 is 1 when PhotoLoadTask sent the message, and arg1 is then an index
                    // into albums.
                    if (message.arg2 == 1) {
                        s = ((TypePicAlbum)activity.albums.get(message.arg1)).title;
                    }
                    bundle.putString("Title", s);
                    bundle.putParcelableArrayList("com.tw.socialalbum.photos_pic", (ArrayList)message.obj);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.nophoto), Toast.LENGTH_SHORT).show();
                }
                break;
            case 13:
                if (activity.albums != null) {
                    if (activity.gridAdapter != null) {
                        // Shuts down the old adapter's loader before replacing it, so its threads
                        // stop taking new work.
                        activity.gridAdapter.stopLoading();
                    }
                    activity.gridAdapter = new GridAlbumAdapter3(activity, activity, activity.albums, activity.albumGrid);
                    activity.albumGrid.setAdapter(activity.gridAdapter);
                    // arg1 is the mode given to AlbumLoadTask: 1 opens the album popup below
                    // anchorView.
                    if (message.arg1 == 1)
                        activity.popupWindow.showAsDropDown(activity.anchorView, 0, activity.dropDownOffset);
                    else if ((message.arg1 == 2 || message.arg1 == 0) && activity.listAdapter != null) {
                        // Reached for mode 2 or 0 only if a list adapter already exists, so the
                        // list view gets a fresh adapter over the reloaded albums.
                        activity.listAdapter.stopLoading();
                        activity.listAdapter = new ListAlbumAdapter3(activity, activity, activity.albums, activity.albumList);
                        activity.albumList.setAdapter(activity.listAdapter);
                    }
                    // arg2 is the extra value from AlbumLoadTask, used as the sort mode.
                    activity.sortAlbums(message.arg2);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.noalbum), Toast.LENGTH_SHORT).show();
                }
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                break;
            case 3:
                Toast.makeText(activity, activity.getString(R.string.searching), Toast.LENGTH_SHORT).show();
                break;
            case 6:
                // Cleared first so the menu can start another login check whatever the outcome.
                activity.loginPending = false;
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                Boolean flag1 = Boolean.valueOf(false);
                // obj holds a Boolean, and null counts as failure.
                if (message.obj != null) {
                    flag1 = (Boolean)message.obj;
                }
                if (flag1.booleanValue()) {
                    // arg1 names the action that waited on login: 0 shows a toast, 1 opens
                    // create-album, 2 shows albums at arg2, 3 does nothing and 4 loads user info.
                    if (message.arg1 == 0) {
                        Toast.makeText(activity, activity.getString(R.string.logined), Toast.LENGTH_SHORT).show();
                    } else if (message.arg1 == 1) {
                        activity.showCreateAlbumDialog();
                    } else if (message.arg1 == 2) {
                        activity.showAlbums(message.arg2);
                    } else if (message.arg1 == 3) {
                    } else if (message.arg1 == 4) {
                        activity.showProgress("");
                        activity.api.loadUserInfo(activity.handler);
                    }
                } else {
                    // On failure it opens ActivityAuth with the API's auth URL, request code 4,
                    // and the pending action in FromDetail. An empty URL only shows a toast.
                    int k = message.arg1;
                    String s1 = activity.api.getAuthUrl();
                    if (s1 != null && s1.length() > 0) {
                        Intent intent1 = new Intent(activity, ActivityAuth.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("AuthUrl", s1);
                        bundle1.putInt("From", 4);
                        bundle1.putInt("FromDetail", k);
                        intent1.putExtras(bundle1);
                        activity.startActivityForResult(intent1, 4);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.login_fail1), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 8:
                // A null string in obj ends the flow with a toast. Otherwise the access-token
                // request reports back as message 9, carrying arg1 forward.
                String s2 = (String)message.obj;
                if (s2 != null) {
                    activity.api.requestAccessToken(s2, message.arg1, 9);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.login_fail2), Toast.LENGTH_SHORT).show();
                }
                break;
            case 9:
                Boolean flag2 = Boolean.valueOf(false);
                if (message.obj != null) {
                    flag2 = (Boolean)message.obj;
                }
                // On success user info is loaded for every arg1, with a progress dialog only when
                // arg1 is 4, and then the pending action from arg1 runs.
                if (flag2.booleanValue()) {
                    if (message.arg1 == 4) {
                        activity.showProgress("");
                    }
                    activity.api.loadUserInfo(activity.handler);
                    if (message.arg1 == 0) {
                        Toast.makeText(activity, activity.getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                    } else if (message.arg1 == 1) {
                        activity.showCreateAlbumDialog();
                    } else if (message.arg1 == 2) {
                        activity.showAlbums(message.arg2);
                    } else if (message.arg1 == 3) {
                    } else if (message.arg1 == 4) {
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.login_fail1), Toast.LENGTH_SHORT).show();
                }
                break;
            // Result of the createAlbum call made with code 10.
            case 10:
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                Boolean flag3 = Boolean.valueOf(false);
                if (message.obj != null) {
                    flag3 = (Boolean)message.obj;
                }
                if (flag3.booleanValue()) {
                    Toast.makeText(activity, activity.getString(R.string.add_success), Toast.LENGTH_SHORT).show();
                    if (activity.gridAdapter != null) {
                        // Mode 2 reaches message 13, which also rebuilds the list adapter if one
                        // exists.
                        activity.loadAlbums(2);
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.add_fail), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // User-info result: on success the menu shows the API's current user.
                Boolean flag4 = Boolean.valueOf(false);
                if (message.obj != null) {
                    flag4 = (Boolean)message.obj;
                }
                if (flag4.booleanValue()) {
                    activity.menuAdapter.setUserInfo(activity.api.user);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.getdata_fail), Toast.LENGTH_SHORT).show();
                }
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage also run for every message.
        return false;
    }
}
