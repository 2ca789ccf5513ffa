/*
 * Wraps the Flickr OAuth login and signed REST and upload calls for an Android app, using Signpost
 * with HMAC-SHA1 signing and Apache HttpClient. getAuthUrl gets a request token and an
 * authorization URL. After the browser redirects back, getAccessToken exchanges the verifier,
 * fills the user fields and saves the token pair in the default SharedPreferences.
 * refreshAccessToken later reloads that pair and verifies it with checkToken. Every API method
 * signs with the one shared consumer, so one of those two must load a token first. Static parsers
 * turn JSON lists into item objects, and network calls block, so the worker starters run tasks on
 * new threads.
 */
package com.tw.renlevio;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.http.HttpParameters;
import oauth.signpost.signature.HmacSha1MessageSigner;

import org.apache.http.HttpEntity;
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

public final class FlickrClient {
	/**
	 * Holds the app key and secret and, once set, the user's token pair; every sign call in this
	 * class reads it, so it is state shared by all requests.
	 */
	public OAuthConsumer consumer;
	/**
	 * getAccessToken must use the same provider and consumer instances that getAuthUrl used,
	 * because the request token stored by the first call is what the second call exchanges.
	 */
	private OAuthProvider provider;
	private Context context = null;
	/**
	 * Created lazily by whichever method first needs preferences; stays null until then.
	 */
	public SharedPreferences prefs = null;
	/**
	 * userNsid, username and buddyIconUrl stay null until getAccessToken or a successful
	 * checkToken parse fills them.
	 */
	public String userNsid = null;
	public String username = null;
	public String buddyIconUrl = null;

	Handler handler = null;

	public FlickrClient(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Any exception here is only logged, so consumer or provider can be left null for the rest
		// of the object's life.
		try {
			consumer = new CommonsHttpOAuthConsumer(
					"YOUR_FLICKR_API_KEY",
					"YOUR_FLICKR_API_SECRET");
			// Every request signed through this consumer, whether URL string or HttpPost, uses
			// HMAC-SHA1.
			consumer.setMessageSigner(new HmacSha1MessageSigner());

			provider = new CommonsHttpOAuthProvider(
					"https://www.flickr.com/services/oauth/request_token",
					"https://www.flickr.com/services/oauth/access_token",
					"https://www.flickr.com/services/oauth/authorize");
		} catch (Exception e) {
			if (AppUtils.DEBUG)
				Log.d("TAG_SocialAlbum",
						"from YAuthHelper constructor Exception e="
								+ e.toString());
		}
	}

	// ////////////////////////////// Oauth START ///////////////////////////

	public final String getAuthUrl() {
		String authUrl = null;
		try {
			// retrieve the authorization url to open in the browser
			authUrl = provider.retrieveRequestToken(consumer,
					"http://localhost");
			if (AppUtils.DEBUG)
				Log.d("TAG_SocialAlbum", "authUrl=" + authUrl);
		} catch (Exception e) {
			if (AppUtils.DEBUG)
				Log.d("TAG_SocialAlbum",
						"from getAuthUrl Exception e=" + e.toString());
			authUrl = null;
		}

		return authUrl;
	}

