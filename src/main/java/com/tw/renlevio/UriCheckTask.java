package com.tw.renlevio;

import android.net.Uri;
import android.os.Message;

/**
 * The string is parsed into a Uri only when run. The Boolean from getAccessToken arrives as
 * message.obj with the caller's what and arg1.
 */
final class UriCheckTask implements Runnable {
  
    private final String uriString;
    private final int what,arg1;
    
    final FlickrClient owner;

        UriCheckTask(FlickrClient owner, String uriString, final int what, final int arg1) {
             this.owner = owner;
            this.uriString = uriString;
            this.what = what;
            this.arg1 = arg1;
        }

        /**
         * Requests the access token for the given URI and posts the result
         * to the owner's handler.
         */
        @Override
        public final void run() {

            final Boolean result = owner.getAccessToken(Uri.parse(uriString));
            /*
             * Sends the result back to the callback method on the handler specified
             * by the caller of this object.
             */
            Message message = owner.handler.obtainMessage();
            message.what = what;
            message.obj = result;
            message.arg1 = arg1;
            owner.handler.sendMessage(message);
        }
    }
