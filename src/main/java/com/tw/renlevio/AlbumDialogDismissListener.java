/*
 * When the album picker dialog is dismissed, stops the executor of the owner's album list adapter,
 * and skips this if no picker adapter was ever created.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class AlbumDialogDismissListener implements DialogInterface.OnDismissListener {
	final ShowMessageHandler owner;

	AlbumDialogDismissListener(ShowMessageHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		if (this.owner.listAdapter != null) {
			this.owner.listAdapter.shutdownExecutor();
		}
	}
}
