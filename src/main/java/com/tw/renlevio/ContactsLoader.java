/*
 * Background task that fetches the signed-in user's contact list, stores it in friendList and
 * posts message 15 with the caller's mode and index so MessageHandler builds the friend views. The
 * list is assigned before the message is sent; when the request fails it is null, which the
 * handler reports as no friend found.
 */
package com.tw.renlevio;

import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

final class ContactsLoader implements Runnable {

    final ActivityFlickr activity;
    private final int mode;
    private final int index;
    private final String name;
    
    ContactsLoader(ActivityFlickr activity_p, String name_p, int mode_p, int index_p) {
      activity = activity_p;
      name = name_p;
      mode = mode_p;
      index = index_p;
    };
    
    @Override
    public void run() {
      activity.friendList = getAlbumList(activity.client, name);
      
      Message msg_al = activity.handler.obtainMessage();
      msg_al.what = 15;
      msg_al.arg1 = mode;
      // With arg1 1, an arg2 of 1 also makes the handler open the sort popup.
      msg_al.arg2 = index;
      activity.handler.sendMessage(msg_al);
    }
    
    private ArrayList<AlbumItem2> getAlbumList(FlickrClient client, String userNsid) {
      
      String result = client.sendGetRequest("https://api.flickr.com/services/rest/?method=flickr.contacts.getList&nojsoncallback=1&format=json");
      
      ArrayList<AlbumItem2> dir = null;
      // A null or empty response leaves the result null rather than an empty list.
      if (result != null && result.length() > 0) {
        dir = FlickrClient.parseFriendListJson(result);
      } 
      else {
        if (AppUtils.DEBUG) {
          Log.d("TAG_SocialAlbum", "from getAlbumList failed " + result);
        }
      }   

      return dir;
 
    }
    
  }
