package com.tw.renlevio;

import android.content.DialogInterface;

final class ChoiceDialogListener implements DialogInterface.OnClickListener {

    final ActivityFb activity; 

    ChoiceDialogListener(ActivityFb a) {
        activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Several users route the index to b_for_user. Zero, one or null users go to b_for_me with
        // 2.
        if (activity.albums != null && activity.albums.size() > 1)
            activity.showAlbums(which);
        else
            activity.login(2, which);
        activity.dialog.dismiss();
    }
}
