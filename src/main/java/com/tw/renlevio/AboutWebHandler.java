/*
 * Shows a string carried by a message with what 1 in the activity's WebView, ignoring any other
 * message or an empty string.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class AboutWebHandler extends Handler {

	final ActivityAbout activity;
	
	AboutWebHandler(ActivityAbout activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 1 && msg.obj != null) {
			String url = (String)msg.obj;
			// The string is passed as the HTML content itself, not as an address to load, with an
			// empty base URL.
			if(url != null && !"".equals(url))
				activity.webView.loadDataWithBaseURL("", url, "text/html", "utf-8", "");
		}
	}
}
