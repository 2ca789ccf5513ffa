/*
 * Row-click handler for the class picker. It shows the chosen class name in classField and stores
 * the id at the same position in activity.classId, which UploadConfirmListener later sends as
 * class_id. It then dismisses the picker dialog.
 */
package com.tw.renlevio;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

final class ClassItemClickListener implements AdapterView.OnItemClickListener {
    final ClassPickerClickListener parent;
    private final EditText classField;
    private final String[] classNames;
    private final int[] classIds;
    private final AlertDialog dialog;

    ClassItemClickListener(ClassPickerClickListener parent, EditText classField, String[] classNames,
        int[] classIds, AlertDialog dialog) {
        this.parent = parent;
        this.classField = classField;
        this.classNames = classNames;
        this.classIds = classIds;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view, int position,
        long id) {
        // classNames and classIds are parallel arrays, so one position indexes both; an id array
        // shorter than the name array would throw ArrayIndexOutOfBoundsException.
        classField.setText(this.classNames[position]);
        this.parent.activity.classId = this.classIds[position];
        this.dialog.dismiss();
    }
}
