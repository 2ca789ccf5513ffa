/*
 * Collects the ActivityFb new-album dialog fields and maps the checked radio button to a privacy
 * name. When no name was typed, it fills in a dated one. It then shows a wait message and passes
 * the parameters to albumController.createAlbumAsync. The description and location go through
 * unchanged, even when they are empty.
 */
package com.tw.renlevio;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Positive-button handler for the album dialog on ActivityFb. It builds the parameter bundle for
 * albumController.createAlbumAsync, which reports back with code 10.
 */
final class FbPostClickListener implements DialogInterface.OnClickListener {
    final ActivityFb activity;

    private final EditText nameField;
    private final EditText messageField;
    private final EditText locationField;
    private final RadioGroup privacyGroup;

    FbPostClickListener(ActivityFb activity, EditText nameField,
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
        // Only the positive button (-1) acts; any other button leaves the dialog fields unused.
        if (which == -1) {
            String name = nameField.getText().toString();
            String description = messageField.getText().toString();
            String location = locationField.getText().toString();
            int selectedId = privacyGroup.getCheckedRadioButtonId();
            int privacyId = 0;
            // With radioPublic, an unlisted id or nothing checked, privacyId stays 0 and the value
            // is "EVERYONE"; radioFriend gives 1, radioFf gives 2 and radioSelf gives 3.
            String[] privacyArray = {
                "EVERYONE", "ALL_FRIENDS", "FRIENDS_OF_FRIENDS", "SELF"
            };
            switch (selectedId)
            	{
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
            if (name == null || name.trim().length() == 0) {
                // A blank or whitespace-only name becomes "SU-" followed by the current date in
                // yyyy-MM-dd form, which differs from the default used by the upload screen's
                // dialogs.
                albumName = "SU-" + new SimpleDateFormat("yyyy-MM-dd")
                    .format(new Date());
            }
            
         	activity.showProgress(activity.getString(R.string.please_wait));
			Bundle bundleCreate = new Bundle();  
			bundleCreate.putString("name", albumName);  
			bundleCreate.putString("message", description);  
			// Produces a single-quoted literal, for example {'value':'ALL_FRIENDS'} when
			// radioFriend is checked.
			bundleCreate.putString("privacy", "{'value':'" + privacyArray[privacyId] + "'}");  
			bundleCreate.putString("location", location);  
			activity.albumController.createAlbumAsync(bundleCreate, 10);
        }
    }
}
