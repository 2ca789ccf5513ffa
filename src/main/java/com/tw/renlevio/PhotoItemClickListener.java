package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

/**
 * 待上传列表中列表项的单击监听器
 */
final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityUpload activity;

    PhotoItemClickListener(ActivityUpload activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside select mode a tap jumps to that photo in the main view and closes the list. The
        // gallery selection keeps the strip in step with currentIndex.
        if (!this.activity.uploadListAdapter.selectMode) {
            this.activity.currentIndex = position;
            this.activity.showPhoto((TypeLocalPhoto) this.activity.photoList.get(this.activity.currentIndex));
            this.activity.gallery.setSelection(this.activity.currentIndex);
            this.activity.uploadListDialog.dismiss();
            return;
        }
        // In select mode a tap toggles the row's checked flag and moves uploadCheckedCount by one.
        // The count stays right only while every other path that changes the flags also resets it.
        boolean isSelect = !((Boolean) this.activity.uploadListAdapter.checkedStates.get(position)).booleanValue();
        this.activity.uploadListAdapter.checkedStates.set(position, Boolean.valueOf(isSelect));
        if (isSelect) {
            ActivityUpload activityUpload = this.activity;
            activityUpload.uploadCheckedCount++;
        } else {
            ActivityUpload activityUpload2 = this.activity;
            activityUpload2.uploadCheckedCount--;
        }
        // The action bar and the hint swap only when the count crosses zero, so further taps don't
        // restart the show animation.
        if (this.activity.uploadCheckedCount > 0) {
            if (!this.activity.uploadActionLayout.isShown()) {
                this.activity.uploadHintView.setVisibility(View.GONE);
                this.activity.uploadActionLayout.startAnimation(this.activity.animations.showAnimation);
                this.activity.uploadActionLayout.setVisibility(View.VISIBLE);
            }
        } else if (this.activity.uploadActionLayout.isShown()) {
            this.activity.uploadActionLayout.setVisibility(View.GONE);
            this.activity.uploadHintView.startAnimation(this.activity.animations.showAnimation);
            this.activity.uploadHintView.setVisibility(View.VISIBLE);
            this.activity.uploadCheckAllButton.setText(this.activity.getResources().getString(R.string.selectall));
            // Reaching zero also resets the select-all button text and allChecked.
            this.activity.uploadListAdapter.allChecked = false;
        }
        this.activity.uploadListAdapter.notifyDataSetChanged();
    }
}
