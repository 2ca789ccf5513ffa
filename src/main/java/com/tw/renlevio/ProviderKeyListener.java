/*
 * Key listener for the provider choice dialog that ends the whole activity when the back key is
 * pressed.
 */
package com.tw.renlevio;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ProviderKeyListener
        implements DialogInterface.OnKeyListener {
    final ActivityProvider activity;

    ProviderKeyListener(ActivityProvider activityprovider) {

        activity = activityprovider;
    }

    public final boolean onKey(DialogInterface dialoginterface, int i,
                               KeyEvent keyevent) {

        // Back key closes the dialog and the activity.
        if (i == 4) {
            if (activity.choiceDialog != null && activity.choiceDialog.isShowing())
                activity.choiceDialog.dismiss();
            activity.finish();
        }
        // Returning false leaves the event unconsumed, so the dialog's default key handling still
        // runs.
        return false;
    }
}
