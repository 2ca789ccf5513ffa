package com.tw.renlevio;

import android.os.Message;

/**
 * Refreshes the owner's access token on whatever thread runs it and delivers the Boolean as
 * message.obj through owner.handler.
 */
final class BooleanResultPoster implements Runnable {
    private final int what;
    private final int arg1;
    private final int argIfTwo;
    private final int argOtherwise;

    final FlickrClient owner;
    
    BooleanResultPoster(FlickrClient owner, final int what, final int arg1, final int argIfTwo, final int argOtherwise) {

        this.owner = owner;
        this.what = what;
        this.arg1 = arg1;
        this.argIfTwo = argIfTwo;
        this.argOtherwise = argOtherwise;
       
    }

    /**
     * Refreshes the access token and posts the result to the owner's handler.
     */
    @Override
    public final void run() {

        final Boolean result = owner.refreshAccessToken(); 

        /*
         * Sends the result back to the callback method on the handler specified
         * by the caller of this object.
         */
        Message message = owner.handler.obtainMessage();
        message.what = what;
        message.obj = result;
        message.arg1 = arg1;
        // arg1 of 2 selects a2 for arg2. Any other arg1 gets a3.
        if (arg1 == 2)
            message.arg2 = argIfTwo;
        else
            message.arg2 = argOtherwise;
        owner.handler.sendMessage(message);
    }
}
