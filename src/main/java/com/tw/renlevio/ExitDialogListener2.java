/*
 * Closes the dialog and finishes the activity when the positive button is pressed, ignoring any
 * other button.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class ExitDialogListener2 implements DialogInterface.OnClickListener {
    final ActivityPic activity;

    ExitDialogListener2(ActivityPic activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        if (i == -1) {
            activity.dialog.dismiss();
            activity.finish();
        }
    }
}
