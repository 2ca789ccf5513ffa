/*
 * Reads the create-album dialog's title, description and privacy choice on the positive button,
 * fills blank fields with date-based defaults, and asks the API to create the album behind a wait
 * dialog. The result comes back to the activity handler as message 10.
 */
package com.tw.renlevio;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.text.SimpleDateFormat;
import java.util.Date;

final class CreateAlbumDialogListener implements DialogInterface.OnClickListener {
    final ActivityPic activity;
    private final EditText titleField;
    private final EditText descField;
    private final RadioGroup privacyGroup;

    CreateAlbumDialogListener(ActivityPic activity1, EditText edittext, EditText edittext1, RadioGroup radiogroup) {
        activity = activity1;
        titleField = edittext;
        descField = edittext1;
        privacyGroup = radiogroup;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        int privacyIndex = 0;
        // -1 is DialogInterface.BUTTON_POSITIVE, so negative or neutral presses do nothing.
        if (i == -1) {
            String title = titleField.getText().toString();
            String description = descField.getText().toString();
            int selectedRadioId = privacyGroup.getCheckedRadioButtonId();
            String[] privacyValues = new String[]{"public", "protected", "private"};
            // The radio id maps to an index into privacyValues: radioPublic gives "public" and
            // radioSelf gives "private". Any other id, including -1 when nothing is checked, gives
            // "protected".
            switch (selectedRadioId) {
                case R.id.radioPublic:
                    privacyIndex = 0;
                    break;
                case R.id.radioSelf:
                    privacyIndex = 2;
                    break;
                default:
                    privacyIndex = 1;
                    break;
            }
            // A blank or whitespace-only title becomes "SU-" followed by today's date in
            // yyyy-MM-dd form.
            if (title == null || title.trim().length() == 0) {
                SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = simpledateformat.format(new Date());
                title = "SU-" + dateString;
            }
            // A blank description becomes today's date alone, in the same format.
            if (description == null || description.trim().length() == 0) {
                SimpleDateFormat simpledateformat1 = new SimpleDateFormat("yyyy-MM-dd");
                description = simpledateformat1.format(new Date());
            }
            activity.showProgress(activity.getString(R.string.please_wait));
            // The trailing 10 matches the message code whose handler reports success and reloads
            // albums.
            activity.api.createAlbum(title, description, privacyValues[privacyIndex], 10);
        }
    }
}
