/*
 * Runs on the activity's handler and turns results from background workers into UI actions; what
 * selects the case and arg1, arg2 and obj carry mode, index and payload. Codes 6 and 9 finish
 * login checks and logins and then continue the action named by arg1, 7 opens the auth page, 10
 * reports an add, 13 and 15 install adapters for album and friend lists that loaders stored in
 * activity fields, and 18 opens the photo viewer. Most cases close the progress dialog opened by
 * the listener that started the request. Returning false lets the Handler still run its own
 * handleMessage.
 */
package com.tw.renlevio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

final class MessageHandler 
  implements Handler.Callback {
  final ActivityFlickr activity;
  MessageHandler(ActivityFlickr flickr) { activity = flickr; }
  
  @Override
  public final boolean handleMessage(Message msg) {
    // Boxed so msg.obj can be cast straight into it; a null obj leaves it false.
    Boolean isSuccess;
    boolean isUpdateUsername;
    switch(msg.what) {
      
      // Posted by the album click listeners when isBusy is already set.
      case 3: // a request is still running
        Toast.makeText(activity, activity.getString(R.string.searching), Toast.LENGTH_SHORT).show();
        break;
                
      case 6: // login check result
        isSuccess = false;
        if (msg.obj != null) {
          isSuccess = (Boolean)msg.obj;
        }
        
        // arg1 names the action waiting on the login check: 0 shows a logged-in toast, 2 opens
        // album arg2, 3 searches user photos for arg2, 4 refreshes the menu's icon and name, and 1
        // only closes the dialog.
        if (isSuccess) {
          activity.isLoading = false;
          if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
          }
          
          if (msg.arg1 == 0) {
            Toast.makeText(activity, activity.getString(R.string.logined), Toast.LENGTH_SHORT).show(); 
          }
          else if (msg.arg1 == 1) {
            // nothing to do
          }
          else if (msg.arg1 == 2) {
            activity.onClickViewAlbums(msg.arg2);
          }
          else if (msg.arg1 == 3) {
            activity.searchUserPhotos(msg.arg2);
          } 
          else if (msg.arg1 == 4) {
            activity.funMenuAdapter.setUserInfo(activity.client.buddyIconUrl, activity.client.username);
          }
        }
        else {
          // On failure a StringResultPoster thread is started with the client and the same arg1;
          // isLoading stays set and the progress dialog stays open here.
          Thread tokenThread = new Thread(new StringResultPoster(activity.client, msg.arg1));
          tokenThread.start();
        } 
        break;
        
      case 7: // open the auth page
        // isLoading is cleared before leaving for the browser so menu actions work again after
        // returning.
        activity.isLoading = false;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
        
        final String url;
        if (msg.obj != null) {
          url = (String)msg.obj;
        }
        else {
          url = "";
        }
        // A missing URL arrives as a null obj and becomes the empty string, so both cases end in
        // the login failure toast.
        if (url != null && url.length() > 0) {
          Intent intent = new Intent();
          intent.setClass(activity, ActivityAuth.class);
          Bundle bundle = new Bundle();
          bundle.putString("AuthUrl", url);
          bundle.putInt("From", 5);
          // FromDetail passes arg1 through the auth screen, and its result returns to the activity
          // under REQUEST_CODE_BROWSER.
          bundle.putInt("FromDetail", msg.arg1);
          intent.putExtras(bundle);
          activity.startActivityForResult(intent, ActivityFlickr.REQUEST_CODE_BROWSER);
        }
        else {
          Toast.makeText(activity, activity.getString(R.string.login_fail1), Toast.LENGTH_SHORT).show();
        }
        break;
        
      case 9: // login result
        isSuccess = false;
        if (msg.obj != null) {
          isSuccess = (Boolean)msg.obj;
        }
        
        // Same arg1 dispatch as the login check, except the menu header is always updated first
        // and arg1 4 needs nothing more.
        if (isSuccess) { // login success 
          activity.funMenuAdapter.setUserInfo(activity.client.buddyIconUrl, activity.client.username);
          if (msg.arg1 == 0) {
            Toast.makeText(activity, activity.getString(R.string.login_success), Toast.LENGTH_SHORT).show();
          }
          else if (msg.arg1 == 1) {
            // nothing to do
          }
          else if (msg.arg1 == 2) {
            activity.onClickViewAlbums(msg.arg2);
          }
          else if (msg.arg1 == 3) {
            activity.searchUserPhotos(msg.arg2);
          }
        }
        else {
          Toast.makeText(activity, activity.getString(R.string.login_fail3), Toast.LENGTH_SHORT).show();
        }
        break;
        
      case 10: // add result
        isUpdateUsername = false;
        if (msg.obj != null) {
          isUpdateUsername = (Boolean)msg.obj;
        }
        
        // obj holds whether the add succeeded; on success albums are reloaded in mode 2 only if a
        // grid adapter exists, meaning the album views were built at least once.
        if (isUpdateUsername) {
          Toast.makeText(activity, activity.getString(R.string.add_success), Toast.LENGTH_SHORT).show();  
          if (activity.albumGridAdapter != null) {
            activity.loadAlbumList(activity.client.userNsid, 2, -1, 0);
          }
        }
        else {
          Toast.makeText(activity, activity.getString(R.string.add_fail), Toast.LENGTH_SHORT).show();
        }
        
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
                
        break;

      case 13:
        
        // arg1 is the loader mode: 3 means a friend's albums, with arg2 as the friend index; other
        // modes mean the user's own albums, with arg2 passed to sortAlbums.
        if (msg.arg1 == 3) {
          // show album list dialog 
          if (activity.friendAlbumList != null && activity.friendAlbumList.size() > 0) {
            // The dialog is built only while the friend popup is still open, so a result arriving
            // after the popup closed is dropped.
            if (activity.friendPopup.isShowing()) {
              activity.createAlbumListDialog(msg.arg2);
            }
          }
          else {
            Toast.makeText(activity, activity.getResources().getString(R.string.noalbum), Toast.LENGTH_SHORT).show();
          }      
            
          // Releases the flag set by the album click listeners, also when no album was found.
          activity.isBusy = false;
        }
        else {
          if (activity.albumList != null) {
              
            if (activity.albumGridAdapter != null) {
              // The old adapter is stopped before a new one is bound to the grid.
              activity.albumGridAdapter.stop();
            }
            activity.albumGridAdapter = new GridAlbumAdapter2(activity, activity, 
                                                           activity.albumList, activity.albumGridView);
            activity.albumGridView.setAdapter(activity.albumGridAdapter);
            // Mode 1 opens the album popup below anchorView; modes 0 and 2 refresh in place,
            // rebuilding the list adapter only if list mode already created one.
            if (msg.arg1 == 1) {
              activity.albumPopup.showAsDropDown(activity.anchorView, 0, activity.popupOffsetY);
            }
            if ((msg.arg1 == 0 || msg.arg1 == 2) && activity.albumListAdapter != null) {
              activity.albumListAdapter.stop();
              activity.albumListAdapter = new ListAlbumAdapter2(activity, activity, 
                                                            activity.albumList, activity.albumListView);
              activity.albumListView.setAdapter(activity.albumListAdapter);  
            }                 
            activity.sortAlbums(msg.arg2);
              
          }
          else {
            Toast.makeText(activity, activity.getString(R.string.noalbum), Toast.LENGTH_SHORT).show();
          }    
        }
           
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
        break;
                
      case 15: // friend list loaded
        if (activity.friendList != null){     
          
          if (activity.friendGridAdapter != null) {
            // shutdown is called on the old adapter before a new AlbumGridAdapter replaces it.
            activity.friendGridAdapter.shutdown();
          }
          activity.friendGridAdapter = new AlbumGridAdapter(activity, activity, 
                                                         activity.friendList, activity.friendGridView);
          activity.friendGridView.setAdapter(activity.friendGridAdapter);  
          
          // arg1 1 opens the friend popup, and arg2 1 also opens the sort popup; for other modes
          // only an existing list adapter is rebuilt with the new list.
          if (msg.arg1 == 1) {
            activity.friendPopup.showAsDropDown(activity.anchorView, 0, activity.popupOffsetY);  
            if (msg.arg2 ==1) {
              activity.createAlbumSortPopup(true);
            }        
          }
          else if (activity.friendListAdapter != null) {
            activity.friendListAdapter.shutdown();
        
            activity.friendListAdapter = new FolderListAdapter2(activity, 
                                                             activity, activity.friendList, activity.friendListView, activity.friendList.size());
            activity.friendListView.setAdapter(activity.friendListAdapter);
          }          
        }   
        else {
          // friendList is null when ContactsLoader got an empty response or its parse gave null.
          Toast.makeText(activity, activity.getString(R.string.notfound_friend), Toast.LENGTH_SHORT).show();
        }
           
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
        break;
        
      case 18: // photo list of one album loaded
        // The dialog closes first because both outcomes leave it with nothing to wait for.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
          
        isSuccess = false;

        // obj is the photo list from PhotoListLoader, null on a failed request; an empty list also
        // counts as no photos.
        if (msg.obj != null) {
          ArrayList infoList = (ArrayList)msg.obj;
          if (infoList.size() > 0) {
            isSuccess = true;
          }  
        }
          
        if (isSuccess) {
          Intent intent = new Intent(activity, ActivityShow.class);
          Bundle bundle = new Bundle();
          bundle.putInt("From", 5);
          String title = "";
          // arg2 is the loader mode: 1 takes the title from the user's albumList, any other value
          // from friendAlbumList, with arg1 as the index into that list.
          if (msg.arg2 == 1) {
              title = activity.albumList.get(msg.arg1).title;
          }
          else {
              title = activity.friendAlbumList.get(msg.arg1).title;
          }
          bundle.putString("Title", title);
          bundle.putParcelableArrayList("com.tw.socialalbum.photos_fl", (ArrayList)msg.obj);
          intent.putExtras(bundle);
          activity.startActivity(intent);     
        }
        else {
          Toast.makeText(activity, activity.getString(R.string.nophoto), Toast.LENGTH_SHORT).show();
        }
        break;
    }
    return false;
  }
}
