/*
 * Positive-button handler for a new-album dialog that creates nothing itself. It stores the typed
 * name, the description and the privacy choice on ActivityUpload, and marks the selection with the
 * id "othersNewCreate". It then closes both the album popup and this dialog. When
 * startUploadService later runs for target 5, it sends flickrUserId, flickrToken and flickrPage as
 * the FlickNewTitle, FlickNewDes and FlickPrivacyIdx extras.
 */
package com.tw.renlevio;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AlbumCreateListener implements DialogInterface.OnClickListener {
	final ActivityUpload activity;

	private final EditText nameField;
	private final EditText messageField;
	private final RadioGroup privacyGroup;

	AlbumCreateListener(ActivityUpload activity, EditText nameField,
			EditText messageField, RadioGroup privacyGroup) {
		this.activity = activity;
		this.nameField = nameField;
		this.messageField = messageField;
		this.privacyGroup = privacyGroup;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// -1 is DialogInterface.BUTTON_POSITIVE; any other button does nothing.
		if (which == -1) {
			String name = nameField.getText().toString();
			String description = messageField.getText().toString();
			int selectedId = privacyGroup.getCheckedRadioButtonId();
			// The privacy indexes are public 0, self 1, friend 2, family 3 and ff 4, so family and
			// ff are not in the order they are listed here; when no listed button is checked,
			// flickrPage keeps its earlier value.
			switch (selectedId) {
			case R.id.radioPublic:
				activity.flickrPage = 0;
				break;
			case R.id.radioSelf:
				activity.flickrPage = 1;
				break;
			case R.id.radioFriend:
				activity.flickrPage = 2;
				break;
			case R.id.radioFf:
				activity.flickrPage = 4;
				break;
			case R.id.radioFamily:
				activity.flickrPage = 3;
				break;
			}

			String albumName = name;
			if (name == null || name.trim().length() == 0) {
				albumName = "SA上傳";
			}

			if (description == null || description.trim().length() == 0) {
				String albumDescription = new SimpleDateFormat(
						"yyyy-MM-dd").format(new Date());
				description = albumDescription;
			}

			// In this flow flickrUserId holds the album title and flickrToken holds its
			// description, and startUploadService reads them back in those roles.
			activity.flickrUserId = albumName;
			activity.flickrToken = description;
			activity.uploadAlbumEdit.setText(albumName);
			activity.selectedAlbumId = "othersNewCreate";
			// albumPopup may already be closed; createAlbumDialog must be non-null.
			if(activity.albumPopup.isShowing())
				activity.albumPopup.dismiss();
			activity.createAlbumDialog.dismiss();
		}
	}
}
