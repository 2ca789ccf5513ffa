/*
 * Signs in to Google with OAuth 2.0, and reads and writes Picasa Web Albums through plain
 * HttpURLConnection calls. The access token, refresh token and user id live in the default
 * SharedPreferences. They are loaded in the constructor and rewritten whenever a token or profile
 * arrives. Every request goes through send, which attaches the current access token. getAlbums,
 * getPhotos, createAlbum, uploadPhoto and fetchUserInfo block, while checkLogin,
 * requestAccessToken and the other async calls start their own thread and report through a
 * handler. Feed replies are GData JSON, where text values sit in a "$t" field.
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google sign-in (OAuth 2.0 through the web login page, callback http://localhost/) and the Picasa
 * Web Albums data API (GData feeds as JSON). Results of the async calls reach the handler.
 */
public final class GooglePicasaClient {
	static final String ACCOUNTS = "https://accounts.google.com/o/oauth2/";
	static final String FEED = "https://picasaweb.google.com/data/feed/api/user/";
	static final String CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID";
	static final String CLIENT_SECRET = "YOUR_GOOGLE_CLIENT_SECRET";
	/**
	 * Used both in the auth URL and in the code exchange; Google requires the two redirect_uri
	 * values to match.
	 */
	static final String CALLBACK = "http://localhost/";

	private Context context = null;
	private SharedPreferences prefs = null;
	Handler handler = null;
	/**
	 * Empty means no token, and send then leaves out the Authorization header.
	 */
	private String accessToken = "";
	/** the signed-in user; id "default" until the profile is read */
	PhotoInfo user = new PhotoInfo(this);

	public GooglePicasaClient(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Restores the last session; with nothing stored the id is "default", the same value
		// fetchUserInfo puts in its own feed URL.
		user.id = prefs.getString("PICASA_USER_ID", "default");
		accessToken = prefs.getString("PICASA_ACCESS_TOKEN", "");
	}

	// ////////////////////////////// Oauth START ///////////////////////////

	public final String getAuthUrl() {
		// access_type=offline asks Google to return a refresh token with the first code exchange,
		// and refreshAccessToken depends on that token.
		return ACCOUNTS + "auth?response_type=code&client_id=" + CLIENT_ID + "&redirect_uri="
				+ URLEncoder.encode(CALLBACK) + "&scope=" + URLEncoder.encode("https://picasaweb.google.com/data/")
				+ "&access_type=offline";
	}

	/** Posts a token request and keeps the tokens of a good reply. */
	private Boolean requestToken(String params) {
		try {
			// The client credentials go with every token request. Any failure, whether an HTTP
			// error, bad JSON or a missing access_token, lands in the catch and returns false.
			JSONObject reply = new JSONObject(send("POST", ACCOUNTS + "token", "application/x-www-form-urlencoded",
					(params + "&client_id=" + CLIENT_ID + "&client_secret=" + CLIENT_SECRET).getBytes()));
			accessToken = reply.getString("access_token");
			SharedPreferences.Editor editor = prefs.edit().putString("PICASA_ACCESS_TOKEN", accessToken);
			// A refresh reply usually has no refresh_token, so the stored one is kept unless a new
			// one arrives.
			if (reply.has("refresh_token")) {
				editor.putString("PICASA_REFRESH_TOKEN", reply.getString("refresh_token"));
			}
			editor.commit();
			// user.token follows the new access token.
			user.token = accessToken;
			return accessToken.length() > 0;
		} catch (Exception e) {
			if (AppUtils.DEBUG)
				Log.d("TAG_SocialAlbum", "from requestToken Exception e=" + e.toString());
			return false;
		}
	}

	/** Renews the access token with the stored refresh token. */
	public final Boolean refreshAccessToken() {
		String refreshToken = prefs.getString("PICASA_REFRESH_TOKEN", "");
		// With no stored refresh token, for example after clearToken, no request is made and the
		// result is false.
		if (refreshToken.length() == 0) {
			return false;
		}
		return requestToken("grant_type=refresh_token&refresh_token=" + URLEncoder.encode(refreshToken));
	}

