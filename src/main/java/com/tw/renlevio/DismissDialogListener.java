package com.tw.renlevio;

import android.view.View;

/**
 * Closes gridPopup, which must be set before this click.
 */
final class DismissDialogListener implements View.OnClickListener {
    final ActivityUpload activity;

    DismissDialogListener(ActivityUpload activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    	activity.gridPopup.dismiss();
    }
}
