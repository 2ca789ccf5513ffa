/*
 * Handles the three-item multi-select menu from PhotoMenuClickListener. Upload, share and delete
 * enter choice mode with their own prompt and choiceMode 0, 1 or 2, which
 * PhotoActionClickListener's start button later reads.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class MultiSelectMenuListener implements DialogInterface.OnClickListener {

	private final PhotoMenuClickListener menuListener;

	MultiSelectMenuListener(PhotoMenuClickListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any other index enters no mode, but the menu dialog is still dismissed.
		if(which == 0)
			ActivityShow.applyChoiceMode(menuListener.activity, false, menuListener.activity.getString(R.string.sel_upload_photo), 0);
		else if(which == 1)
			ActivityShow.applyChoiceMode(menuListener.activity, false, menuListener.activity.getString(R.string.sel_share_photo), 1);
		else if(which == 2)
			ActivityShow.applyChoiceMode(menuListener.activity, false, menuListener.activity.getString(R.string.sel_delete_photo), 2);
		menuListener.activity.dialog.dismiss();
	}
}
