/*
 * Wraps Yahoo OAuth 1.0a and the Wretch REST calls around one signpost consumer, whose token signs
 * every request. Sign-in starts with startAuthUrlTask; after the user authorizes,
 * startAccessTokenTask trades the verifier for a token. saveTokens stores the token, secret,
 * session handle and guid in the default shared preferences, and refreshAccessToken later renews
 * them from there. Each start* method runs on a new thread and reports to the handler through
 * post. The other calls block on the network and return parsed results.
 */
package com.tw.renlevio;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.signature.HmacSha1MessageSigner;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Yahoo OAuth 1.0a sign-in and the Wretch API (albums, friends, photos, upload). Results of the
 * start* tasks reach the handler: 1 profile, 6 token check, 7 auth url, 9 access token, and the
 * caller's code for a new album.
 */
public final class WretchClient {
	/**
	 * Every API address starts with this; paths and query parts are appended to it directly.
	 */
	static final String API = "http://wretch.yahooapis.com/v1.2/";
	/**
	 * Shared by every call; signing uses whatever token the last sign-in, refresh or
	 * setTokenWithSecret left in it.
	 */
	public OAuthConsumer consumer;
	private OAuthProvider provider;
	private Context context = null;
	private SharedPreferences prefs = null;
	private Handler handler = null;
	private String authUrl = "";
	/**
	 * Set by saveTokens and used as the user part of most API paths; clearTokens empties it.
	 */
	public String yahooGuid = "";
	/**
	 * Replaced as a whole by startCoverLoadTask and clearTokens rather than edited field by field.
	 */
	public UserCover userCover = new UserCover();

