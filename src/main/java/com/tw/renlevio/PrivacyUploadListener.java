/*
 * Turns the new-album dialog fields into a picController.createAlbum call. The radio choice picks
 * one of three privacy names. A blank name gets a fixed default, and a blank description gets
 * today's date. A wait dialog is shown before the call.
 */
package com.tw.renlevio;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Positive-button handler for the picController new-album dialog. The result comes back as message
 * 50.
 */
final class PrivacyUploadListener implements DialogInterface.OnClickListener {
	final ActivityUpload activity;
	private final EditText nameField;
	private final EditText messageField;
	private final RadioGroup privacyGroup;

	PrivacyUploadListener(ActivityUpload activity, EditText nameField,
			EditText messageField, RadioGroup privacyGroup) {
		this.activity = activity;
		this.nameField = nameField;
		this.messageField = messageField;
		this.privacyGroup = privacyGroup;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == -1) {
			String name = nameField.getText().toString();
			String description = messageField.getText().toString();
			int selectedId = privacyGroup.getCheckedRadioButtonId();
			int privacyId = 0;
			String[] privacyArray = { "public", "protected", "private" };
			// The default branch is written second but runs only when no case matches, so any
			// button other than radioPublic or radioSelf, or no selection, yields index 1,
			// "protected"; radioSelf yields 2, "private".
			switch (selectedId) {
			case R.id.radioPublic:
				privacyId = 0;
				break;
			default:
				privacyId = 1;
				break;
			case R.id.radioSelf:
				privacyId = 2;
				break;
			}

			String albumName = name;
			// Whitespace-only input counts as blank: the name falls back to "SU_Upload" and the
			// description to the date in yyyy-MM-dd form.
			if (name == null || name.trim().length() == 0) {
				albumName = "SU_Upload";
			}

			if (description == null || description.trim().length() == 0) {
				String albumDescription = new SimpleDateFormat(
						"yyyy-MM-dd").format(new Date());
				description = albumDescription;
			}

			ActivityUpload.showProgressDialog(activity, activity.getString(R.string.please_wait));
			activity.picController.createAlbum(albumName, description, privacyArray[privacyId], 50);
		}
	}
}
