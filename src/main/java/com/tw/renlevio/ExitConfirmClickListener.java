/*
 * Finishes the upload activity when the exit confirmation's positive button is pressed. which is
 * -1 for DialogInterface.BUTTON_POSITIVE, and any other button leaves the activity open.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

/**
 * 退出时确认对话框按钮的单击监听器
 */
final class ExitConfirmClickListener implements DialogInterface.OnClickListener {
    final ActivityUpload activity;

    ExitConfirmClickListener(ActivityUpload activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == -1) {
            this.activity.finish();
        }
    }
}
