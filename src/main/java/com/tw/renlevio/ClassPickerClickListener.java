/*
 * On each click, builds a fresh fast-scroll list dialog from two resource arrays, one of names for
 * display and one of ids for storage. It attaches a ClassItemClickListener that writes the choice
 * back and closes the dialog.
 */
package com.tw.renlevio;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

final class ClassPickerClickListener implements View.OnClickListener {
	final ActivityUpload activity;
	private final EditText classField;

	ClassPickerClickListener(ActivityUpload activity, EditText classField) {
		this.activity = activity;
		this.classField = classField;
	}

	@Override
	public final void onClick(View v) {
		ListView arrLv = new ListView(activity);
		arrLv.setFastScrollEnabled(true);
		// The dialog is created before the item listener so that the listener can be handed the
		// dialog to dismiss.
		final AlertDialog dialog = new AlertDialog.Builder(activity)
		.setTitle("全站分類")
		.setIcon(R.drawable.ic_dialog_menu_generic)
		.setView(arrLv)
		.create();
		
		// main01ClassIdName and main01ClassId must have the same length and order, because a
		// single row position is used to index both.
		final String[] classArrStr = activity.getResources().getStringArray(
				R.array.main01ClassIdName);
		int[] classArrInt = activity.getResources().getIntArray(
				R.array.main01ClassId);

		ArrayAdapter<String> classArrLvAdapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, classArrStr);
		arrLv.setAdapter(classArrLvAdapter);
		AdapterView.OnItemClickListener ListOnItemClick = new ClassItemClickListener(
				this, classField, classArrStr, classArrInt, dialog);
		arrLv.setOnItemClickListener(ListOnItemClick);
		dialog.show();
	}
}
