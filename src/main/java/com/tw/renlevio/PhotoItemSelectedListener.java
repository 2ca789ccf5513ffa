/*
 * When the gallery's selection moves, makes the photo at that position current by storing
 * selectedPhotoIndex and filling the detail fields through applyPhotoDetails. A cleared selection
 * changes nothing.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项被选中时显示对应图片的监听器
 */
final class PhotoItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ActivityUpload activity;

    PhotoItemSelectedListener(ActivityUpload activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectedPhotoIndex = position;
        ActivityUpload.applyPhotoDetails(this.activity, (TypeLocalPhoto) this.activity.selectedPhotos.get(this.activity.selectedPhotoIndex));
    }
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
