// Stand-in for the old Facebook Android SDK's session object (Facebook), under the obfuscated name the app
// calls: it keeps the access token and its expiry, sends Graph requests over HTTP and returns the replies.
// Sign-in is a stand-in too: instead of Facebook's login dialog it asks the Graph host for a token.
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class e {
    static final String GRAPH = "https://graph.facebook.com/";
    final String appId;
    private String token;
    private long expires;

    public e(String appId) {
        this.appId = appId;
    }

    /** setAccessToken */
    public void a(String token) {
        this.token = token;
    }

    /** setAccessExpires; 0 never expires */
    public void a(long expires) {
        this.expires = expires;
    }

    /** getAccessToken */
    public String b() {
        return token;
    }

    public String getAccessToken() {
        return token;
    }

    /** getAccessExpires */
    public long c() {
        return expires;
    }

    /** isSessionValid */
    public boolean a() {
        return token != null && (expires == 0 || System.currentTimeMillis() < expires);
    }

    public boolean isSessionValid() {
        return a();
    }

    public void authorize(Activity activity, String[] permissions, g listener) {
        a(activity, permissions, listener);
    }

    /** authorize: asks the Graph host for a token with the permissions, then tells the listener. */
    public void a(final Activity activity, final String[] permissions, final g listener) {
        new Thread() {
            @Override
            public void run() {
                final Bundle values = new Bundle();
                k failure = null;
                try {
                    Bundle params = new Bundle();
                    params.putString("client_id", appId);
                    params.putString("scope", android.text.TextUtils.join(",", permissions));
                    JSONObject reply = o.b(a("oauth/access_token", params, "POST"));
                    values.putString("access_token", reply.getString("access_token"));
                    values.putString("expires_in", reply.optString("expires_in", "0"));
                    a(values.getString("access_token"));
                    long seconds = Long.parseLong(values.getString("expires_in"));
                    a(seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000);
                } catch (IOException | JSONException | NumberFormatException ex) {
                    failure = new k(String.valueOf(ex.getMessage()));
                } catch (k ex) {
                    failure = ex;
                }
                final k error = failure;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.a(values);
                        } else {
                            listener.a(error);
                        }
                    }
                });
            }
        }.start();
    }

    /** authorizeCallback: the single sign-on reply; this stand-in signs in without another activity. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    /** Extends the token where a device app would; nothing to do here. */
    public void resume(Context context) {
    }

    /** logout */
    public String b(Context context) throws IOException {
        token = null;
        expires = 0;
        return "true";
    }

    /**
     * request: path on the Graph host, with format=json and the access token added. GET sends the
     * parameters in the query, POST as multipart form data (a byte[] parameter as a file part).
     * The reply body is returned whatever the status.
     */
    public String a(String path, Bundle params, String method) throws IOException {
        Bundle all = new Bundle(params);
        all.putString("format", "json");
        if (token != null) {
            all.putString("access_token", token);
        }
        StringBuilder query = new StringBuilder();
        for (String key : all.keySet()) {
            Object value = all.get(key);
            if (value instanceof String && "GET".equals(method)) {
                query.append(query.length() == 0 ? "?" : "&").append(key).append('=')
                        .append(URLEncoder.encode((String) value, "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(GRAPH + path + query).openConnection();
        connection.setRequestMethod(method);
        if (!"GET".equals(method)) {
            String boundary = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            for (String key : all.keySet()) {
                Object value = all.get(key);
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\""
                        + (value instanceof byte[] ? "; filename=\"" + key + "\"\r\nContent-Type: content/unknown" : "")
                        + "\r\n\r\n").getBytes("UTF-8"));
                out.write(value instanceof byte[] ? (byte[]) value : String.valueOf(value).getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
        }
        return body.toString("UTF-8");
    }
}
