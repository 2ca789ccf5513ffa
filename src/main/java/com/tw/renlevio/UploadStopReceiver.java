/*
 * Receives stop and check broadcasts for the upload service. STOP clears uploadRunning, STOP_ALL
 * clears uploadAllowed, and CHECK_DATA asks the service to send its upload list.
 */
package com.tw.renlevio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Only flips flags that the upload loop checks between items, so the item in progress still
 * completes.
 */
public class UploadStopReceiver extends BroadcastReceiver {
	final ServiceUpload service;

	public UploadStopReceiver(ServiceUpload serviceUpload) {
		service = serviceUpload;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
 		String action = intent.getAction();
		if (action.equals("com.tw.renlevio.ACTION_UPLOAD_STOP")) {
			service.uploadRunning = false;
		} else if (action.equals("com.tw.renlevio.ACTION_UPLOAD_STOP_ALL")) {
			Log.d("TAG_SocialAlbum", "from onReceive - got ACTION_UPLOAD_STOP_ALL");
			service.uploadAllowed = false;
		} else if (action.equals("com.tw.renlevio.ACTION_CHECK_DATA")) {
			// The only action that calls into the service instead of setting a flag.
			service.sendUploadList();
		}
	}
}
