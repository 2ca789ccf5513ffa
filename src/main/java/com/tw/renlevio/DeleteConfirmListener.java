/*
 * Positive-button handler of the delete confirmation built by PhotoActionClickListener. It shows a
 * deleting progress dialog, starts DeleteFilesTask on a new thread with the captured selection,
 * then dismisses the activity's current dialog.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

import java.util.ArrayList;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final ArrayList photos;
	final PhotoActionClickListener owner;

	DeleteConfirmListener(PhotoActionClickListener owner, ArrayList selectedItems)
	{
		this.owner = owner;
		this.photos = selectedItems;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The negative button was given a null listener, so here only BUTTON_POSITIVE leads to any
		// action.
		if(which == DialogInterface.BUTTON_POSITIVE)
		{
			ActivityShow.showProgressDialog(owner.activity, owner.activity.getString(R.string.deleteing));
			new Thread(new DeleteFilesTask(this, photos)).start();
			owner.activity.dialog.dismiss();
		}
	}
}