	private void post(int what, Object obj, int arg1, int arg2) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		message.arg1 = arg1;
		message.arg2 = arg2;
		handler.sendMessage(message);
	}

	/** Refreshes the token; posts what with the Boolean, arg1 and arg2. */
	public final void checkLogin(final int arg1, final int what, final int arg2) {
		new Thread() {
			public void run() {
				// The result is posted even when it is false, so the handler hears back once for
				// each call.
				post(what, refreshAccessToken(), arg1, arg2);
			}
		}.start();
	}

	/** Trades the code of the callback address for tokens; posts what with the Boolean and arg1. */
	public final void requestAccessToken(final String callbackUrl, final int arg1, final int what) {
		new Thread() {
			public void run() {
				// The redirect carries ?code=...; a missing code, as when access is denied, skips
				// the request and posts false.
				String code = Uri.parse(callbackUrl).getQueryParameter("code");
				Boolean ok = code != null && requestToken("grant_type=authorization_code&code=" + URLEncoder.encode(code)
						+ "&redirect_uri=" + URLEncoder.encode(CALLBACK));
				post(what, ok, arg1, 0);
			}
		}.start();
	}

	public final void clearToken() {
		// Removes the stored tokens and user id; the in-memory user fields are reset separately by
		// clearUser.
		prefs.edit().remove("PICASA_ACCESS_TOKEN").remove("PICASA_REFRESH_TOKEN").remove("PICASA_USER_ID").commit();
		accessToken = "";
	}

	public final void clearUser() {
		// Back to "default", the constructor's value when nothing is stored.
		user.id = "default";
		user.name = "";
		user.url = "";
		user.token = "";
	}

	// ////////////////////////////// /Oauth END ///////////////////////////

	/** A signed request; the body of a 2xx reply, else an IOException. */
	private String send(String method, String strUrl, String type, byte[] body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(strUrl).openConnection();
		connection.setRequestMethod(method);
		// Requests version 2 of the GData feed format, which the parsers below read.
		connection.setRequestProperty("GData-Version", "2");
		if (accessToken.length() > 0) {
			connection.setRequestProperty("Authorization", "Bearer " + accessToken);
		}
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", type);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		int status = connection.getResponseCode();
		// Any non-2xx status becomes an IOException, so 401 becomes "FAILCODE=401"; callers turn
		// it into false or null.
		if (status / 100 != 2) {
			throw new IOException("FAILCODE=" + status);
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// read returns -1 at end of stream, so the loop stops on any count that is not above 0.
		for (int n; (n = in.read(buffer)) > 0; ) {
			result.write(buffer, 0, n);
		}
		in.close();
		// All bytes are collected before decoding, so a UTF-8 character split across two reads
		// stays whole.
		return result.toString("UTF-8");
	}

	private static String text(JSONObject entry, String name) {
		JSONObject value = entry.optJSONObject(name);
		// A missing element gives "", never null; {"title":{"$t":"Trip"}} gives "Trip".
		return value == null ? "" : value.optString("$t");
	}

	private static String thumbnail(JSONObject entry) {
		JSONObject group = entry.optJSONObject("media$group");
		JSONArray thumbs = group == null ? null : group.optJSONArray("media$thumbnail");
		// Takes the first thumbnail URL of media$group, or "" when the group or its list is
		// missing or empty.
		return thumbs == null || thumbs.length() == 0 ? "" : thumbs.optJSONObject(0).optString("url");
	}

	/** Reads the user's id, nick name and picture. */
	public final Boolean fetchUserInfo() throws MalformedURLException, IOException, JSONException {
		// max-results=0 asks for the feed header alone, which carries the profile fields read
		// below, with no entries.
		JSONObject feed = new JSONObject(send("GET", FEED + "default?alt=json&max-results=0", null, null))
				.getJSONObject("feed");
		user.id = text(feed, "gphoto$user");
		user.name = text(feed, "gphoto$nickname");
		user.url = text(feed, "gphoto$thumbnail");
		prefs.edit().putString("PICASA_USER_ID", user.id).commit();
		// Returns true only when the feed gave a non-empty id.
		return user.id.length() > 0;
	}

	public final void loadUserInfo(Handler h) {
		Message m = h.obtainMessage();
		m.what = 1;
		// The message, what 1, comes from h and goes with it to MessageTask on a new thread, not
		// to this client's own handler.
		new Thread(new MessageTask(this, m, h)).start();
	}

	/** The user's albums, or null on failure. */
	public final ArrayList getAlbums(String userId) {
		try {
			// The c in thumbsize=160c asks for square cropped 160-pixel covers.
			JSONArray entries = new JSONObject(send("GET", FEED + userId + "?kind=album&alt=json&thumbsize=160c", null, null))
					.getJSONObject("feed").optJSONArray("entry");
			ArrayList<TypePicAlbum> albums = new ArrayList<TypePicAlbum>();
			// A feed with no albums has no entry array; the null check then gives an empty list,
			// so null means only failure.
			for (int i = 0; entries != null && i < entries.length(); i++) {
				JSONObject entry = entries.getJSONObject(i);
				TypePicAlbum album = new TypePicAlbum();
				album.id = text(entry, "gphoto$id");
				album.title = text(entry, "title");
				album.description = text(entry, "summary");
				album.privacy = text(entry, "gphoto$access");
				// A missing count makes parseInt throw on "", and the whole call then returns
				// null.
				album.picCount = Integer.parseInt(text(entry, "gphoto$numphotos"));
				album.updatedTime = text(entry, "updated");
				album.coverUrl = thumbnail(entry);
				albums.add(album);
			}
			return albums;
		} catch (Exception e) {
			if (AppUtils.DEBUG)
				Log.d("TAG_SocialAlbum", "from getAlbums Exception e=" + e.toString());
			return null;
		}
	}

	/** The photos of an album, or null on failure. */
	public final ArrayList getPhotos(String userId, String albumId) {
		try {
			JSONArray entries = new JSONObject(send("GET", FEED + userId + "/albumid/" + albumId
					+ "?kind=photo&alt=json&imgmax=1024&thumbsize=144c", null, null)).getJSONObject("feed").optJSONArray("entry");
			ArrayList<TypePicPhoto> photos = new ArrayList<TypePicPhoto>();
			for (int i = 0; entries != null && i < entries.length(); i++) {
				JSONObject entry = entries.getJSONObject(i);
				TypePicPhoto photo = new TypePicPhoto();
				photo.id = text(entry, "gphoto$id");
				photo.title = text(entry, "title");
				photo.info = text(entry, "summary");
				photo.thumbUrl = thumbnail(entry);
				// content.src is required; an entry without it throws, and the whole call returns
				// null.
				photo.imageUrl = entry.getJSONObject("content").getString("src");
				photos.add(photo);
			}
			return photos;
		} catch (Exception e) {
			if (AppUtils.DEBUG)
				Log.d("TAG_SocialAlbum", "from getPhotos Exception e=" + e.toString());
			return null;
		}
	}

	private static String escape(String s) {
		// & is replaced first, so the & of the entities added after it is not replaced again;
		// "a<b" becomes "a&lt;b".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String entry(String title, String summary, String extra, String kind) {
		// Builds an Atom entry whose category term ends with kind, so "album" gives
		// ...photos/2007#album, which names what the feed creates.
		return "<entry xmlns='http://www.w3.org/2005/Atom' xmlns:gphoto='http://schemas.google.com/photos/2007'>"
				+ "<title type='text'>" + escape(title) + "</title><summary type='text'>" + escape(summary) + "</summary>"
				+ extra + "<category scheme='http://schemas.google.com/g/2005#kind' term='http://schemas.google.com/photos/2007#"
				+ kind + "'/></entry>";
	}

	/** Creates an album; access is public, protected or private. */
	public final Boolean createAlbum(String userId, String title, String description, String access) {
		try {
			// Only an IOException, such as a non-2xx reply, gives false.
			send("POST", FEED + userId, "application/atom+xml",
					entry(title, description, "<gphoto:access>" + access + "</gphoto:access>", "album").getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public final void createAlbum(String title, String description, String access, int what) {
		// BooleanTask gets the arguments and what, and runs on a new thread.
		new Thread(new BooleanTask(this, title, description, access, what)).start();
	}

	/** Uploads a photo with its title and description into the album. */
	public final Boolean uploadPhoto(String userId, String albumId, String title, String filePath, String description) {
		Bitmap bitmap = AppUtils.loadSampledBitmap(filePath, 768 << 10);
		// A null bitmap, from a file that can't be decoded, returns false before any request.
		if (bitmap == null) {
			return false;
		}
		try {
			// The multipart/related body has Atom metadata first and JPEG bytes second, each part
			// opened by --boundary and the whole closed by --boundary--.
			String boundary = "END_OF_PART";
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			body.write(("--" + boundary + "\r\nContent-Type: application/atom+xml\r\n\r\n"
					+ entry(title, description, "", "photo") + "\r\n--" + boundary
					+ "\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			body.write(AppUtils.compressToJpeg(bitmap));
			body.write(("\r\n--" + boundary + "--").getBytes("UTF-8"));
			send("POST", FEED + userId + "/albumid/" + albumId, "multipart/related; boundary=" + boundary, body.toByteArray());
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// Runs on success and failure alike, after the JPEG bytes are already copied into
			// body.
			bitmap.recycle();
		}
	}
}
