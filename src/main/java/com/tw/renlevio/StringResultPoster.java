package com.tw.renlevio;

import android.os.Message;

final class StringResultPoster implements Runnable {
        private final int what;
        private final int arg1;

        final FlickrClient owner;
        
        StringResultPoster(FlickrClient owner, final int arg1) {

            this.owner = owner;
            // what is always 7, so the handler always receives the auth URL as message.obj under
            // code 7, whatever the caller.
            this.what = 7;
            this.arg1 = arg1;
           
        }

        /**
         * Fetches the authorization URL and posts it to the owner's handler.
         */
        @Override
        public final void run() {

            final String result = owner.getAuthUrl(); 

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
