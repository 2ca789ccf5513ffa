/*
 * Reads and writes graph.facebook.com data for the "me" user: albums, photos, feed posts, comments
 * and the user id, plus likes and comments, with album and photo uploads handed to facebook.a. The
 * constructor builds facebook from appId, wraps it in asyncRunner and reapplies any token and
 * expiry saved in default SharedPreferences; clearSession removes the same two keys. Fetch methods
 * put facebook.b() into an access_token parameter, read the body through sendGetRequest and pass
 * it to a parse method that maps the JSON into a list of info objects. Everything runs on the
 * calling thread except createAlbumAsync, which reports back through handler.
 */
package com.tw.renlevio;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookClient {
	
	private static final String TAG = "TAG_SocialAlbum";
	
	String appId = "YOUR_FACEBOOK_APP_ID";
	String[] permissions={
			"email",
			"user_birthday",
			"user_photos",
			"friends_photos",
			"publish_stream",
	        "photo_upload",
	};
	
	/**
	 * The HTTPS base starts every request URL built here, while the HTTP base below is used only
	 * for the picture links built in parseUserInfo and parseFriendList.
	 */
	String graphUrlHttps = "https://graph.facebook.com/";
	String graphUrlHttp = "http://graph.facebook.com/";
	String mePath = "me";
	String friendsPath = "me/friends";
	
	com.a.a.e facebook = null;
	com.a.a.a asyncRunner = null;
	private Context context = null;
	Handler handler = null;
	/**
	 * Each parsePhotosPost call sets this to the "until" query value of the response's paging.next
	 * link, or to "" when there is none. A caller can pass it back as the until argument of
	 * getHomePhotosPost.
	 */
	public String pagingUntil = "";
	public String pagingCursor = "";
	
	/**
	 * Holds the "access_token" and "access_expires" keys that restoreSession reads and
	 * clearSession removes.
	 */
	SharedPreferences prefs;
	
    /**
     * Order matters here: facebook must exist before asyncRunner wraps it and before
     * restoreSession applies saved values to it, and prefs must be assigned before restoreSession
     * reads from it.
     */
    public FacebookClient( Context context, Handler handler ) {
        this.context = context;
        this.handler = handler;
        this.facebook = new com.a.a.e( appId );
        this.asyncRunner = new com.a.a.a(facebook);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        restoreSession();
    }
    
   /**
     * Restore the saved session.
     */
    final void restoreSession(){
        String access_token = prefs.getString("access_token", null);
        long access_expires = prefs.getLong("access_expires", 0);
        // A missing token (null default) or a missing expiry (0 default) is skipped, so when
        // nothing is saved, facebook stays as the constructor built it.
        if(access_token != null){
        	facebook.a(access_token);
        }
        if(access_expires != 0){
        	facebook.a(access_expires);
        }
    }
	
	public final FbInfo parseUserInfo( String user ) {
		FbInfo info = null;
		try {
			JSONObject obj = new JSONObject(user);
			if( obj.has("error") ) {
				return null;
			}
			info = new FbInfo();
			info.id = obj.getString("id");
			info.title = obj.getString("name");
			info.thumbnail = obj.optString("birthday");
			info.url = graphUrlHttp+info.id+"/picture";
			
		} catch ( JSONException e ) {
			if (AppUtils.DEBUG) {
	    		Log.d(TAG,"from parseJsonUserInfo -JSONException="+e.toString());
	    		e.printStackTrace();
			}
		} catch ( Exception e ) {
			if (AppUtils.DEBUG) {
	    		Log.d(TAG,"from parseJsonUserInfo -Exception="+e.toString());
	    		e.printStackTrace();
			}
		}
		return info;
    }
	
	/**
	 * There are three outcomes: null when the top-level JSON has "error", the full list on
	 * success, and the albums parsed so far when any exception occurs. The last case is an empty
	 * list for a body that is not JSON, such as sendGetRequest's "FAILCODE=" text. Absent strings
	 * default to "" and count to 0.
	 */
	public final ArrayList parseAlbumList(String albumList) {
		ArrayList<TypeFbAlbum> _ArrayList = new ArrayList<TypeFbAlbum>();
		try {
			JSONObject obj = new JSONObject(albumList);
			if( obj.has("error") ) {
				return null;
			}
			JSONArray array = obj.getJSONArray("data");
			int count = array.length();
			for ( int i = 0; i< count ; i++ ) {
				JSONObject _obj = array.getJSONObject(i);
				TypeFbAlbum album = new TypeFbAlbum();
				album.id = _obj.optString("id");
				album.name = _obj.optString("name");
				album.coverPhoto = _obj.optString("cover_photo");
				album.privacy = _obj.optString("privacy");
				album.type = _obj.optString("type");
				album.count = _obj.optInt("count");
				album.createdTime = _obj.optString("created_time");
				album.updatedTime = _obj.optString("updated_time");
				album.canUpload = _obj.optBoolean("can_upload");
				if( album.coverPhoto!=null && album.coverPhoto.length() > 0 ) {
					album.coverUrl = graphUrlHttps + album.coverPhoto +"/picture?access_token=";
				}
				_ArrayList.add(album);
			}
			return _ArrayList;
		} catch ( JSONException e ) {
			if (AppUtils.DEBUG) {
	    		Log.d(TAG,"from parseJsonAlbumList -JSONException="+e.toString());
	    		e.printStackTrace();
			}
		} catch ( Exception e ) {
			if (AppUtils.DEBUG) {
	    		Log.d(TAG,"from parseJsonAlbumList -Exception="+e.toString());
	    		e.printStackTrace();
			}
		}
		return _ArrayList;
	}
	
	/**
	 * Follows the same null, full and partial outcomes as parseAlbumList, but "id" and "name" use
	 * getString, so an entry missing either one stops parsing and returns only the friends before
	 * it. The "id" value goes into wi.name and the "name" value into wi.id, and the picture url is
	 * built from the "id" value.
	 */
	public final ArrayList parseFriendList(String FriendList) {
		ArrayList<WretchInfo> _ArrayList = new ArrayList<WretchInfo>();
		try {
			JSONObject obj = new JSONObject(FriendList);
			if( obj.has("error") ) {
				return null;
			}
			JSONArray array = obj.getJSONArray("data");
			int count = array.length();
			for ( int i = 0; i< count ; i++ ) {
				JSONObject _obj = array.getJSONObject(i);
				WretchInfo wi = new WretchInfo();
				wi.name = _obj.getString("id");
				wi.id = _obj.getString("name");
				wi.url = graphUrlHttp+wi.name+"/picture";
				_ArrayList.add(wi);
			}
			return _ArrayList;
		} catch ( JSONException e ) {
			if (AppUtils.DEBUG) {
	    		Log.d(TAG,"from parseJsonAlbumList -JSONException="+e.toString());
	    		e.printStackTrace();
			}
		} catch ( Exception e ) {
			if (AppUtils.DEBUG) {
	    		Log.d(TAG,"from parseJsonAlbumList -Exception="+e.toString());
	    		e.printStackTrace();
			}
		}
		return _ArrayList;
	}
	
	/**
	 * Unlike the album and friend parsers, this one never checks for "error" and never returns
	 * null; a response without "data" yields an empty list. It updates pagingUntil before reading
	 * any posts, so a later exception still leaves the new paging value in place.
	 */
	private ArrayList parsePhotosPost(String photoList, String uid ) {
		
		ArrayList<PostInfo> _ArrayList =  new ArrayList<PostInfo>();;
		try {
			JSONObject obj = new JSONObject(photoList);
			JSONArray array = obj.optJSONArray("data");
			JSONObject paging = obj.optJSONObject("paging");
			
			if(paging != null) {
				String next = paging.optString("next");
				// For a next link ending in "?limit=25&until=123", pagingUntil becomes "123". A
				// missing next gives "", which has no until parameter, so pagingUntil becomes "".
				Uri uri = Uri.parse(next);
				pagingUntil = uri.getQueryParameter("until");
				if(pagingUntil == null) pagingUntil = "";
			} else {
				pagingUntil = "";
			}
			
			int count = (array!=null)?array.length():0;
			for( int i=0; i< count; ++i ) {
				JSONObject _obj = array.optJSONObject(i);
				PostInfo pi = new PostInfo();
				pi.id = _obj.optString("id");
				pi.message = _obj.optString("message");
				pi.story = _obj.optString("story");
				pi.name = _obj.optString("name");
				pi.picture = _obj.optString("picture");
				// Derives the larger image name by swapping the suffix, so "p_s.jpg" becomes
				// "p_n.jpg"; a picture name without "_s.jpg" is copied unchanged.
				pi.pictureLarge = pi.picture.replace("_s.jpg", "_n.jpg");
				pi.createdTime = _obj.optString("created_time");
				pi.updatedTime = _obj.optString("updated_time");
				pi.objectId = _obj.optString("object_id");
				
				pi.link = _obj.optString("link");
				Uri uri = Uri.parse(pi.link);
				// A link query of set=a.456.789 splits on dots into three parts, and setId takes
				// the second one, "456". A value without a dot leaves setId unset.
				String set = uri.getQueryParameter("set");
				if( set!=null ) {
					String[] strArray = set.split("\\.");
					if( strArray.length>1 ) {
						pi.setId = strArray[1];
					}
				}
				JSONObject from = _obj.optJSONObject("from");
				if( from != null ) {
					pi.fromName = from.optString("name");
					pi.fromId = from.optString("id");
				}
				JSONObject pto = _obj.optJSONObject("to");
				if( pto != null ) {
					JSONArray toArray = pto.optJSONArray("data");
					if( toArray!=null && toArray.length()>0 ) {
						// Only the first recipient in to.data is kept.
						JSONObject obj2 = toArray.optJSONObject(0);
						if( obj2 != null ) {
							pi.toName = obj2.optString("name");
							pi.toId = obj2.optString("id");
						}
					}
				}
				JSONArray actions = _obj.optJSONArray("actions");
				if( actions != null ) {
					int ii = 0;
					int tcount = actions.length();
					// Each action named "Comment" or "Like" sets its flag, other names are
					// ignored, and nothing here sets either flag back to false.
					while( ii<tcount) {
						JSONObject _a = actions.optJSONObject(ii);
						String str = _a.optString("name");
						if( str.equals("Comment")) {
							pi.canComment = true;
						} else if( str.equals("Like")) {
							pi.canLike = true;
						}
						ii++;
					}
				}
				// userLikes starts false and turns true only when uid equals the id of one of the
				// entries listed in likes.data. likeCount is read from likes.count on its own.
				pi.userLikes = false;
				JSONObject likes = _obj.optJSONObject("likes");
				if( likes != null ) {
					pi.likeCount = likes.optInt("count");
					JSONArray likesArray = likes.optJSONArray("data");
					int likeCount = (likesArray!=null)?likesArray.length():0;
					for(int j=0; j<likeCount; j++ ) {
						JSONObject _like = likesArray.optJSONObject(j);
						if( _like.optString("id").equals(uid)) {
							pi.userLikes = true;
							break;
						}
					}
				}
				JSONObject comments = _obj.optJSONObject("comments");
				if( comments != null ) {
					pi.commentCount = comments.optInt("count");
				}
				_ArrayList.add(pi);
			}
			
			return _ArrayList;
		} catch( JSONException e ) {
			if (AppUtils.DEBUG) {
	    		Log.d(TAG,"from parseJsonPhotosPost -JSONException="+e.toString());
	    		e.printStackTrace();
			}
		} catch( Exception e ) {
			if (AppUtils.DEBUG) {
	    		Log.d(TAG,"from parseJsonPhotosPost -Exception="+e.toString());
	    		e.printStackTrace();
			}
		}
		return _ArrayList;
	}
	
	/**
	 * Maps each comment onto UploadInfo fields as they stand: title holds the comment id,
	 * thumbnail the message, url the created_time, count the likes number, isPublic the user_likes
	 * flag, and id and path the author's id and name. No "error" check is made. A body without
	 * "data" gives an empty list, and an exception returns the comments parsed so far.
	 */
	private static ArrayList parseCommentList(String commentList) {
		ArrayList<UploadInfo> _ArrayList = new ArrayList<UploadInfo>();
		try {
			JSONObject obj = new JSONObject(commentList);
			JSONArray array = obj.optJSONArray("data");
			int count = (array!=null)?array.length():0;
			for( int i=0; i< count; ++i ) {
				JSONObject _obj = array.getJSONObject(i);
				UploadInfo ui = new UploadInfo();
				ui.title = _obj.optString("id");
				ui.thumbnail = _obj.optString("message");
				ui.url = _obj.optString("created_time");
				ui.count = _obj.optInt("likes");
				ui.isPublic = _obj.optBoolean("user_likes");
				JSONObject from = _obj.optJSONObject("from");
				if( from != null ) {
					ui.id = from.optString("id");
					ui.path = from.optString("name");
				}
				_ArrayList.add(ui);
			}
			return _ArrayList;
		} catch ( JSONException e ) {
			if (AppUtils.DEBUG) {
	    		Log.d(TAG,"from parseJsonAlbumList -JSONException="+e.toString());
	    		e.printStackTrace();
			}
		} catch ( Exception e ) {
			if (AppUtils.DEBUG) {
	    		Log.d(TAG,"from parseJsonAlbumList -Exception="+e.toString());
	    		e.printStackTrace();
			}
		}
		return _ArrayList;
	}
	
	
	private static ArrayList parsePhotoList(String photoList) {
		ArrayList<TypeFbPhoto> _ArrayList = new ArrayList<TypeFbPhoto>();
		try {
			JSONObject obj = new JSONObject(photoList);
			JSONArray array = obj.optJSONArray("data");
			int count = (array!=null)?array.length():0;
			for( int i=0; i< count; ++i ) {
				JSONObject _obj = array.getJSONObject(i);
				TypeFbPhoto photo = new TypeFbPhoto();
				// id comes from object_id rather than pid, and createdTime comes from the
				// "created" column selected in getPhotoListById's query.
				photo.id = _obj.optString("object_id");
				photo.caption = _obj.optString("caption");
				photo.createdTime = _obj.optString("created");
				photo.modified = _obj.optString("modified");
				photo.link = _obj.optString("link");
				JSONArray images = _obj.optJSONArray("images");
				int imagesCount = (images!=null)?images.length():0;
				// At most four image sources are kept (indices 0 to 3), so tags must hold
				// at least four slots. Any exception aborts the loop and returns the photos parsed
				// so far.
				for( int j=0; j< imagesCount && j<=3; ++j ) {
					JSONObject singleImage = images.getJSONObject(j);
					photo.tags[j] = singleImage.getString("source");
				}
				// When comment_info or like_info is absent, the matching counts and flags keep
				// whatever values TypeFbPhoto starts with.
				JSONObject comment_info = _obj.optJSONObject("comment_info");
				if( comment_info != null ) {
					photo.commentCount = comment_info.optInt("comment_count");
					photo.canComment = comment_info.optBoolean("can_comment");
				}
				JSONObject like_info = _obj.optJSONObject("like_info");
				if( like_info != null ) {
					photo.likeCount = like_info.optInt("like_count");
					photo.canLike = like_info.optBoolean("can_like");
					photo.userLikes = like_info.optBoolean("user_likes");
				}
				
				_ArrayList.add(photo);
			}
			return _ArrayList;
		} catch ( JSONException e ) {
			if (AppUtils.DEBUG) {
	    		Log.d(TAG,"from parseJsonAlbumList -JSONException="+e.toString());
	    		e.printStackTrace();
			}
		} catch ( Exception e ) {
			if (AppUtils.DEBUG) {
	    		Log.d(TAG,"from parseJsonAlbumList -Exception="+e.toString());
	    		e.printStackTrace();
			}
		}
		return _ArrayList;
	}
	
	
	
	/**
	 * Returns at once. The outcome arrives later on handler as a message whose what is the given
	 * value and whose obj is a Boolean.
	 */
	final void createAlbumAsync( final Bundle bundle, final int what ) {
		new Thread( new CreateAlbumTask( this, what, bundle ) ).start();
    }
	
	/**
	 * A null result means an empty body, which sendGetRequest returns after an exception. A
	 * non-200 status produces a "FAILCODE=" body, which reaches parseAlbumList and becomes an
	 * empty list. Up to 500 albums are requested in one call.
	 */
	public final ArrayList getAlbumListById( String uid ) {
		String graphPath = graphUrlHttps+uid+"/albums?access_token="+facebook.b()+
			"&fields="+"id,name,cover_photo,privacy,type,count,updated_time,created_time,can_upload"+
			"&limit=500";
		String albumList = sendGetRequest(graphPath);
		if( albumList == null || albumList.length() <=0 ) {
			if (AppUtils.DEBUG) Log.d(TAG, "from getAlbumListById failed " + albumList );
			return null;
		}
		return parseAlbumList(albumList);
	}
	
	public final ArrayList getPhotoListById( String albumId, int limit, int page ) {
		String query = "SELECT pid,object_id,images,caption,created,modified,link,like_info,comment_info FROM photo WHERE album_object_id="+albumId;
		// A limit of -1 adds neither limit nor offset. Otherwise page is zero-based: limit 20 with
		// page 2 adds " limit 20 offset 40", while page 0 adds no offset.
		if( limit != -1 ) {
			query += " limit "+limit;
			if( page > 0 ) query += " offset "+(page*limit);
		}
		String graphPath = graphUrlHttps+"fql?access_token="+facebook.b()+
				"&q="+URLEncoder.encode(query);
		String photoList = sendGetRequest(graphPath);
		if( photoList == null || photoList.length() <=0 ) {
			if (AppUtils.DEBUG) Log.d(TAG, "from getPhotoListById failed " + photoList );
			return null;
		}
		return parsePhotoList(photoList);
	}
	/**
	 * until is appended as given, so an empty string sends "&until=" with no value. The result is
	 * null only for an empty body.
	 */
	public final ArrayList getHomePhotosPost( int limit,String until, String uid ) {
		String graphPath  = graphUrlHttps+"me/home?access_token="+facebook.b()+
				"&fields="+"id,message,story,name,picture,link,created_time,updated_time,object_id,from,to,actions,likes,comments"+
				"&filter=app_2305272732"+
				"&limit="+limit+
				"&until="+until;
		String photosList = sendGetRequest(graphPath);
		if( photosList == null || photosList.length() <=0 ) {
			if( AppUtils.DEBUG ) Log.d(TAG, "from parseJsonPhotosPost failed " + photosList );
			return null;
		}
		return parsePhotosPost(photosList,uid);
	}
	
	/**
	 * Returns "" when the request fails, because an empty or "FAILCODE=" body cannot be parsed as
	 * JSON and the JSONException leaves _uid at its initial value.
	 */
	public final String getMyId(){
		 String graphPath  = graphUrlHttps+"me?access_token="+facebook.b()+
		 		"&fields="+"id";
		 String result = sendGetRequest(graphPath);
		 String _uid = "";
		 try {
			 JSONObject json = new JSONObject(result);
			 _uid = json.optString("id");
		 } catch (JSONException e ) {
			 e.printStackTrace();
		 }
		 return _uid;
	}
	
	/**
	 * Requests up to 1000 comments in one call and follows the same null and empty-list rules as
	 * getAlbumListById.
	 */
	public final ArrayList getCommentList( String objectId ) {
		String graphPath = graphUrlHttps+objectId+"/comments?access_token="+facebook.b()+
				"&limit=1000";
		String commentList = sendGetRequest(graphPath);
		if( commentList == null || commentList.length() <=0 ) {
			if( AppUtils.DEBUG ) Log.d(TAG, "from getPhotoListById failed " + commentList );
			return null;
		}
		return parseCommentList(commentList);
	}
	
	/**
	 * Liking sends a POST to the likes path, and unliking sends a GET with method=delete added to
	 * the query. In both cases the result is true only for status 200 with a body of exactly
	 * "true"; any other reply, or a caught exception, gives false.
	 */
	final Boolean setLike( String objectId, Boolean like) {
		String graphPath = graphUrlHttps+objectId+"/likes?access_token="+facebook.b();
		try {
			if( like ) { 
				HttpPost httpPost = new HttpPost(graphPath);		
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResponse = httpClient.execute(httpPost);			
				int code = httpResponse.getStatusLine().getStatusCode();
				String result = EntityUtils.toString(httpResponse.getEntity());
				if( code == 200 && result.equals("true")) {
					return true;
				}
			} else {
				graphPath += "&method=delete";
				HttpGet httpGet = new HttpGet(graphPath);
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResponse = httpClient.execute(httpGet);
				int code = httpResponse.getStatusLine().getStatusCode();
				String result = EntityUtils.toString(httpResponse.getEntity());
				if( code == 200 && result.equals("true")) {
					return true;
				}
			}
		} catch (ClientProtocolException e) {			
			e.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		}
		
		return false;
	};
	
	/**
	 * The text is URL-encoded into the message parameter. Success needs status 200 and a JSON body
	 * with a non-empty "id", so {"id":"1_2"} returns true.
	 */
	public final Boolean postComment(String objectId,String text){
		String graphPath = graphUrlHttps+objectId+"/comments?message="+
					URLEncoder.encode(text)+
					"&access_token="+facebook.b();
		try {
			HttpPost httpPost = new HttpPost(graphPath);		
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);			
			int code = httpResponse.getStatusLine().getStatusCode();
			String result = EntityUtils.toString(httpResponse.getEntity());
			
			if( code == 200 ) {
				JSONObject json = new JSONObject(result);
				String id = json.optString("id");
				if( id.length() > 0 ) return true;
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Returns the body for status 200, "FAILCODE=<code>" (for example "FAILCODE=400") for any
	 * other status, and "" when an exception is caught. The finally block shuts down the
	 * connection manager, so each call creates and releases its own client.
	 */
	private static String sendGetRequest( String path ) {
		String result = "";
		HttpGet httpGet = null;
		HttpClient httpClient = null;
		try { 
			httpGet = new HttpGet( path );
			httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int code = httpResponse.getStatusLine().getStatusCode();
			if( code == 200 ){
				result = EntityUtils.toString(httpResponse.getEntity());
				
			} else {
				// The error body is read only for the debug log; callers see just the status text
				// built below.
				if( AppUtils.DEBUG ) Log.d(TAG,"FAILCODE="+code+",result="+EntityUtils.toString(httpResponse.getEntity()));
				result += "FAILCODE="+code;
			}
		} catch ( Exception e ) {
			if( AppUtils.DEBUG ) Log.d(TAG,"sendGetRequest Exception e=" + e.toString() );
			if( AppUtils.DEBUG ) e.printStackTrace();
		} finally {
			if( httpClient != null ) httpClient.getConnectionManager().shutdown();
		}
		
		return result;
	}
	
	 
	
    /**
     * clear sessions.
     */
    public final void clearSession(){ 
        if (prefs == null){
            prefs = PreferenceManager.getDefaultSharedPreferences(context); 
        }   
        // Only the stored keys are removed. Nothing is called on facebook, so values that
        // restoreSession already applied there stay in that object.
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("access_token");
        editor.remove("access_expires");
        editor.commit();
    }
    
    /**
     * Returns the new photo's id, or "" when path is null or empty, when the bitmap cannot be
     * loaded, or when any caught exception occurs. The value 768<<10 equals 786432 and is passed
     * as loadSampledBitmap's second argument.
     */
    final String uploadPhoto(TypeLocalPhoto photoInfo, String albumId ) {
    	String photoId = "";
    	String path = photoInfo.path;
    	if( path == null || path.length()<=0 ) {
    		return photoId;
    	}
    	Bitmap bitmap = AppUtils.loadSampledBitmap(path, 768<<10);
    	if(bitmap != null ) {		
	    	byte[] data = AppUtils.compressToJpeg(bitmap);			    								
			Bundle params = new Bundle();
			params.putString("message", photoInfo.description);
			params.putByteArray("picture", data);
			
			// Recycling happens only after compressToJpeg has produced the bytes, since a recycled
			// bitmap can no longer be compressed. The bundle holds the byte array, not the bitmap.
			if(bitmap != null &&! bitmap.isRecycled()) {
				bitmap.recycle();
			}
			
			try { 
				// The path is the album id followed by "/photos", for example "123/photos". The
				// reply's "id" becomes photoId, and a reply without one makes getString throw,
				// which leaves photoId empty.
				String _res = facebook.a(albumId+"/photos", params, "POST");
				try {
					JSONObject json = com.a.a.o.b(_res);
					String _pid = json.getString("id");
					photoId = _pid;
				} catch (JSONException e) {
					if( AppUtils.DEBUG ) e.printStackTrace();
	    		} catch ( com.a.a.k e) {
	    			if( AppUtils.DEBUG ) e.printStackTrace();
	    		}
	    	} catch (FileNotFoundException e) {
	    		if( AppUtils.DEBUG ) e.printStackTrace();
	    	} catch (MalformedURLException e) {
	    		if( AppUtils.DEBUG ) e.printStackTrace();
	    	} catch (IOException e) {
	    		if( AppUtils.DEBUG ) e.printStackTrace();
	    	}
    	} else {
			if (AppUtils.DEBUG) Log.d(TAG,"bitmap==null");
		}
    	return photoId;
    }
    
    
}
