package com.tw.renlevio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Handles results posted to ActivityFb's handler. msg.what picks the event; arg1, arg2 and obj
 * carry its data.
 */
final class FbMessageHandler implements Handler.Callback
{
  final ActivityFb activity;

  FbMessageHandler(ActivityFb fbActivity)
  {
    activity = fbActivity;
  }

  @Override
  public final boolean handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
      // obj is the Boolean login result. Null counts as failure.
      boolean hasAuth = msg.obj != null ? (Boolean)msg.obj : false;
      if (hasAuth)
      {
        // enter the page after login
        if (msg.arg1 == 0)
        {
          if (msg.arg2 == 1)
          {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity, activity.getString(R.string.logined), 0).show();
          }
          else
          {
            // just get data
            activity.loadData(activity.account.accountId, msg.arg1, true);
          }
        }
        else if (msg.arg1 != 1)
        {
          if (msg.arg1 == 2)
          {
            activity.onSearchRequested(msg.arg2);
          }
          else if (msg.arg1 == 3)
          {
            activity.onUserInfoRequested(msg.arg2);
          }
          else if (msg.arg1 == 4)
          {
            activity.loadData(activity.account.accountId, msg.arg1, true);
          }
          else if (msg.arg1 == 5)
          {
            Intent intent = new Intent(activity, ActivityShow.class);
            Bundle bundle = new Bundle();
            bundle.putInt("From", 3);
            bundle.putString("Title",
                activity.getString(R.string.fb_status_photos));
            bundle.putInt("FbType", 101);
            // Passes an empty string when no user is known.
            bundle.putString("FbId", activity.user != null ? activity.user.id : "");
            intent.putExtras(bundle);

            activity.startActivity(intent);
          }
        }
      }
      else
      {
        Toast.makeText(activity, activity.getString(R.string.login_fail1),
            0).show();
      }
      // Cleared after success and failure alike, so another login can start.
      activity.isLoggingIn = false;
      break;
    case 5:
      boolean hasLogout = msg.obj != null ? (Boolean)msg.obj : false;
      if (hasLogout)
      {
        Toast.makeText(activity, activity.getString(R.string.logouted), 0)
            .show();
      }
      // Cleared whether or not logout succeeded.
      activity.isLoggingOut = false;
      break;
    case 3:
      Toast.makeText(activity, activity.getString(R.string.searching), 0)
          .show();
      break;
    case 1:
      // The user panel is shown only for a non-empty id. Otherwise the fetch is reported as
      // failed.
      if (activity.user != null && activity.user.id != null && !"".equals(activity.user.id))
      {
        activity.userPanel.showUser(activity.user);
      }
      else
      {
        Toast.makeText(activity, activity.getString(R.string.getdata_fail),
            0).show();
      }

      // Dismissed only when present and showing.
      if (activity.progressDialog != null && activity.progressDialog.isShowing())
      {
        activity.progressDialog.dismiss();
      }
      break;
    case 17:
      // obj holds the photo ArrayList at [0] and, for a friend album, an Integer index into
      // friends at [1]. arg1 indexes the album list that arg2 selects.
      Object[] objs = (Object[]) msg.obj;
      // A null obj counts as no photos.
      Boolean hasPhotos = objs != null && ((ArrayList) objs[0]).size() > 0;
      if (hasPhotos)
      {
        Intent intent = new Intent(activity, ActivityShow.class);
        Bundle bundle = new Bundle();
        bundle.putInt("From", 3);
        bundle.putParcelableArrayList("com.tw.socialalbum.photos_fb",
            (ArrayList) objs[0]);
        // one of my own albums
        if (msg.arg2 == 1)
        {
          bundle.putString("Title", ((TypeFbAlbum) activity.myAlbums.get(msg.arg1)).name);
          bundle.putString("AlbumOwnerId", activity.user.id);
          bundle.putString("AlbumOwnerName", activity.user.name);
          bundle.putInt("FbType", 100);
          bundle.putString("FbAlbumId",
              ((TypeFbAlbum) activity.myAlbums.get(msg.arg1)).id);
        }
        // a friend's album
        else
        {
          bundle.putString("Title", ((TypeFbAlbum) activity.friendAlbums.get(msg.arg1)).name);
          bundle.putString("AlbumOwnerId", ((FbUser) activity.friends
              .get((Integer) objs[1])).id);
          bundle.putString("AlbumOwnerName",
              ((FbUser) activity.friends.get((Integer) objs[1])).name);
          bundle.putInt("FbType", 100);
          bundle.putString("FbAlbumId",
              ((TypeFbAlbum) activity.friendAlbums.get(msg.arg1)).id);
        }
        intent.putExtras(bundle);

        activity.startActivity(intent);
      }
      else
      {
        Toast.makeText(activity, activity.getString(R.string.fb_nophoto), 0)
            .show();
      }
      if (activity.progressDialog != null && activity.progressDialog.isShowing())
      {
        activity.progressDialog.dismiss();
      }
      break;
    case 13:
      // arg1 3 means friend albums. Any other value means the user's own: 1 also opens the album
      // popup, and 0 or 2 rebuild the list adapter.
      if (msg.arg1 != 3)
      {
        if (activity.myAlbums != null)
        {
          activity.albumGridAdapter = new AlbumGridAdapter4(activity,
              activity, activity.myAlbums, activity.albumGridView);
          activity.albumGridView.setAdapter(activity.albumGridAdapter);

          if (msg.arg1 == 1)
          {
            activity.albumPopup.showAsDropDown(activity.anchorView, 0, activity.popupOffsetY);
          }

          // The list adapter is replaced only when one already exists.
          if ((msg.arg1 == 0 || msg.arg1 == 2) && activity.albumListAdapter != null)
          {
            activity.albumListAdapter = new AlbumListAdapter(activity,
                activity, activity.myAlbums, activity.albumListView);
            activity.albumListView.setAdapter(activity.albumListAdapter);
          }
          activity.onAlbumsLoaded(msg.arg2);
        }
        else
        {
          Toast.makeText(activity, activity.getString(R.string.notfound_album),
              0).show();
        }
      }
      else
      {
        if (activity.friendAlbums != null && activity.friendAlbums.size() > 0)
        {
          // Friend albums are shown only while the friend popup is open.
          if (activity.friendPopup.isShowing())
          {
            activity.showFriendAlbums(msg.arg2);
          }
        }
        else
        {
          Toast.makeText(activity,
              activity.getResources().getString(R.string.fb_noalbum), 0).show();
        }

        // Cleared whether or not friend albums were found.
        activity.isLoadingFriendAlbums = false;
      }

      if (activity.progressDialog != null && activity.progressDialog.isShowing())
      {
        activity.progressDialog.dismiss();
      }
      break;
    case 15:
      // arg1 1 opens the friend popup, and arg2 1 also enters a friend automatically. Otherwise an
      // existing list adapter is rebuilt.
      if (activity.friends != null)
      {
        activity.friendGridAdapter = new GridAlbumAdapter(activity,
            activity, activity.friends, activity.friendGridView);
        activity.friendGridView.setAdapter(activity.friendGridAdapter);
        if (msg.arg1 == 1)
        {
          activity.friendPopup.showAsDropDown(activity.anchorView, 0, activity.popupOffsetY);
          if (msg.arg2 == 1)
          {
            activity.autoEnterFriend(true);
          }
        }
        else if (activity.friendListAdapter != null)
        {
          activity.friendListAdapter = new ListAlbumAdapter(
              activity, activity, activity.friends,
              activity.friendListView, activity.friends.size());
          activity.friendListView.setAdapter(activity.friendListAdapter);
        }
      }
      else
      {
        Toast.makeText(activity, activity.getString(R.string.notfound_friend),
            0).show();
      }
      if (activity.progressDialog != null && activity.progressDialog.isShowing())
      {
        activity.progressDialog.dismiss();
      }
      break;
    case 10:
      boolean fbFriendAdded = msg.obj != null ? (Boolean)msg.obj : false;
      // The dialog closes before the result toast, on success or failure.
      if (activity.progressDialog != null && activity.progressDialog.isShowing())
      {
        activity.progressDialog.dismiss();
      }
      if (fbFriendAdded)
      {
        Toast.makeText(activity, activity.getString(R.string.add_success), 0)
            .show();
        // Own albums are reloaded only once the album grid adapter exists.
        if (activity.albumGridAdapter != null)
        {
          activity.loadAlbums("me", 2, -1, 0);
        }
      }
      else
      {
        Toast.makeText(activity, activity.getString(R.string.add_fail), 0)
            .show();
      }
      break;
    }
    // Returning false lets the Handler's own handleMessage run too.
    return false;
  }
}