	/**
	 * uri is the callback redirect and must carry an oauth_verifier query parameter. Returns true
	 * only when a non-empty token and secret came back; any exception, including a failed
	 * exchange, gives false.
	 */
	public final Boolean getAccessToken(Uri uri) {
		Boolean isSuccess = false;
		try {
			String token = "";
			String secret = "";
			String nsid = "";
			String username = "";

			String oauthVerifier = uri.getQueryParameter("oauth_verifier");

			// retrieve the access token and secret
			provider.retrieveAccessToken(consumer, oauthVerifier);

			// get access token and secret
			token = consumer.getToken();
			secret = consumer.getTokenSecret();

			// get params
			HttpParameters params = provider.getResponseParameters();

			// format is username=...&user_nsid=...
			String[] segments = params.getAsQueryString("username").split("=");
			username = segments[1];
			segments = params.getAsQueryString("user_nsid").split("=");
			nsid = segments[1];

			if (AppUtils.DEBUG) {
				Log.d("TAG_SocialAlbum", "nsid=" + nsid);
				Log.d("TAG_SocialAlbum", "username=" + username);
			}

			this.userNsid = nsid;
			this.username = username;
			// The buddy icon URL is derived from the nsid alone, with no further request.
			this.buddyIconUrl = "http://www.flickr.com/buddyicons/" + nsid
					+ ".jpg";

			if (prefs == null)
				prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// The pair is written before the non-empty check below, so an empty token is still
			// saved even though the method then returns false. commit writes synchronously.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("FLICKR_OAUTH_TOKEN", token);
			editor.putString("FLICKR_OAUTH_TOKEN_SECRET", secret);
			editor.putString("FLICKR_OAUTH_GUID", nsid);
			editor.commit();

			if (token != null && token.length() > 0 && secret != null
					&& secret.length() > 0) {
				isSuccess = true;
			} else {
				isSuccess = false;
			}
		} catch (Exception e) {
			if (AppUtils.DEBUG)
				Log.d("TAG_SocialAlbum",
						"from getAccessToken Exception e=" + e.toString());
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * Removes only the saved keys. The consumer keeps its token in memory, and userNsid, username
	 * and buddyIconUrl keep their values, so signed calls made afterwards still use the old token
	 * until a new one is set.
	 */
	public final void clearTokens() {
		if (prefs == null)
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("FLICKR_OAUTH_TOKEN");
		editor.remove("FLICKR_OAUTH_TOKEN_SECRET");
		editor.remove("FLICKR_OAUTH_SESSION_HANDLE");
		editor.remove("FLICKR_OAUTH_GUID");
		editor.commit();
	}

	// checks the stored access token and secret with
	// flickr.auth.oauth.checkToken
	public final Boolean refreshAccessToken() {
		// Returns true only when both stored strings are non-empty, the check call answers HTTP
		// 200 and parseCheckTokenJson accepts the body. The stored pair is installed on the
		// consumer before the check, so it stays there even when the check fails.
		Boolean isSuccess = false;
		if (prefs == null)
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String token = prefs.getString("FLICKR_OAUTH_TOKEN", "");
		String secret = prefs.getString("FLICKR_OAUTH_TOKEN_SECRET", "");
		if (token.length() != 0 && secret.length() != 0) {
			consumer.setTokenWithSecret(token, secret);

			try {
				String strUrl = "http://api.flickr.com/services/rest/?method=flickr.auth.oauth.checkToken&format=json&nojsoncallback=1";
				// sign(String) returns the URL with the oauth_* parameters appended to its query
				// string, so this GET carries no Authorization header.
				strUrl = consumer.sign(strUrl);

				// create a request that requires authentication
				HttpGet request = new HttpGet(strUrl);
				// send the request
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse response = httpClient.execute(request);
				int getStatusCode = response.getStatusLine().getStatusCode();
				if (AppUtils.DEBUG)
					Log.d("TAG_SocialAlbum", "getStatusCode=" + getStatusCode);
				// A non-200 answer counts as failure; in debug builds the body is read only so it
				// can be logged.
				if (getStatusCode != 200) {
					isSuccess = false;

					if (AppUtils.DEBUG)
						Log.d("TAG_SocialAlbum", "result="
								+ EntityUtils.toString(response.getEntity()));
				} else {
					String result = EntityUtils.toString(response.getEntity());
					isSuccess = parseCheckTokenJson(result);
				}
			} catch (Exception e) {
				if (AppUtils.DEBUG)
					Log.d("TAG_SocialAlbum",
							"from refreshAccessToken Exception e=" + e.toString());
				isSuccess = false;
			}
		} else {
			isSuccess = false;
			if (AppUtils.DEBUG)
				Log.d("TAG_SocialAlbum", "refreshAccessToken ... false");
		}

		return isSuccess;
	}

	/**
	 * Accepts {"stat":"ok","oauth":{"token":{"_content":...},"user":{"nsid":...,"username":...}}}.
	 * Without an "oauth" key it reads those objects from the top level. Any stat other than "ok"
	 * returns false.
	 */
	private Boolean parseCheckTokenJson(String strResult) {
		Boolean success = false;

		try {
			JSONObject tempJo = new JSONObject(strResult);

			if (tempJo.has("stat")) {
				if (tempJo.getString("stat").equals("ok") == false) {
					return false;
				}
			}

			JSONObject jo = tempJo;
			if (tempJo.has("oauth")) {
				jo = tempJo.getJSONObject("oauth");
			}

			if (jo != null) {
				String token = null;

				// getJSONObject throws JSONException when the key is absent, so a missing token or
				// user object ends in the catch and returns false rather than reaching the null
				// checks.
				JSONObject tokenJo = jo.getJSONObject("token");
				if (tokenJo != null) {
					token = tokenJo.getString("_content");
				}

				JSONObject userJo = jo.getJSONObject("user");
				if (userJo != null) {
					String nsid = userJo.getString("nsid");
					String username = userJo.getString("username");

					this.userNsid = nsid;
					this.username = username;
					this.buddyIconUrl = "http://www.flickr.com/buddyicons/"
							+ nsid + ".jpg";

					if (prefs == null)
						prefs = PreferenceManager
								.getDefaultSharedPreferences(context);
					// Rewrites the saved token and GUID from the response; the saved secret is
					// left as it was.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("FLICKR_OAUTH_TOKEN", token);
					editor.putString("FLICKR_OAUTH_GUID", nsid);
					editor.commit();

					if (AppUtils.DEBUG) {
						Log.d("TAG_SocialAlbum", "parseJsonCheckToken nsid=" + nsid);
						Log.d("TAG_SocialAlbum",
								"parseJsonCheckToken username=" + username);
					}

					success = true;
				}
			}
		} catch (JSONException e) {
			if (AppUtils.DEBUG) {
				Log.d("TAG_SocialAlbum",
						"from parseJsonCheckToken -JSONException="
								+ e.toString());
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (AppUtils.DEBUG) {
				Log.d("TAG_SocialAlbum",
						"from parseJsonCheckToken -Exception=" + e.toString());
				e.printStackTrace();
			}
		}
		return success;
	}

	// ////////////////////////////// /Oauth END ///////////////////////////

	// ////////////////////////////// Send Request START ///////////////////////////
	private String sendPostRequest(String strUrl) {
		// consumer.sign(request) adds an OAuth Authorization header while the API parameters stay
		// in the URL query. The body is returned whatever the status code, "" on any exception, so
		// callers treat an empty string as failure and must read "stat" to detect API errors.
		String result = "";
		try {
			// create and sign a request that requires authentication
			HttpPost request = new HttpPost(strUrl);
			consumer.sign(request);
			// send the request
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);
			response.getStatusLine().getStatusCode();
			// the body is returned whatever the status code
			result = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			if (AppUtils.DEBUG) {
				Log.d("TAG_SocialAlbum",
						"sendPostRequest2 Exception e=" + e.toString());
				e.printStackTrace();
			}
			result = "";
		}

		return result;
	}

	/**
	 * Returns the body on HTTP 200, "FAILCODE=<status>" on any other status (for example
	 * "FAILCODE=401"), and "" on an exception. The connection manager is shut down in every case.
	 */
	public final String sendGetRequest(String strUrl) {
		String result = "";
		HttpClient httpClient = new DefaultHttpClient();
		try {
			strUrl = consumer.sign(strUrl);
			// create a request that requires authentication
			HttpGet request = new HttpGet(strUrl);
			// send the request
			HttpResponse response = httpClient.execute(request);
			int getStatusCode = response.getStatusLine().getStatusCode();
			if (getStatusCode != 200) {
				if (AppUtils.DEBUG)
					Log.d("TAG_SocialAlbum",
							"FAILCODE=" + getStatusCode + ",result="
									+ EntityUtils.toString(response.getEntity()));
				result = "FAILCODE=" + String.valueOf(getStatusCode);
			} else {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			if (AppUtils.DEBUG) {
				Log.d("TAG_SocialAlbum",
						"sendGetRequest Exception e=" + e.toString());
				e.printStackTrace();
			}
			result = "";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	// ///////////////////////////// Send Request END ///////////////////////////

	public final String uploadPhoto(String imagePath, String fileName,
			String title, int intVisibility) {
		// Returns the new photo id, or "" if the image can't be loaded, the request fails or no id
		// is found. intVisibility must be 0 to 4; anything else throws
		// ArrayIndexOutOfBoundsException here, outside the try.
		String photoId = "";

		// index 0 adds no visibility parameters
		String[] visibilityParams = { "",
				"&is_public=0&is_friend=0&is_family=0",
				"&is_public=0&is_friend=1&is_family=0",
				"&is_public=0&is_friend=0&is_family=1",
				"&is_public=0&is_friend=1&is_family=1" };
		String strVisibility = visibilityParams[intVisibility];

		// The visibility flags go both in this URL query and, for 1 to 4, as form fields in the
		// body below; only the query copy is covered by the OAuth signature.
		String strUrl = "http://api.flickr.com/services/upload/?description="
				+ URLEncoder.encode(title) + strVisibility;

		// If loading the bitmap returns null, nothing is sent and "" is returned.
		Bitmap bmp = AppUtils.loadSampledBitmap(imagePath, 786432);
		if (bmp != null) {
			byte[] bytes = AppUtils.compressToJpeg(bmp);

			if (bmp != null) {
				if (bmp.isRecycled() == false) {
					bmp.isRecycled();
				}
			}

			HttpPost request = new HttpPost(strUrl);

			// The body is never scanned for this marker, so it must not occur in the title, the
			// file name or the JPEG bytes, or the parts would split in the wrong place.
			String boundary = "END_OF_PART";
			String strContentType = "multipart/form-data; boundary="
					+ boundary;
			request.setHeader("Content-Type", strContentType);
			request.setHeader("Host", "api.flickr.com");
			String partPrivacy = "";
			// Cases 1 to 4 add is_public, is_friend and is_family fields matching
			// visibilityParams; 0 adds no privacy fields.
			switch (intVisibility) {
			case 1:
				// private
				partPrivacy = partPrivacy + "--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"is_public\""
						+ "\r\n" + "\r\n" + "0" + "\r\n" + "--" + boundary
						+ "\r\n"
						+ "Content-Disposition: form-data; name=\"is_friend\""
						+ "\r\n" + "\r\n" + "0" + "\r\n" + "--" + boundary
						+ "\r\n"
						+ "Content-Disposition: form-data; name=\"is_family\""
						+ "\r\n" + "\r\n" + "0" + "\r\n";
				break;
			case 2:
				// friends only
				partPrivacy = partPrivacy + "--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"is_public\""
						+ "\r\n" + "\r\n" + "0" + "\r\n" + "--" + boundary
						+ "\r\n"
						+ "Content-Disposition: form-data; name=\"is_friend\""
						+ "\r\n" + "\r\n" + "1" + "\r\n" + "--" + boundary
						+ "\r\n"
						+ "Content-Disposition: form-data; name=\"is_family\""
						+ "\r\n" + "\r\n" + "0" + "\r\n";
				break;
			case 3:
				// family only
				partPrivacy = partPrivacy + "--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"is_public\""
						+ "\r\n" + "\r\n" + "0" + "\r\n" + "--" + boundary
						+ "\r\n"
						+ "Content-Disposition: form-data; name=\"is_friend\""
						+ "\r\n" + "\r\n" + "0" + "\r\n" + "--" + boundary
						+ "\r\n"
						+ "Content-Disposition: form-data; name=\"is_family\""
						+ "\r\n" + "\r\n" + "1" + "\r\n";
				break;
			case 4:
				// friends and family
				partPrivacy = partPrivacy + "--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"is_public\""
						+ "\r\n" + "\r\n" + "0" + "\r\n" + "--" + boundary
						+ "\r\n"
						+ "Content-Disposition: form-data; name=\"is_friend\""
						+ "\r\n" + "\r\n" + "1" + "\r\n" + "--" + boundary
						+ "\r\n"
						+ "Content-Disposition: form-data; name=\"is_family\""
						+ "\r\n" + "\r\n" + "1" + "\r\n";
				break;
			}
			// Part order is privacy fields, description, then the photo part. Its headers end in a
			// blank line, so the JPEG bytes must follow directly with nothing in between.
			String headerString = partPrivacy
					+ "--"
					+ boundary
					+ "\r\n"
					+ "Content-Disposition: form-data; name=\"description\""
					+ "\r\n" + "\r\n" + title + "\r\n" + "--" + boundary
					+ "\r\n"
					+ "Content-Disposition: form-data; name=\"photo\"; filename=\""
					+ fileName + "\"" + "\r\n"
					+ "Content-Type: image/jpeg" + "\r\n" + "\r\n";

			// The CRLF ends the photo data and "--boundary--" closes the body, 17 bytes in all.
			String footerString = "\r\n" + "--" + boundary + "--";

			// getBytes uses the platform default charset, which is UTF-8 on Android, so a
			// non-ASCII title is sent as UTF-8.
			byte[] header = headerString.getBytes();
			byte[] footer = footerString.getBytes();
			byte[] imageBytes = bytes;

			// combine bytes to one bytes array
			byte[] completeBytes = new byte[header.length + imageBytes.length
					+ footer.length];

			System.arraycopy(header, 0, completeBytes, 0, header.length);
			System.arraycopy(imageBytes, 0, completeBytes, header.length,
					imageBytes.length);
			System.arraycopy(footer, 0, completeBytes, header.length
					+ imageBytes.length, footer.length);

			HttpClient httpClient = new DefaultHttpClient();
			try {
				// Signing runs before the entity is attached. With a multipart content type,
				// Signpost signs only the URL query parameters, not the form fields.
				consumer.sign(request);

				HttpEntity entity = new ByteArrayEntity(completeBytes);
				request.setEntity(entity);

				// send the request
				HttpResponse response = httpClient.execute(request);

				int getStatusCode = response.getStatusLine().getStatusCode();
				if (getStatusCode != 200) {
					if (AppUtils.DEBUG)
						Log.d("TAG_SocialAlbum",
								"FAILCODE=" + getStatusCode
										+ ",result="
										+ EntityUtils.toString(response
												.getEntity()));
					photoId = "";
				} else {
					String result = EntityUtils.toString(response.getEntity());
					// For "<rsp stat=\"ok\"><photoid>1234</photoid></rsp>", firstIdx points at
					// "<photoid>", adding 9 skips that tag, and the substring up to "</photoid>"
					// is "1234". Requiring lastIdx > firstIdx + 9 rejects an empty id.
					if (result.contains("stat=\"ok\"")) {
						// <?xml version="1.0" encoding="utf-8" ?> <rsp
						// stat="ok"> <photoid>...</photoid> </rsp>
						int firstIdx = result.indexOf("<photoid>");
						if (firstIdx != -1) {
							int lastIdx = result.indexOf("</photoid>");
							if (lastIdx != -1 && lastIdx > firstIdx + 9) {
								photoId = result.substring(firstIdx + 9,
										lastIdx);
							}
						}
					}
				}
			} catch (Exception e) {
				photoId = "";
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return photoId;
	}

	/**
	 * Title and description are URL-encoded, but picId is inserted raw. Returns photoset.id from
	 * the JSON answer, or "" on an empty reply, an unparsable reply or a missing photoset.
	 */
	public final String createAlbum(String title, String description,
			String picId) {
		String url = "http://api.flickr.com/services/rest/"
				+ "?method=flickr.photosets.create&title="
				+ URLEncoder.encode(title)
				+ "&description="
				+ URLEncoder.encode(description) + "&primary_photo_id="
				+ picId + "&nojsoncallback=1&format=json";

		if (AppUtils.DEBUG)
			Log.d("TAG_SocialAlbum", "createAlbum url=" + url);

		String albumId = "";
		String resultStr = sendPostRequest(url);
		if (resultStr != null && resultStr.length() > 0) {
			try {
				JSONObject jo = new JSONObject(resultStr);
				JSONObject photoset = jo.optJSONObject("photoset");
				if (photoset != null) {
					albumId = photoset.optString("id");
				}
			} catch (JSONException e) {
			}
		}
		return albumId;
	}

	/**
	 * picIdsStr is put into the URL as given, commas included. Returns true only when the JSON
	 * reply has stat "ok"; an empty or unparsable reply gives false.
	 */
	public final Boolean editPhotosInSet(String albumId, String picIdsStr,
			String primaryPicId) {
		// photo_ids is a comma-delimited list of photo ids
		String url = "http://api.flickr.com/services/rest/"
				+ "?method=flickr.photosets.editPhotos&photoset_id=" + albumId
				+ "&primary_photo_id=" + primaryPicId + "&photo_ids="
				+ picIdsStr + "&nojsoncallback=1&format=json";

		if (AppUtils.DEBUG)
			Log.d("TAG_SocialAlbum", "editPhotos url=" + url);

		Boolean isOK = false;
		String resultStr = sendPostRequest(url);
		if (resultStr != null && resultStr.length() > 0) {
			Log.d("TAG_SocialAlbum", "editPhotos result=" + resultStr);
			try {
				JSONObject jo = new JSONObject(resultStr);
				String stat = jo.optString("stat");
				if (stat.equals("ok")) {
					isOK = true;
				}
			} catch (JSONException e) {
			}
		}
		return isOK;
	}

	/**
	 * Same request and result pattern as editPhotosInSet, for a single photo id.
	 */
	public final Boolean addPhotoToSet(String albumId, String photoId) {
		String url = "http://api.flickr.com/services/rest/"
				+ "?method=flickr.photosets.addPhoto&photoset_id=" + albumId
				+ "&photo_id=" + photoId + "&nojsoncallback=1&format=json";

		if (AppUtils.DEBUG)
			Log.d("TAG_SocialAlbum", "addPhotoToSet url=" + url);

		Boolean isOK = false;
		String resultStr = sendPostRequest(url);
		if (resultStr != null && resultStr.length() > 0) {
			Log.d("TAG_SocialAlbum", "addPhotoToSet result=" + resultStr);
			try {
				JSONObject jo = new JSONObject(resultStr);
				String stat = jo.optString("stat");
				if (stat.equals("ok")) {
					isOK = true;
				}
			} catch (JSONException e) {
			}
		}
		return isOK;
	}

	/**
	 * Returns true only for a JSON reply whose stat is "ok".
	 */
	public final Boolean setPrimaryPhotoInSet(String albumId, String photoId) {
		String url = "http://api.flickr.com/services/rest/"
				+ "?method=flickr.photosets.setPrimaryPhoto&photoset_id="
				+ albumId + "&photo_id=" + photoId
				+ "&nojsoncallback=1&format=json";

		if (AppUtils.DEBUG)
			Log.d("TAG_SocialAlbum", "setPrimaryInSet url=" + url);

		Boolean isOK = false;
		String resultStr = sendPostRequest(url);
		if (resultStr != null && resultStr.length() > 0) {
			try {
				JSONObject jo = new JSONObject(resultStr);
				String stat = jo.optString("stat");
				if (stat.equals("ok")) {
					isOK = true;
				}
			} catch (JSONException e) {
			}
		}
		return isOK;
	}

	/**
	 * Uses a signed GET. Returns null when the request throws or the JSON stat is not "ok". A
	 * "FAILCODE=..." reply is not valid JSON, so the parser's catch returns an empty list instead.
	 */
	public final ArrayList getAlbumList(String userNsid) {
		ArrayList list = null;

		String strUrl = "http://api.flickr.com/services/rest/"
				+ "?method=flickr.photosets.getList&user_id=" + userNsid
				+ "&nojsoncallback=1&format=json";
		String resultStr = sendGetRequest(strUrl);
		if (resultStr != null && resultStr.length() > 0) {
			list = parseAlbumListJson(resultStr);
		} else {
			if (AppUtils.DEBUG)
				Log.d("TAG_SocialAlbum", "from getAlbumList failed " + resultStr);
		}

		return list;
	}

	// ////////////////////////////// Parser START ///////////////////////////

	public static ArrayList parseNotInSetPhotoListJson(String strResult) {
		ArrayList<TypeFlickrPhoto> list = new ArrayList<TypeFlickrPhoto>();

		try {
			JSONObject tempJo = new JSONObject(strResult);

			if (tempJo.has("stat")) {
				if (tempJo.getString("stat").equals("ok") == false) {
					return null;
				}
			}

			JSONObject jo = null;
			if (tempJo.has("photos")) {
				jo = tempJo.getJSONObject("photos");
			}
			if (jo != null) {
				JSONArray ja = jo.optJSONArray("photo");
				int jaLen = 0;
				if (ja != null) {
					jaLen = ja.length();
				}
				JSONObject itemjo;
				for (int i = 0; i < jaLen; i++) {
					itemjo = ja.getJSONObject(i);

					TypeFlickrPhoto item = new TypeFlickrPhoto();
					item.id = itemjo.optString("id");
					item.server = itemjo.optString("server");
					item.secret = itemjo.optString("secret");
					item.farm = itemjo.optString("farm");
					item.title = itemjo.optString("title");
					String mainUrl = "http://farm" + item.farm
							+ ".static.flickr.com/" + item.server + "/" + item.id
							+ "_" + item.secret;
					item.imageUrl = mainUrl + ".jpg";
					item.thumbUrl = mainUrl + "_s.jpg";

					list.add(item);
				}
			}
		} catch (JSONException e) {
			if (AppUtils.DEBUG) {
				Log.d("TAG_SocialAlbum",
						"from parseJsonNotInSetPhotoList -JSONException="
								+ e.toString());
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (AppUtils.DEBUG) {
				Log.d("TAG_SocialAlbum",
						"from parseJsonNotInSetPhotoList -Exception="
								+ e.toString());
				e.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * Same as parseNotInSetPhotoListJson except that the array comes from photoset.photo[] instead
	 * of photos.photo[].
	 */
	public static ArrayList parsePhotoListJson(String strResult) {
		ArrayList<TypeFlickrPhoto> list = new ArrayList<TypeFlickrPhoto>();

		try {
			JSONObject tempJo = new JSONObject(strResult);

			if (tempJo.has("stat")) {
				if (tempJo.getString("stat").equals("ok") == false) {
					return null;
				}
			}

			JSONObject jo = null;
			if (tempJo.has("photoset")) {
				jo = tempJo.getJSONObject("photoset");
			}
			if (jo != null) {
				JSONArray ja = jo.optJSONArray("photo");
				int jaLen = 0;
				if (ja != null) {
					jaLen = ja.length();
				}
				JSONObject itemjo;
				for (int i = 0; i < jaLen; i++) {
					itemjo = ja.getJSONObject(i);

					TypeFlickrPhoto item = new TypeFlickrPhoto();
					item.id = itemjo.optString("id");
					item.server = itemjo.optString("server");
					item.secret = itemjo.optString("secret");
					item.farm = itemjo.optString("farm");
					item.title = itemjo.optString("title");
					String mainUrl = "http://farm" + item.farm
							+ ".static.flickr.com/" + item.server + "/" + item.id
							+ "_" + item.secret;
					item.imageUrl = mainUrl + ".jpg";
					item.thumbUrl = mainUrl + "_s.jpg";

					list.add(item);
				}
			}
		} catch (JSONException e) {
			if (AppUtils.DEBUG) {
				Log.d("TAG_SocialAlbum",
						"from parseJsonPhotoList -JSONException="
								+ e.toString());
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (AppUtils.DEBUG) {
				Log.d("TAG_SocialAlbum",
						"from parseJsonPhotoList -Exception=" + e.toString());
				e.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * Reads contacts.contact[] into AlbumItem2. optJSONObject gives null for a non-object entry,
	 * the next line then throws, and the generic catch returns the contacts parsed so far.
	 */
	public static ArrayList parseFriendListJson(String strResult) {
		ArrayList<AlbumItem2> list = new ArrayList<AlbumItem2>();

		try {
			JSONObject tempJo = new JSONObject(strResult);

			if (tempJo.has("stat")) {
				if (tempJo.getString("stat").equals("ok") == false) {
					return null;
				}
			}

			JSONObject jo = null;
			if (tempJo.has("contacts")) {
				jo = tempJo.getJSONObject("contacts");
			}
			if (jo != null) {
				JSONArray ja = jo.optJSONArray("contact");
				int jaLen = 0;
				if (ja != null) {
					jaLen = ja.length();
				}
				JSONObject itemjo;
				for (int i = 0; i < jaLen; i++) {
					itemjo = ja.optJSONObject(i);

					AlbumItem2 item = new AlbumItem2();
					item.id = itemjo.optString("nsid");
					item.title = itemjo.optString("username");
					// When realname is absent, the username already stored in title is used as the
					// name.
					item.name = itemjo.optString("realname", item.title);
					item.location = itemjo.optString("location");
					item.iconServer = itemjo.optString("iconserver");
					item.iconFarm = itemjo.optString("iconfarm");
					item.coverUrl = "http://www.flickr.com/buddyicons/" + item.id
							+ ".jpg";

					list.add(item);
				}
			}
		} catch (JSONException e) {
			if (AppUtils.DEBUG) {
				Log.d("TAG_SocialAlbum",
						"from parseJsonFriendList -JSONException="
								+ e.toString());
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (AppUtils.DEBUG) {
				Log.d("TAG_SocialAlbum",
						"from parseJsonFriendList -Exception=" + e.toString());
				e.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * Reads photosets.photoset[] into TypeFlickrAlbum; numeric fields default to 0 when absent.
	 */
	private static ArrayList parseAlbumListJson(String strResult) {
		ArrayList list = new ArrayList();

		try {
			JSONObject tempJo = new JSONObject(strResult);

			if (tempJo.has("stat")) {
				if (tempJo.getString("stat").equals("ok") == false) {
					return null;
				}
			}

			JSONObject jo = null;
			if (tempJo.has("photosets")) {
				jo = tempJo.getJSONObject("photosets");
			}
			if (jo != null) {
				JSONArray ja = jo.optJSONArray("photoset");
				int jaLen = 0;
				if (ja != null) {
					jaLen = ja.length();
				}
				JSONObject itemjo;
				for (int i = 0; i < jaLen; i++) {
					itemjo = ja.getJSONObject(i);

					TypeFlickrAlbum item = new TypeFlickrAlbum();
					item.id = itemjo.optString("id");
					item.photoCount = itemjo.optInt("photos");

					item.dateCreate = itemjo.optString("date_create");
					item.lastUpdate = itemjo.optString("date_update");
					item.visibilityCanSeeSet = itemjo.optInt("visibility_can_see_set");

					// title and description are objects holding "_content". If either is missing,
					// optJSONObject returns null, the call throws, and the list ends with the
					// albums parsed so far.
					item.title = itemjo.optJSONObject("title").optString("_content");
					item.description = itemjo.optJSONObject("description").optString("_content");

					item.server = itemjo.optString("server");
					item.secret = itemjo.optString("secret");
					item.farm = itemjo.optString("farm");
					item.primaryPhotoId = itemjo.optString("primary");
					// The cover is the primary photo's small square image, built like the photo
					// URLs with the set's farm, server and secret.
					item.coverUrl = "http://farm" + item.farm + ".static.flickr.com/"
							+ item.server + "/" + item.primaryPhotoId + "_" + item.secret + "_s.jpg";
					item.privacy = String.valueOf(item.visibilityCanSeeSet);
					item.modified = AppUtils.convertDateFormat(item.lastUpdate, 2);

					list.add(item);
				}
			}
		} catch (JSONException e) {
			if (AppUtils.DEBUG) {
				Log.d("TAG_SocialAlbum",
						"from parseJsonAlbumList -JSONException="
								+ e.toString());
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (AppUtils.DEBUG) {
				Log.d("TAG_SocialAlbum",
						"from parseJsonAlbumList -Exception=" + e.toString());
				e.printStackTrace();
			}
		}

		return list;
	}

	// ////////////////////////////// Parser END ///////////////////////////

	// ///////////////////////////// Workers START
	// ///////////////////////////////////////////

	final void startIntWorker(final int what, final int arg1,
			final int arg2_error, final int arg2_success) {
		// BooleanResultPoster receives arg1 before what, the reverse of this method's parameter
		// order.
		new Thread(new BooleanResultPoster(this, arg1, what, arg2_error,
				arg2_success)).start();
	}

	final void startStringWorker(final String urlStr, final int what,
			final int arg1) {
		// UriCheckTask receives arg1 before what, the reverse of this method's parameter order.
		new Thread(new UriCheckTask(this, urlStr, arg1, what)).start();
	}

	// ///////////////////////////// Workers END ///////////////////////////////////////////

}// end of class FlickrClient
