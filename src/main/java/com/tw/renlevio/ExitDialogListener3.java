/*
 * Closes the exit confirmation and finishes the activity when the positive button is pressed;
 * other buttons change nothing.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class ExitDialogListener3 implements DialogInterface.OnClickListener {
	final ActivityWretch activity;

	ExitDialogListener3(ActivityWretch activityVar) {
		this.activity = activityVar;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			this.activity.alertDialog.dismiss();
			this.activity.finish();
		}
	}
}
