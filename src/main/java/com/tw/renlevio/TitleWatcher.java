/*
 * Copies the title EditText into the current photo of selectedPhotos after each edit, so each
 * TypeLocalPhoto keeps its own title as the user switches photos. Only afterTextChanged acts. A
 * negative selectedPhotoIndex means no photo is current, and the edit is not stored.
 */
package com.tw.renlevio;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 图片标题输入框中文本修改的监听器
 */
final class TitleWatcher implements TextWatcher {
    final ActivityUpload activity;

    TitleWatcher(ActivityUpload activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (this.activity.selectedPhotoIndex >= 0) {
            ((TypeLocalPhoto) this.activity.selectedPhotos.get(this.activity.selectedPhotoIndex)).title = this.activity.photoTitleEdit.getText()
                    .toString();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
