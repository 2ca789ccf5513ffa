/*
 * Item listener for the single share entry that PhotoMenuClickListener builds outside mode 1.
 * onClick returns without acting, whatever item was chosen.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {
	private final PhotoMenuClickListener menuListener;

	NoopDialogListener(PhotoMenuClickListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		return;
	}
}
