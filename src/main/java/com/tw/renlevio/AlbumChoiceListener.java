/*
 * Reacts to a pick in the album choice dialog: the picked index either opens that album at once or
 * goes to the client's background worker together with a wait dialog, and the dialog is dismissed
 * in both cases.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class AlbumChoiceListener 
  implements DialogInterface.OnClickListener {
  final ActivityFlickr activity;
  AlbumChoiceListener(ActivityFlickr flickr) { activity = flickr; }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The size must exceed one, so a list holding a single album still takes the worker path.
    if (activity.albumList != null && activity.albumList.size() > 1) {
      activity.onClickViewAlbums(which);
    }
    else {
      activity.showProgressDialog(activity.getString(R.string.please_wait));
      activity.client.startIntWorker(2, 6, which, -1);
    }
    activity.alertDialog.dismiss();
  }
  
}
