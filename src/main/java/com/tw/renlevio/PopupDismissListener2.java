/*
 * Shuts down the friend album adapter, if one was created, when the dialog this listener is
 * attached to closes.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class PopupDismissListener2 implements DialogInterface.OnDismissListener {
	final ActivityWretch activity;

	PopupDismissListener2(ActivityWretch activityVar) {
		this.activity = activityVar;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (this.activity.friendAlbumAdapter != null) {
			this.activity.friendAlbumAdapter.shutdown();
		}
	}
}
