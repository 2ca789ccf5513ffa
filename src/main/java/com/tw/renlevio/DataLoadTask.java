/*
 * Runs the facebook object's b() with the activity off the calling thread, then sends message 5
 * whose obj tells whether that call finished without a MalformedURLException or IOException. Both
 * album lists are cleared before the message is sent, whatever the result. Any other exception
 * leaves run without sending it.
 */
package com.tw.renlevio;

import android.os.Message;

import java.io.IOException;
import java.net.MalformedURLException;

final class DataLoadTask implements
		Runnable {
	final ActivityFb activity;

	DataLoadTask(final ActivityFb dv) {
		activity = dv;
	}

	@Override
	public void run() {
		final Message message = activity.handler.obtainMessage();
		message.what = 5;
		try {
			activity.albumController.facebook.b(activity);
			message.obj = Boolean.valueOf(true);
		} catch (final MalformedURLException e) {
			message.obj = Boolean.valueOf(false);
			e.printStackTrace();
		} catch (final IOException e) {
			message.obj = Boolean.valueOf(false);
			e.printStackTrace();
		}
		if (activity.albums != null)
			activity.albums.clear();
		if (activity.myAlbums != null)
			activity.myAlbums.clear();
		activity.handler.sendMessage(message);
	}
}
