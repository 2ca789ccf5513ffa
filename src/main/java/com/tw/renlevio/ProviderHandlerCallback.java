/*
 * Handler callback for the provider activity. Every message first closes the progress dialog. A
 * message with what set to 3 carries the TypeLocalPhoto list built by LocalPhotoLoader, which is
 * passed to showPhotos.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class ProviderHandlerCallback
        implements Handler.Callback {
    final ActivityProvider activity;

    ProviderHandlerCallback(ActivityProvider activityprovider) {
        activity = activityprovider;
    }

    public final boolean handleMessage(Message message) {


        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        switch (message.what) {
            case 3:
                ArrayList<TypeLocalPhoto> arraylist = (ArrayList<TypeLocalPhoto>) message.obj;
                activity.showPhotos(arraylist);
                break;

            default:
                break;
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
