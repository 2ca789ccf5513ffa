/*
 * Finishes the given activity whenever the view this listener is attached to gets clicked.
 */
package com.tw.renlevio;

import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {

final ActivityUpState activity;
	
	BackClickListener(ActivityUpState activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
