// Stand-in for the old Facebook Android SDK's Util.parseJson: a reply as JSON, or a FacebookError where the
// reply is one.
package com.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public final class o {
    public static JSONObject b(String response) throws JSONException, k {
        if (response.equals("false")) {
            throw new k("request failed");
        }
        if (response.equals("true")) {
            response = "{\"value\":true}";
        }
        JSONObject json = new JSONObject(response);
        if (json.has("error")) {
            JSONObject error = json.optJSONObject("error");
            throw new k(error != null ? error.optString("message") : json.getString("error"));
        }
        return json;
    }
}
