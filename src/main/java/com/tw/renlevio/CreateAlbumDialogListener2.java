/*
 * On the positive button, collects a new album's title, description and visibility, then starts
 * the create-album request behind a progress dialog. Other buttons do nothing.
 */
package com.tw.renlevio;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.text.SimpleDateFormat;
import java.util.Date;

final class CreateAlbumDialogListener2 implements DialogInterface.OnClickListener {
	final ActivityWretch activity;
	private final EditText titleInput;
	private final EditText descriptionInput;
	private final RadioGroup visibilityGroup;

	CreateAlbumDialogListener2(ActivityWretch activityVar, EditText editText, EditText editText2, RadioGroup radioGroup) {
		this.activity = activityVar;
		this.titleInput = editText;
		this.descriptionInput = editText2;
		this.visibilityGroup = radioGroup;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String title = this.titleInput.getText().toString();
			String description = this.descriptionInput.getText().toString();
			String isCloak;
			// Any state other than radioPublic, including no selection, sets isCloak to 1.
			if (this.visibilityGroup.getCheckedRadioButtonId() == R.id.radioPublic) {
				isCloak = "0";
			} else {
				isCloak = "1";
			}

			// A blank or all-space title becomes SU- followed by today's date in year-month-day
			// form.
			if (title == null || title.trim().length() == 0) {
				title = "SU-"
						+ new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			}
			// Extra form fields are built with leading ampersands, taking classId from the
			// category picker. For example, classId 5 with a private album gives
			// &class_id=5&isCloak=1.
			String params = "&class_id=" + this.activity.classId + "&isCloak=" + isCloak;

			ActivityWretch.showProgressDialog(this.activity, this.activity.getString(R.string.please_wait));
			this.activity.wretchClient.startCreateAlbumTask(title, description, params, 10);
		}
	}
}
