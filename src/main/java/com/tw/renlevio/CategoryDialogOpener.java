/*
 * Opens a fast-scrolling list dialog of categories read from resources. CategoryItemClickListener
 * handles the pick: it writes the name into the given field and the matching id into the activity.
 */
package com.tw.renlevio;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

final class CategoryDialogOpener implements View.OnClickListener {
	final ActivityWretch activity;
	private final EditText categoryInput;

	CategoryDialogOpener(ActivityWretch activityVar, EditText editText) {
		this.activity = activityVar;
		this.categoryInput = editText;
	}

	@Override
	public final void onClick(View v) {
		ListView listView = new ListView(this.activity);
		listView.setFastScrollEnabled(true);
		AlertDialog dialogVar = new AlertDialog.Builder(this.activity).setTitle("全站分類")
				.setIcon(R.drawable.ic_dialog_menu_generic).setView(listView).create();
		// Names and ids are parallel arrays, and a row position indexes both, so they must match
		// in length and order.
		String[] classNameArray = this.activity.getResources().getStringArray(R.array.main01ClassIdName);
		int[] classIdArray = this.activity.getResources().getIntArray(R.array.main01ClassId);
		listView.setAdapter(new ArrayAdapter<String>(this.activity, android.R.layout.simple_list_item_1, classNameArray));
		listView.setOnItemClickListener(
				new CategoryItemClickListener(this, categoryInput, classNameArray, classIdArray, dialogVar));
		dialogVar.show();
	}
}
