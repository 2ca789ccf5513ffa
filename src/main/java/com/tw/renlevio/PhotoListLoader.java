/*
 * Background task that looks up the photoset id of an album, fetches its photos and posts message
 * 18 with the index in arg1, the mode in arg2 and the photo list in obj, null on failure. Mode 1
 * reads the user's albumList and any other mode friendAlbumList, so the chosen list must be loaded
 * and hold index before the task runs.
 */
package com.tw.renlevio;

import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

final class PhotoListLoader implements Runnable {

    final ActivityFlickr activity;
    private final int mode;
    private final int index;
    private final String name;
    
    PhotoListLoader(ActivityFlickr activity_p, String name_p, int mode_p, int index_p) {
      activity = activity_p;
      name = name_p;
      mode = mode_p;
      index = index_p;
    };
    
    @Override
    public void run() {
      
      String id = "";
      Message msg = activity.handler.obtainMessage();
      msg.what = 18;
      // Both branches set the same args; only the source list differs, and MessageHandler uses
      // arg2 to pick that same list for the title.
      if (mode == 1) {
        id = activity.albumList.get(index).id;
        msg.arg1 = index;
        msg.arg2 = mode;
      }
      else {
        id = activity.friendAlbumList.get(index).id;
        msg.arg1 = index;
        msg.arg2 = mode;
      }
      msg.obj = getPhotoListById(activity.client, id);
      
      activity.handler.sendMessage(msg);
    };
    
    private ArrayList getPhotoListById(FlickrClient client, String id) {
      String result = client.sendGetRequest("https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&photoset_id="
          + id + "&nojsoncallback=1&format=json");
      
      // null rather than an empty list signals a failed request.
      ArrayList dir = null;
      if (result != null && result.length() > 0) {
        dir = FlickrClient.parsePhotoListJson(result);
      } 
      else {
        if (AppUtils.DEBUG) {
          Log.d("TAG_SocialAlbum", "from getPhotoListById failed " + result);
        }
      }   

      return dir;
 
    }
    
  }
