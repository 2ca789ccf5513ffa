/*
 * Fetches a fixed HTML page with Jsoup, waiting up to 6 seconds, and posts its markup to the about
 * screen's handler as message 1.
 */
package com.tw.renlevio;

import android.os.Message;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

final class AboutInfoLoader implements Runnable {
	final ActivityAbout about;
	
	AboutInfoLoader(ActivityAbout about) {
		this.about = about;
	}

	@Override
	public final void run() {
		
		String data = "";
		try {
			// This sets a system property, so keep-alive is turned off for the whole process, not
			// just for this request.
			System.setProperty("http.keepAlive", "false");
			Document doc = Jsoup
					.connect(
							"https://files.example/appinfo/otherapp.html")
					.timeout(6 * 1000).get();
			data = doc.html();
		} catch (IOException e) {}

		// An IOException leaves data empty, so nothing is posted.
		if (data != null && !"".equals(data)) {
			Message m = about.handler.obtainMessage();
			// display the download data
			m.what = 1; 
			m.obj = data;
			about.handler.sendMessage(m);
		}

	}
}
