/*
 * Handles taps on the album grid by position: any cell but the last shows a wait dialog and loads
 * that album's photos for the signed-in user, and the last cell opens the create-album dialog.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class AlbumGridClickListener implements AdapterView.OnItemClickListener{
    final ActivityPic activity;

    AlbumGridClickListener(ActivityPic activity1) {
        activity = activity1;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The last position is the empty placeholder that AlbumLoadTask appends, so with four
        // entries, position 3 means "create album".
        if(i != activity.albums.size() - 1) {
            activity.showProgress(activity.getString(R.string.please_wait));
            activity.loadPhotos(activity.api.user.id, i);
        } else {
            activity.showCreateAlbumDialog();
        }
    }
}
