/*
 * Creates one album on a worker thread and reports the outcome to the owner's handler. run()
 * passes the stored bundle with "me/albums" and "POST" to owner.facebook.a, parses the reply with
 * com.a.a.o.b and checks it for a non-empty "id". The message carries the constructor's what value
 * and a Boolean in obj, which is true only when that id exists. Each caught exception sets obj to
 * false, and the message is sent afterwards in either case.
 */
package com.tw.renlevio;

import android.os.Bundle;
import android.os.Message;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

final class CreateAlbumTask implements Runnable {
        private final int what;
        private final Bundle data;
        final FacebookClient owner;
        
        CreateAlbumTask( final FacebookClient facebook, final int what, final Bundle data) {
            this.owner = facebook;
            this.what = what;
            this.data = data;
        }

        @Override  
        public final void run() {                
        	// The message is obtained before the try so that every caught branch below can still
        	// fill it in and send it.
        	Message msgObj = owner.handler.obtainMessage();
        	msgObj.what = what;
        	
            try { 
                String response = owner.facebook.a("me/albums",	data,"POST");
                String _albumId = "";
                try {
	                JSONObject json = com.a.a.o.b( response );
	                _albumId = json.getString("id");
	                if( _albumId != null && _albumId.length()>0 ) {
	                	msgObj.obj = true;
	                } else {
	                	msgObj.obj = false;
	                }
                } catch (JSONException e1) {
                	msgObj.obj = false;
                	e1.printStackTrace();
                } catch ( com.a.a.k e) {
                	msgObj.obj = false;
                	e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
            	msgObj.obj = false;
            	e.printStackTrace();
            } catch (MalformedURLException e) {
            	msgObj.obj = false;
            	e.printStackTrace();
            } catch (IOException e) {
            	msgObj.obj = false;
            	e.printStackTrace();
            }
            owner.handler.sendMessage(msgObj);
        }
    }
