/*
 * Opens the photo menu, or leaves choice mode when its bar is showing. Mode 1 gets upload, share
 * and delete, handled by MultiSelectMenuListener. Any other mode gets a single share entry,
 * handled by NoopDialogListener. Each dialog is stored in activity.dialog so its listener can
 * dismiss it.
 */
package com.tw.renlevio;

import android.app.AlertDialog;
import android.view.View;

final class PhotoMenuClickListener implements View.OnClickListener {
	final ActivityShow activity;
	private final int menuMode;
	
	PhotoMenuClickListener(ActivityShow activity, int menuMode)
	{
		this.activity = activity;
		this.menuMode = menuMode;
	}
	@Override
	public final void onClick(View v) {
		// A tap while selecting cancels the selection instead of opening a menu.
		if(activity.choiceBar.isShown())
		{
			ActivityShow.applyChoiceMode(activity, true, null, -1);
		}
		else 
		{
			if(menuMode == 1)
			{
				// The item order fixes the indexes MultiSelectMenuListener tests: 0 upload, 1
				// share, 2 delete.
				String[] menu = {activity.getString(R.string.upload), activity.getString(R.string.share), activity.getString(R.string.delete)};
				activity.dialog = new AlertDialog.Builder( activity )
									.setTitle(activity.getString(R.string.multi))
									.setIcon( R.drawable.ic_dialog_menu_generic )
									.setItems( menu, new MultiSelectMenuListener(this))
									.show();
			}
			else
			{
				String[] menu = {activity.getString(R.string.share)};
				activity.dialog = new AlertDialog.Builder( activity )
									.setIcon( R.drawable.ic_dialog_menu_generic )
									.setItems( menu, new NoopDialogListener(this))
									.show();
			}
		}
	}
}
