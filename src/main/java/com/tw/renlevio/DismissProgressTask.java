/*
 * UI-thread runnable that LoadPhotosTask posts to close the activity's progress dialog after a
 * mode-2 load returns no photos.
 */
package com.tw.renlevio;

final class DismissProgressTask implements Runnable {
	final LoadPhotosTask owner;

	DismissProgressTask(LoadPhotosTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.progressDialog.dismiss();
	}
}
