package com.tw.renlevio;

import android.view.View;

/**
 * 关闭添加图片对话框的单击监听器
 */
final class DialogDismissClickListener implements View.OnClickListener {
    final ActivityUpload activity;

    DialogDismissClickListener(ActivityUpload activity) {
        this.activity = activity;
    }

    /**
     * This only dismisses albumPhotoPopup; nothing checked in it is applied.
     */
    @Override
    public final void onClick(View v) {
        this.activity.albumPhotoPopup.dismiss();
    }
}
