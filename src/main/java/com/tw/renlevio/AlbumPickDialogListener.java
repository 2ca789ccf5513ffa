/*
 * Responds to a pick in a dialog by showing albums with the picked index, or, when no albums are
 * loaded yet, checking login first and closing the dialog either way.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class AlbumPickDialogListener implements DialogInterface.OnClickListener {
    final ActivityPic activity;

    AlbumPickDialogListener(ActivityPic activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {

        // A size above 1 means at least one real album besides the placeholder entry. The first
        // checkLogin argument 2 matches the arg1 value for which message 6 calls showAlbums(arg2).
        if (activity.albums != null && activity.albums.size() > 1) {
            activity.showAlbums(i);
        } else {

            activity.showProgress(activity.getString(R.string.please_wait));
            activity.api.checkLogin(2, 6, i);
        }
        activity.dialog.dismiss();
    }
}
