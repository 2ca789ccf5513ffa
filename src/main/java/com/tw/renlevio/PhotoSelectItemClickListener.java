package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

/**
 * 单击列表项时切换当前图片的监听器
 */
final class PhotoSelectItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityUpload activity;

    PhotoSelectItemClickListener(ActivityUpload activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the photo that is already current does nothing, so applyPhotoDetails isn't run again
        // for it.
        if (this.activity.selectedPhotoIndex != position) {
            this.activity.selectedPhotoIndex = position;
            ActivityUpload.applyPhotoDetails(this.activity, (TypeLocalPhoto) this.activity.selectedPhotos.get(this.activity.selectedPhotoIndex));
        }
    }
}
