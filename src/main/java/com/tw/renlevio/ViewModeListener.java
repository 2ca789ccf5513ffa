/*
 * Dialog handler that passes the chosen item index to ActivityShow.rotateCurrentPhoto and then
 * dismisses the activity's current dialog.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class ViewModeListener implements DialogInterface.OnClickListener {
	final ActivityShow activity;

	ViewModeListener(ActivityShow activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ActivityShow.rotateCurrentPhoto(activity, which);
		activity.dialog.dismiss();
	}
}
