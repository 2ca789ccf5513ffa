/*
 * Builds a wretchController.createAlbum request from the dialog. It sends the name, the
 * description as typed, and an extra query string carrying the class chosen in the class picker
 * and a cloak flag.
 */
package com.tw.renlevio;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Positive-button handler for the wretchController new-album dialog. The result comes back as message
 * 50.
 */
final class UploadConfirmListener implements DialogInterface.OnClickListener {
	final ActivityUpload activity;
	private final EditText nameField;
	private final EditText messageField;
	private final RadioGroup privacyGroup;

	UploadConfirmListener(ActivityUpload activity, EditText nameField,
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
			// isCloak is "0" only when radioPublic is checked; any other button, or none, gives
			// "1".
			String isCloak = "1";
			if(privacyGroup.getCheckedRadioButtonId() == R.id.radioPublic)
				isCloak = "0";
			String albumNameAd = name;
			// A blank name gets a default with the date first: yyyy-MM-dd followed by
			// "-SU_Upload".
			if (name == null || name.trim().length() == 0) {
				String albumName = new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date());
				albumNameAd = albumName + "-SU_Upload";
			}
			// With classId 12 and radioPublic checked, this gives "&class_id=12&isCloak=0";
			// classId is whatever the class picker last stored.
			String queryFields = "&class_id=" + String.valueOf(activity.classId)
					+ "&isCloak=" + isCloak;
			ActivityUpload.showProgressDialog(activity, activity.getString(R.string.please_wait));
			activity.wretchController.createAlbum(albumNameAd, description, queryFields, 50);
		}
	}
}
