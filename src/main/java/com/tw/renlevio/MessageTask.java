/*
 * Runnable that calls client.fetchUserInfo and delivers the Boolean outcome through the supplied
 * Message and Handler.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;

final class MessageTask implements Runnable {
	final GooglePicasaClient client;
	private final Message message;
	private final Handler handler;
	
	MessageTask(GooglePicasaClient gpc, Message m, Handler h) {
		this.client = gpc;
		this.message	 = m;
		this.handler  	= h;
	}

	public final void run () {

		// Stays false when a malformed URL, an IO failure or a JSON failure is caught, so the
		// receiver still gets a result.
		Boolean userInfoGot = false;
		
		try {
			userInfoGot = client.fetchUserInfo();
			
		} catch (MalformedURLException e) {
            if(AppUtils.DEBUG)e.printStackTrace();
        } catch (IOException e) {
            if(AppUtils.DEBUG)e.printStackTrace();
        } catch (JSONException e) {
            if(AppUtils.DEBUG)e.printStackTrace();
        }
		// A Message can be sent only once, so each task needs its own.
		message.obj = userInfoGot;
		handler.sendMessage(message);
	}
	
}
