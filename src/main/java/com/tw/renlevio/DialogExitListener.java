package com.tw.renlevio;

import android.content.DialogInterface;

/**
 * Only the positive button acts. Other buttons leave the dialog and the activity untouched.
 */
final class DialogExitListener implements DialogInterface.OnClickListener{
	
	final ActivityFb activity;
	/**
	 * Constructor.
	 *
	 * @param activity The activity to finish if the user so chooses.
	 */
	DialogExitListener(ActivityFb activity) {
		
		this.activity = activity;
	}
	/** @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int) */
	public final void onClick(final DialogInterface dialog, final int which) {
		
		if (which == DialogInterface.BUTTON_POSITIVE) {
			
			// activity.progressDialog must be non-null here, and it is dismissed before finish.
			this.activity.progressDialog.dismiss();
			this.activity.finish();
		}
	}
}
