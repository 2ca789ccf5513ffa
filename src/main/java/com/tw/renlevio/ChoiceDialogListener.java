package com.tw.renlevio;

import android.content.DialogInterface;

final class ChoiceDialogListener implements DialogInterface.OnClickListener {

    final ActivityFb activity; 

    ChoiceDialogListener(ActivityFb a) {
        activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With albums besides the placeholder the index sorts them at once; otherwise login with
        // task 2 loads them first.
        if (activity.albums != null && activity.albums.size() > 1)
            activity.showAlbums(which);
        else
            activity.login(2, which);
        activity.dialog.dismiss();
    }
}
