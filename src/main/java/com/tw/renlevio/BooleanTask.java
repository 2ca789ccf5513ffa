/*
 * Runnable that calls client.createAlbum with the stored arguments and posts the Boolean result to
 * client.handler, tagged with the caller's what code.
 */
package com.tw.renlevio;

import android.os.Message;

final class BooleanTask implements Runnable {

	final GooglePicasaClient client;
	private final String key;
	private final String value;
	private final String extra;
	private final int what;
	
	BooleanTask(GooglePicasaClient client, String key, String value, String extra, int what) {
		this.client = client;
		this.key = key;
		this.value = value;
		this.extra = extra;
		this.what = what;
	}

	public final void run() {
		
        // Reads client.user.id, so the user info must already be loaded.
        Boolean goodOperation = client.createAlbum(client.user.id, key, value, extra);
      
		// obtainMessage takes a Message from the handler's pool, and the receiver tells results
		// apart by the what value set next.
		Message m = client.handler.obtainMessage();
		m.what = what;
		m.obj  =  goodOperation;
		client.handler.sendMessage(m);
	}
}
