/*
 * Applies a category chosen in the dialog that CategoryDialogOpener builds. The shown name goes
 * into the input field, and the id at the same position goes into activity.classId, which
 * CreateAlbumDialogListener2 later sends as class_id.
 */
package com.tw.renlevio;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryDialogOpener owner;
	private final EditText categoryInput;
	private final String[] categoryNames;
	private final int[] categoryIds;
	private final AlertDialog categoryDialog;

	CategoryItemClickListener(CategoryDialogOpener ownerVar, EditText editText, String[] classNameArray, int[] classIdArray,
			AlertDialog categoryDialog) {
		this.owner = ownerVar;
		this.categoryInput = editText;
		this.categoryNames = classNameArray;
		this.categoryIds = classIdArray;
		this.categoryDialog = categoryDialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		this.categoryInput.setText(this.categoryNames[position]);
		// The activity is reached through the owner because this listener holds no activity of its
		// own.
		this.owner.activity.classId = this.categoryIds[position];
		this.categoryDialog.dismiss();
	}
}
