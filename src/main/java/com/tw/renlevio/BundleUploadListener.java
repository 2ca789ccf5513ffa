/*
 * Reads the new-album dialog fields and maps the checked radio button to one of four privacy
 * names. A blank name is replaced by a dated default. It then shows a wait dialog and hands a
 * parameter Bundle to fbController.createAlbumAsync. The wait dialog is opened first because the
 * handler branch for code 50 is what dismisses it.
 */
package com.tw.renlevio;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Positive-button handler for the fbController new-album dialog on the upload screen. It matches
 * FbPostClickListener, but reports as message 50 so the upload screen reloads its album list.
 */
final class BundleUploadListener implements DialogInterface.OnClickListener {
    final ActivityUpload activity;
    private final EditText nameField;
    private final EditText messageField;
    private final EditText locationField;
    private final RadioGroup privacyGroup;

    BundleUploadListener(ActivityUpload activity, EditText nameField,
        EditText messageField, EditText locationField,
        RadioGroup privacyGroup) {
        this.activity = activity;
        this.nameField = nameField;
        this.messageField = messageField;
        this.locationField = locationField;
        this.privacyGroup = privacyGroup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == -1) {
            String name = nameField.getText().toString();
            String description = messageField.getText().toString();
            String location = locationField.getText().toString();
            int selectedId = privacyGroup.getCheckedRadioButtonId();
            int privacyId = 0;
            // Index 0 is the fallback: radioPublic, any unlisted id and no selection all leave
            // privacyId at 0, which gives "EVERYONE".
            String[] privacyArray = {
                "EVERYONE", "ALL_FRIENDS", "FRIENDS_OF_FRIENDS", "SELF"
            };
            switch (selectedId) {
            case R.id.radioFriend:
                privacyId = 1;
                break;
            case R.id.radioFf:
                privacyId = 2;
                break;
            case R.id.radioSelf:
                privacyId = 3;
                break;
            }
            
            String albumName = name;
            // A blank or whitespace-only name becomes "SA_Upload-" followed by today's date in
            // yyyy-MM-dd form; the description is passed on as typed, even when it is empty.
            if (name == null || name.trim().length() == 0) {
                String aAlbumName = new SimpleDateFormat("yyyy-MM-dd")
                    .format(new Date());
                albumName = "SA_Upload" +new StringBuilder("-").append(
                    aAlbumName).toString();
            }

            ActivityUpload.showProgressDialog(activity, activity.getString(R.string.please_wait));
			Bundle bundleCreate = new Bundle();  
			bundleCreate.putString("name", albumName);  
			bundleCreate.putString("message", description);  
			// The privacy value is a single-quoted object literal; radioFf, for example, gives
			// {'value':'FRIENDS_OF_FRIENDS'}.
			bundleCreate.putString("privacy", "{'value':'" + privacyArray[privacyId] + "'}");  
			bundleCreate.putString("location", location); 
            
			activity.fbController.createAlbumAsync(bundleCreate, 50);
        }
    }
}
