/*
 * Calls shutdown on the activity's loader, if one is set, when the dialog goes away.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class PopupDismissListener 
  implements DialogInterface.OnDismissListener {
  final ActivityFlickr activity;
  PopupDismissListener(ActivityFlickr flickr) { activity = flickr; }
  
  @Override
  public final void onDismiss(DialogInterface dialog) {
    if (activity.loader != null) {
      activity.loader.shutdown();
    }
  }
  
}
