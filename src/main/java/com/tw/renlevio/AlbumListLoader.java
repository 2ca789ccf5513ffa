/*
 * Runs off the UI thread to fetch album lists through the activity's FlickrClient, then posts
 * message 13 to the activity's handler. Modes 0 and 1 fill the activity's own albumList and may
 * append a virtual album for photos in no set; mode 3 fills friendAlbumList for the friend album
 * dialog. The lists are written into shared activity fields before the message is sent, so
 * MessageHandler reads them only after the load finished. arg1 carries the mode and arg2 the page,
 * or for mode 3 the friend index.
 */
package com.tw.renlevio;

import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

final class AlbumListLoader implements Runnable {

    final ActivityFlickr activity;
    private final int mode;
    private final int page;
    private final String userId;
    /**
     * Position of the friend in friendList, sent back in arg2 for mode 3 only.
     */
    private final int index;
    
    AlbumListLoader(ActivityFlickr activity_p, int mode_p, int page_p, String userId_p, int index_p) {
      activity = activity_p;
      mode = mode_p;
      page = page_p;
      userId = userId_p;
      index = index_p;
    };
    
    @Override
    public void run() {
      final Message msg = activity.handler.obtainMessage();
      msg.what = 13;
      msg.arg1 = mode;
      msg.arg2 = page;
      // Any other mode reloads nothing here but still posts message 13 with its mode and page.
      if (mode == 1 || mode == 0) {
          
        // gets all album of user
        activity.albumList = activity.client.getAlbumList(userId);
        
        // A null albumList skips the not-in-set request entirely, and MessageHandler then shows
        // the no-album toast.
        if (activity.albumList != null) {
          if (activity.notInSetPhotos != null) {
            activity.notInSetPhotos.clear();
          }
          else {
            activity.notInSetPhotos = new ArrayList<>();
          }
        
          activity.notInSetPhotos = getNotInSetPhotoListById(activity.client, userId);
          
          // A null result from the not-in-set request leaves the virtual album out while the real
          // albums stay.
          if (activity.notInSetPhotos != null) {
            // extra album holding the photos that are in no photoset
            TypeFlickrAlbum virtualAlbum = new TypeFlickrAlbum();
            virtualAlbum.id = "others";
            virtualAlbum.title = "\u5176\u5b83";
            virtualAlbum.description = "\u4e0d\u5728\u76f8\u7247\u96c6\u5167\u7684\u76f8\u7247";
            // photoCount is the number of photos parsed from the not-in-set response.
            virtualAlbum.photoCount = activity.notInSetPhotos.size();
            
            activity.albumList.add(virtualAlbum);
          }
        }
          
      }
      else if (mode == 3) {
        if (activity.friendAlbumList != null) {
          activity.friendAlbumList.clear();
        }
        
        // gets all album of user
        activity.friendAlbumList = activity.client.getAlbumList(userId);
        
        // For mode 3 arg2 is replaced by the friend index, which MessageHandler hands to
        // createAlbumListDialog.
        msg.arg2 = index;
        
      }
      activity.handler.sendMessage(msg);
    };
    
    /*
     * Fetches the user's photos that are not in any photoset.
     */
    private ArrayList getNotInSetPhotoListById(FlickrClient client, String userNsid) {
      String result = client.sendGetRequest("https://api.flickr.com/services/rest/?method=flickr.photos.getNotInSet&user_id="
          + userNsid + "&nojsoncallback=1&format=json");
      
      ArrayList dir = null;
      // A null or empty response yields null rather than an empty list.
      if (result != null && result.length() > 0) {
        dir = FlickrClient.parseNotInSetPhotoListJson(result);
      } 
      else {
        if (AppUtils.DEBUG) {
          Log.d("TAG_SocialAlbum", "from getPhotoListById failed " + result);
        }
      }   

      return dir;
 
    }
    
  }
