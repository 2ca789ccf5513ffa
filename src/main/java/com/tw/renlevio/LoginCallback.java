/*
 * Callback that reports an outcome to ActivityUpload by putting a Boolean into the caller-prepared
 * message and posting it to uiHandler. The Bundle method reports true and also saves facebook.b()
 * and facebook.c() as access_token and access_expires. The two methods that take an error argument
 * report false. The no-argument method posts nothing.
 */
package com.tw.renlevio;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

final class LoginCallback implements com.a.a.g {

	final ActivityUpload activity;
	private final Message message;

	LoginCallback(ActivityUpload activity, Message message) {
		this.activity = activity;
		this.message = message;
	}

    @Override
    public final void a(Bundle values) {
    	message.obj = true;
		if (activity.uiHandler != null)
			activity.uiHandler.sendMessage(message);
        // commit() writes the preferences synchronously, after the message has already been
        // posted.
        SharedPreferences.Editor editor = activity.fbController.prefs.edit();
        editor.putString("access_token", activity.fbController.facebook.b());
        editor.putLong("access_expires", activity.fbController.facebook.c());
        editor.commit();
    }

    @Override
    public final void a(com.a.a.k error) {
    	message.obj = false;
		if (activity.uiHandler != null)
			activity.uiHandler.sendMessage(message);
    }

    @Override
    public final void a(com.a.a.d error) {
    	message.obj = false;
		if (activity.uiHandler != null) 
			activity.uiHandler.sendMessage(message);
    }

    @Override
    public final void a() {
    }
    
}