	public WretchClient(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		consumer = new CommonsHttpOAuthConsumer("YOUR_YAHOO_CONSUMER_KEY", "YOUR_YAHOO_CONSUMER_SECRET");
		consumer.setMessageSigner(new HmacSha1MessageSigner());
		provider = new CommonsHttpOAuthProvider(
				"https://api.login.yahoo.com/oauth/v2/get_request_token",
				"https://api.login.yahoo.com/oauth/v2/get_token",
				"https://api.login.yahoo.com/oauth/v2/request_auth");
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	// ////////////////////////////// Oauth START ///////////////////////////

	/** The authorize address fetched by the last startAuthUrlTask. */
	public final String getAuthUrl() {
		return authUrl;
	}

	/**
	 * Same as startAuthUrlTask; task comes back in arg1 of the what 7 message.
	 */
	public final void startAuth(int task) {
		startAuthUrlTask(task);
	}

	/**
	 * Does nothing when there is no handler, so the result is dropped.
	 */
	private void post(int what, Object obj, int arg1, int arg2) {
		if (handler != null) {
			Message message = handler.obtainMessage();
			message.what = what;
			message.obj = obj;
			message.arg1 = arg1;
			message.arg2 = arg2;
			handler.sendMessage(message);
		}
	}

	/** Asks for a request token and posts the authorize address (what 7, "" on failure). */
	public final void startAuthUrlTask(final int task) {
		new Thread() {
			public void run() {
				try {
					// The provider sends the user back to the callback scheme with oauth_verifier
					// in the query, and startAccessTokenTask reads that parameter.
					authUrl = provider.retrieveRequestToken(consumer, "yahooapi://callback");
				} catch (Exception e) {
					if (AppUtils.DEBUG)
						Log.d("TAG_SocialAlbum", "from getAuthUrl Exception e=" + e.toString());
					// An empty address tells the handler that the request token failed.
					authUrl = "";
				}
				post(7, authUrl, task, 0);
			}
		}.start();
	}

	/** Trades the verifier in backUrl for an access token (what 9). */
	public final void startAccessTokenTask(final String backUrl, final int task) {
		new Thread() {
			public void run() {
				Boolean isSuccess = false;
				try {
					provider.retrieveAccessToken(consumer, Uri.parse(backUrl).getQueryParameter("oauth_verifier"));
					isSuccess = saveTokens();
				} catch (Exception e) {
					if (AppUtils.DEBUG)
						Log.d("TAG_SocialAlbum", "from getAccessToken Exception e=" + e.toString());
				}
				// isSuccess stays false on any exception, or when saveTokens finds no token or
				// guid.
				post(9, isSuccess, task, 0);
			}
		}.start();
	}

	private Boolean saveTokens() {
		// Read from the last provider response, so this must follow a retrieveAccessToken call;
		// the handle may be null and is stored as it is.
		String handle = provider.getResponseParameters().getFirst("oauth_session_handle");
		String guid = provider.getResponseParameters().getFirst("xoauth_yahoo_guid");
		// Without a token or guid nothing is stored and yahooGuid keeps its old value.
		if (consumer.getToken() == null || guid == null) {
			return false;
		}
		yahooGuid = guid;
		prefs.edit().putString("WRETCH_OAUTH_TOKEN", consumer.getToken())
				.putString("WRETCH_OAUTH_TOKEN_SECRET", consumer.getTokenSecret())
				.putString("WRETCH_OAUTH_SESSION_HANDLE", handle)
				.putString("WRETCH_OAUTH_GUID", guid).commit();
		return true;
	}

	public final void clearTokens() {
		prefs.edit().remove("WRETCH_OAUTH_TOKEN").remove("WRETCH_OAUTH_TOKEN_SECRET")
				.remove("WRETCH_OAUTH_SESSION_HANDLE").remove("WRETCH_OAUTH_GUID").commit();
		yahooGuid = "";
		// A fresh UserCover rather than null, so readers of its fields see empty strings.
		userCover = new UserCover();
	}

	/** Renews the stored token with its session handle. */
	public final Boolean refreshAccessToken() {
		// Loads the stored token and secret into the consumer, then asks for a new token by
		// passing the stored session handle. It returns false when no token or secret is stored,
		// on any exception, or when saveTokens fails, and it blocks on the network.
		String token = prefs.getString("WRETCH_OAUTH_TOKEN", "");
		String secret = prefs.getString("WRETCH_OAUTH_TOKEN_SECRET", "");
		String handle = prefs.getString("WRETCH_OAUTH_SESSION_HANDLE", "");
		if (token.length() == 0 || secret.length() == 0) {
			return false;
		}
		consumer.setTokenWithSecret(token, secret);
		try {
			// The verifier is null; renewal sends the session handle as an extra parameter
			// instead.
			provider.retrieveAccessToken(consumer, null, "oauth_session_handle", handle);
			return saveTokens();
		} catch (Exception e) {
			if (AppUtils.DEBUG)
				Log.d("TAG_SocialAlbum", "from refreshAccessToken Exception e=" + e.toString());
			return false;
		}
	}

	/** Checks the token (what 6, arg1 task, arg2 arg2, or fallbackArg2 where arg2 is negative). */
	public final void startRefreshTokenTask(final int task, final int arg2, final int fallbackArg2) {
		new Thread() {
			public void run() {
				// Example: arg2 -1 with fallbackArg2 3 sends arg2 3, while arg2 0 sends 0.
				post(6, refreshAccessToken(), task, arg2 >= 0 ? arg2 : fallbackArg2);
			}
		}.start();
	}

	// ////////////////////////////// /Oauth END ///////////////////////////

	// ////////////////////////////// Send Request START ///////////////////////////

	public final String sendGetRequest(String strUrl) {
		try {
			// sign(String) returns the URL with the OAuth parameters added to its query string.
			HttpGet request = new HttpGet(consumer.sign(strUrl));
			return result(new DefaultHttpClient().execute(request));
		} catch (Exception e) {
			if (AppUtils.DEBUG)
				Log.d("TAG_SocialAlbum", "sendGetRequest Exception e=" + e.toString());
			// Empty on any exception; callers then fail to parse it and treat the call as failed.
			return "";
		}
	}

	public final String sendPostRequest(String strUrl, String content) {
		// The body uses the platform's default charset.
		return sendPost(strUrl, content.getBytes(), "application/xml");
	}

	private String sendPost(String strUrl, byte[] body, String type) {
		try {
			HttpPost request = new HttpPost(strUrl);
			request.setHeader("Content-Type", type);
			// Signed before the body is attached, so the body takes no part in the signature.
			consumer.sign(request);
			request.setEntity(new ByteArrayEntity(body));
			HttpClient httpClient = new DefaultHttpClient();
			return result(httpClient.execute(request));
		} catch (Exception e) {
			if (AppUtils.DEBUG)
				Log.d("TAG_SocialAlbum", "sendPostRequest Exception e=" + e.toString());
			return "";
		}
	}

	/** The body on 200, else "FAILCODE=" and the status. */
	private static String result(HttpResponse response) throws java.io.IOException {
		int status = response.getStatusLine().getStatusCode();
		String body = EntityUtils.toString(response.getEntity());
		// Example: a 401 gives "FAILCODE=401", and callers test for that prefix.
		return status == 200 ? body : "FAILCODE=" + status;
	}

	// ////////////////////////////// Send Request END ///////////////////////////

	/** Loads the user's profile into userCover (what 1). */
	public final void startCoverLoadTask() {
		new Thread() {
			public void run() {
				// yahooGuid must already be set by saveTokens; if it is empty the path has no user
				// part.
				String result = sendGetRequest(API + "userService/" + yahooGuid + "/profile?format=json");
				try {
					JSONObject profile = new JSONObject(result).getJSONObject("profile");
					UserCover cover = new UserCover();
					// getString throws when grid is absent, which leaves the old userCover in
					// place; the other two fall back to empty strings.
					cover.grid = profile.getString("grid");
					cover.userId = profile.optString("nickname");
					cover.mediumUrl = profile.optString("mediumUrl");
					userCover = cover;
				} catch (JSONException e) {
					if (AppUtils.DEBUG)
						Log.d("TAG_SocialAlbum", "from getProfile JSONException e=" + e.toString());
				}
				// Posted whether or not parsing succeeded, so the handler can only tell the
				// outcome from userCover.
				post(1, null, 0, 0);
			}
		}.start();
	}

	/** Creates an album; extraParams carries class_id and isCloak. Posts what with a Boolean. */
	public final void startCreateAlbumTask(final String title, final String description,
			final String extraParams, final int what) {
		new Thread() {
			public void run() {
				String url = API + "albumService/" + yahooGuid + "/album?format=json&title="
						+ URLEncoder.encode(title) + "&description=" + URLEncoder.encode(description) + extraParams;
				String result = sendPost(url, new byte[0], "application/x-www-form-urlencoded");
				// True only for a non-empty body that is not a FAILCODE; an exception inside
				// sendPost gives "" and so false.
				post(what, result.length() > 0 && !result.startsWith("FAILCODE="), 0, 0);
			}
		}.start();
	}

	/**
	 * Same as startCreateAlbumTask.
	 */
	public final void createAlbum(String title, String description, String extraParams, int what) {
		startCreateAlbumTask(title, description, extraParams, what);
	}

	/** The user's albums, or null on failure. */
	public final ArrayList<TypeWretchAlbum> getWretchAlbumList(String guid) {
		String result = sendGetRequest(API + "albumService/" + guid + "/albums?format=json");
		try {
			JSONArray albums = new JSONObject(result).getJSONArray("albums");
			ArrayList<TypeWretchAlbum> list = new ArrayList<TypeWretchAlbum>();
			for (int i = 0; i < albums.length(); i++) {
				JSONObject jo = albums.getJSONObject(i);
				TypeWretchAlbum album = new TypeWretchAlbum();
				// getInt also accepts a numeric string, but a bookId that is not a number throws
				// and turns the whole result into null.
				album.id = jo.getInt("bookId");
				album.bookId = jo.getString("bookId");
				album.title = jo.optString("title");
				album.permission = jo.optString("permission");
				album.state = album.permission;
				album.picCount = jo.optInt("count");
				album.classId = jo.optInt("classId");
				album.coverUrl = jo.optString("cover");
				list.add(album);
			}
			// An empty list means no albums and null means failure, so callers can tell the two
			// apart.
			return list;
		} catch (JSONException e) {
			if (AppUtils.DEBUG)
				Log.d("TAG_SocialAlbum", "from getWretchAlbumList JSONException e=" + e.toString());
			return null;
		}
	}

	/** Friends: id is the Wretch account, title the picture address. */
	public static ArrayList<PicInfo> parseJsonFriendList(String strResult) {
		// Never null; on a parse error it holds the friends read up to that point.
		ArrayList<PicInfo> list = new ArrayList<PicInfo>();
		try {
			JSONArray friends = new JSONObject(strResult).getJSONArray("friends");
			for (int i = 0; i < friends.length(); i++) {
				JSONObject jo = friends.getJSONObject(i);
				PicInfo friend = new PicInfo();
				friend.id = jo.getString("id");
				friend.title = jo.optString("avatar");
				// path carries the nickname.
				friend.path = jo.optString("nickname");
				list.add(friend);
			}
		} catch (JSONException e) {
			if (AppUtils.DEBUG)
				Log.d("TAG_SocialAlbum", "from parseJsonFriendList JSONException e=" + e.toString());
		}
		return list;
	}

	/** A page of at most 60 photos of an album, from start (1, 61, 121 ...). */
	public final ArrayList<AlbumItem3> getWretchPhotoList(String userId, String albumId, int start) {
		// count is fixed at 60, so the caller moves start forward by 60 for each page.
		String result = sendGetRequest(API + "albumService/" + userId + "/album/" + albumId
				+ "/photos?format=json&start=" + start + "&count=60");
		try {
			JSONArray photos = new JSONObject(result).getJSONArray("photos");
			ArrayList<AlbumItem3> list = new ArrayList<AlbumItem3>();
			for (int i = 0; i < photos.length(); i++) {
				JSONObject jo = photos.getJSONObject(i);
				AlbumItem3 item = new AlbumItem3();
				item.id = jo.getString("id");
				item.title = jo.optString("caption");
				item.imageUrl = jo.optString("image");
				// link carries the thumbnail address.
				item.link = jo.optString("thumb");
				list.add(item);
			}
			return list;
		} catch (JSONException e) {
			// Also null when the request failed, since "" and FAILCODE strings are not JSON.
			return null;
		}
	}

	/** Uploads a photo to the album; returns its media id, or "FAIL-1". */
	public final String uploadPhoto(TypeLocalPhoto photo, String bookId, boolean isCover) {
		// uploadPath wins when it is set and non-empty; otherwise the photo's own path is read.
		String path = photo.uploadPath != null && photo.uploadPath.length() > 0 ? photo.uploadPath : photo.path;
		// Decoded with the same 768 << 10 limit as the viewer and then recompressed to JPEG, so
		// the upload is not the file's original bytes.
		Bitmap bitmap = AppUtils.loadSampledBitmap(path, 768 << 10);
		if (bitmap == null) {
			return "FAIL-1";
		}
		String url = API + "albumService/" + yahooGuid + "/album/" + bookId + "/photo?format=json&title="
				+ URLEncoder.encode(photo.title) + "&description=" + URLEncoder.encode(photo.description);
		String result = sendPost(url, AppUtils.compressToJpeg(bitmap), "image/jpeg");
		// Recycled once the JPEG bytes exist; the bitmap must not be used after this line.
		bitmap.recycle();
		try {
			// An empty or FAILCODE result is not JSON, so it also yields FAIL-1.
			return new JSONObject(result).getString("id");
		} catch (JSONException e) {
			return "FAIL-1";
		}
	}
}
