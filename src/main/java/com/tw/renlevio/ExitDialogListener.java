/*
 * Closes the exit confirmation dialog and finishes the activity when the positive button is
 * pressed; any other button does nothing here.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class ExitDialogListener 
  implements DialogInterface.OnClickListener {
  final ActivityFlickr activity;
  ExitDialogListener(ActivityFlickr flickr) { activity = flickr; }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      activity.alertDialog.dismiss();
      activity.finish();
    }
  }
  
}
