/*
 * Handles taps on the album list: a row with a real id loads that album's photos behind a wait
 * dialog, and a tap with id -1 opens the create-album dialog.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class AlbumListClickListener implements AdapterView.OnItemClickListener {
    final ActivityPic activity;

    AlbumListClickListener(ActivityPic activity1) {
        activity = activity1;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // A footer view added to a ListView, such as the one ToolbarClickListener2 adds, reports
        // id -1, so only that footer reaches the else branch.
        if(l != (long)-1) {
            activity.showProgress(activity.getString(R.string.please_wait));
            activity.loadPhotos(activity.api.user.id, i);
        } else {
            activity.showCreateAlbumDialog();
        }
    }
}
