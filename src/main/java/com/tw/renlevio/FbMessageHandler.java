/*
 * Reacts to status messages sent to ActivityFb's handler, choosing a branch by msg.what: login
 * result (0), logout result (5), a searching notice (3), selected-user data (1), an album's photos
 * (17), the album list (13), the friend album list (15) and a friend-add result (10). msg.arg1,
 * msg.arg2 and msg.obj carry the branch-specific values. The branches read and write ActivityFb
 * fields directly, such as albums, myAlbums, filteredMyAlbums, selectedInfo and the loggingIn,
 * loggingOut and isBusy flags. They rebuild adapters, open ActivityShow, show toasts and, in
 * several branches, dismiss progressDialog. Any other what value falls through doing nothing.
 */
package com.tw.renlevio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Branches set adapters, show popups and show toasts, so the Handler built with this callback has
 * to deliver on the main thread.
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
      // obj is expected to be a Boolean login result; null counts as failure, and any other type
      // would throw ClassCastException.
      boolean hasAuth = msg.obj != null ? (Boolean)msg.obj : false;
      // After a successful login arg1 picks the follow-up: 0 shows a toast (when arg2 is 1) or
      // loads the user's own albums, 1 does nothing more, 2 to 5 open or load views, and other
      // values are ignored.
      if (hasAuth)
      {
        // enter the page after login
        if (msg.arg1 == 0)
        {
          if (msg.arg2 == 1)
          {
            Toast.makeText(activity, activity.getString(R.string.logined), Toast.LENGTH_SHORT).show();
          }
          else
          {
            // just get data
            activity.loadFriendAlbums(activity.albumController.mePath, msg.arg1, true);
          }
        }
        else if (msg.arg1 != 1)
        {
          if (msg.arg1 == 2)
          {
            activity.showAlbums(msg.arg2);
          }
          else if (msg.arg1 == 3)
          {
            activity.showMyAlbums(msg.arg2);
          }
          else if (msg.arg1 == 4)
          {
            // Same load as arg1 0, but the value 4 is what gets passed on to loadFriendAlbums.
            activity.loadFriendAlbums(activity.albumController.mePath, msg.arg1, true);
          }
          else if (msg.arg1 == 5)
          {
            Intent intent = new Intent(activity, ActivityShow.class);
            Bundle bundle = new Bundle();
            bundle.putInt("From", 3);
            bundle.putString("Title",
                activity.getString(R.string.fb_status_photos));
            bundle.putInt("FbType", 101);
            // With no selected user FbId is an empty string rather than null.
            bundle.putString("FbId", activity.selectedInfo != null ? activity.selectedInfo.id : "");
            intent.putExtras(bundle);

            activity.startActivity(intent);
          }
        }
      }
      else
      {
        Toast.makeText(activity, activity.getString(R.string.login_fail1),
            Toast.LENGTH_SHORT).show();
      }
      // Cleared on success and failure alike, so a later login attempt is not blocked.
      activity.loggingIn = false;
      break;
    case 5:
      boolean hasLogout = msg.obj != null ? (Boolean)msg.obj : false;
      if (hasLogout)
      {
        Toast.makeText(activity, activity.getString(R.string.logouted), Toast.LENGTH_SHORT)
            .show();
      }
      // Reset whether or not logout succeeded.
      activity.loggingOut = false;
      break;
    case 3:
      Toast.makeText(activity, activity.getString(R.string.searching), Toast.LENGTH_SHORT)
          .show();
      break;
    case 1:
      // Only a selected user with a non-empty id reaches funAdapter; a missing user or an empty id
      // shows the failure toast.
      if (activity.selectedInfo != null && activity.selectedInfo.id != null && !"".equals(activity.selectedInfo.id))
      {
        activity.funAdapter.setUser(activity.selectedInfo);
      }
      else
      {
        Toast.makeText(activity, activity.getString(R.string.getdata_fail),
            Toast.LENGTH_SHORT).show();
      }

      if (activity.progressDialog != null && activity.progressDialog.isShowing())
      {
        activity.progressDialog.dismiss();
      }
      break;
    case 17:
      // obj here is an Object[]: [0] is the photo list and [1] is an Integer index into myAlbums,
      // read only in the friend branch. arg1 is the album index and arg2 chooses which list it
      // indexes. A null array shows the no-photo toast.
      Object[] objs = (Object[]) msg.obj;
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
          // arg2 1 reads albums and the selected user; any other arg2 reads filteredMyAlbums and
          // the myAlbums entry at objs[1].
          bundle.putString("Title", ((TypeFbAlbum) activity.albums.get(msg.arg1)).name);
          bundle.putString("AlbumOwnerId", activity.selectedInfo.id);
          bundle.putString("AlbumOwnerName", activity.selectedInfo.title);
          bundle.putInt("FbType", 100);
          bundle.putString("FbAlbumId",
              ((TypeFbAlbum) activity.albums.get(msg.arg1)).id);
        }
        // a friend's album
        else
        {
          bundle.putString("Title", ((TypeFbAlbum) activity.filteredMyAlbums.get(msg.arg1)).name);
          bundle.putString("AlbumOwnerId", ((WretchInfo) activity.myAlbums
              .get((Integer) objs[1])).name);
          bundle.putString("AlbumOwnerName",
              ((WretchInfo) activity.myAlbums.get((Integer) objs[1])).id);
          bundle.putInt("FbType", 100);
          bundle.putString("FbAlbumId",
              ((TypeFbAlbum) activity.filteredMyAlbums.get(msg.arg1)).id);
        }
        intent.putExtras(bundle);

        activity.startActivity(intent);
      }
      else
      {
        Toast.makeText(activity, activity.getString(R.string.fb_nophoto), Toast.LENGTH_SHORT)
            .show();
      }
      if (activity.progressDialog != null && activity.progressDialog.isShowing())
      {
        activity.progressDialog.dismiss();
      }
      break;
    case 13:
      // arg1 3 handles the filtered friend albums. Every other value rebuilds the album grid from
      // albums, with arg1 1 also opening the popup, and 0 or 2 rebuilding the list adapter when
      // one already exists.
      if (msg.arg1 != 3)
      {
        if (activity.albums != null)
        {
          activity.albumAdapter = new AlbumGridAdapter4(activity,
              activity, activity.albums, activity.albumGridView);
          activity.albumGridView.setAdapter(activity.albumAdapter);

          if (msg.arg1 == 1)
          {
            activity.albumPopup.showAsDropDown(activity.anchorView, 0, activity.popupYOffset);
          }

          if ((msg.arg1 == 0 || msg.arg1 == 2) && activity.albumListAdapter != null)
          {
            activity.albumListAdapter = new AlbumListAdapter(activity,
                activity, activity.albums, activity.albumListView);
            activity.albumListView.setAdapter(activity.albumListAdapter);
          }
          activity.onAlbumsLoaded(msg.arg2);
        }
        else
        {
          Toast.makeText(activity, activity.getString(R.string.notfound_album),
              Toast.LENGTH_SHORT).show();
        }
      }
      else
      {
        if (activity.filteredMyAlbums != null && activity.filteredMyAlbums.size() > 0)
        {
          // Friend albums are shown only if their popup is already open; otherwise the filtered
          // list simply stays loaded.
          if (activity.myAlbumPopup.isShowing())
          {
            activity.showFriendAlbums(msg.arg2);
          }
        }
        else
        {
          Toast.makeText(activity,
              activity.getResources().getString(R.string.fb_noalbum), Toast.LENGTH_SHORT).show();
        }

        // isBusy is cleared only on this arg1 3 path, including when nothing was found.
        activity.isBusy = false;
      }

      if (activity.progressDialog != null && activity.progressDialog.isShowing())
      {
        activity.progressDialog.dismiss();
      }
      break;
    case 15:
      if (activity.myAlbums != null)
      {
        activity.myAlbumAdapter = new GridAlbumAdapter(activity,
            activity, activity.myAlbums, activity.myAlbumGridView);
        activity.myAlbumGridView.setAdapter(activity.myAlbumAdapter);
        // arg1 1 opens the popup below anchorView, with arg2 1 also entering search mode. Any
        // other arg1 rebuilds the list adapter, sized to myAlbums, only if one existed before.
        if (msg.arg1 == 1)
        {
          activity.myAlbumPopup.showAsDropDown(activity.anchorView, 0, activity.popupYOffset);
          if (msg.arg2 == 1)
          {
            activity.setSearchMode(true);
          }
        }
        else if (activity.listAlbumAdapter != null)
        {
          activity.listAlbumAdapter = new ListAlbumAdapter(
              activity, activity, activity.myAlbums,
              activity.myAlbumListView, activity.myAlbums.size());
          activity.myAlbumListView.setAdapter(activity.listAlbumAdapter);
        }
      }
      else
      {
        Toast.makeText(activity, activity.getString(R.string.notfound_friend),
            Toast.LENGTH_SHORT).show();
      }
      if (activity.progressDialog != null && activity.progressDialog.isShowing())
      {
        activity.progressDialog.dismiss();
      }
      break;
    case 10:
      boolean fbFriendAdded = msg.obj != null ? (Boolean)msg.obj : false;
      if (activity.progressDialog != null && activity.progressDialog.isShowing())
      {
        activity.progressDialog.dismiss();
      }
      if (fbFriendAdded)
      {
        Toast.makeText(activity, activity.getString(R.string.add_success), Toast.LENGTH_SHORT)
            .show();
        if (activity.albumAdapter != null)
        {
          // Reloads the "me" albums only once the grid adapter exists.
          activity.loadAlbums("me", 2, -1, 0);
        }
      }
      else
      {
        Toast.makeText(activity, activity.getString(R.string.add_fail), Toast.LENGTH_SHORT)
            .show();
      }
      break;
    }
    // Returning false lets Handler also run its own handleMessage after this callback.
    return false;
  }
}
