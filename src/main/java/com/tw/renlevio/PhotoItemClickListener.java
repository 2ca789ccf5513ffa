/*
 * Handles taps in the grid of photos queued for upload, in two modes set by
 * photoGridAdapter.selectMode. Outside select mode, a tap makes that photo current:
 * selectedPhotoIndex, the detail fields (through applyPhotoDetails) and the gallery selection
 * follow it, and gridPopup closes. In select mode, a tap toggles the photo's checked flag.
 * choseModeButtons then replaces choseModeMsg while at least one photo is checked.
 */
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
        if (!this.activity.photoGridAdapter.selectMode) {
            this.activity.selectedPhotoIndex = position;
            ActivityUpload.applyPhotoDetails(this.activity, (TypeLocalPhoto) this.activity.selectedPhotos.get(this.activity.selectedPhotoIndex));
            this.activity.uploadGallery.setSelection(this.activity.selectedPhotoIndex);
            this.activity.gridPopup.dismiss();
            return;
        }
        // In select mode a tap toggles the row's checked flag and moves photoSelectionCount by one.
        // The count stays right only while every other path that changes the flags also resets it.
        boolean isSelect = !((Boolean) this.activity.photoGridAdapter.selected.get(position)).booleanValue();
        this.activity.photoGridAdapter.selected.set(position, Boolean.valueOf(isSelect));
        if (isSelect) {
            this.activity.photoSelectionCount++;
        } else {
            this.activity.photoSelectionCount--;
        }
        // Views are swapped only on a change. Going from 0 to 1 checked hides choseModeMsg and
        // animates choseModeButtons in. Dropping back to 0 does the reverse and resets the
        // select-all label and flag, so the next select-all press checks everything.
        if (this.activity.photoSelectionCount > 0) {
            if (!this.activity.choseModeButtons.isShown()) {
                this.activity.choseModeMsg.setVisibility(View.GONE);
                this.activity.choseModeButtons.startAnimation(this.activity.animations.showAnimation);
                this.activity.choseModeButtons.setVisibility(View.VISIBLE);
            }
        } else if (this.activity.choseModeButtons.isShown()) {
            this.activity.choseModeButtons.setVisibility(View.GONE);
            this.activity.choseModeMsg.startAnimation(this.activity.animations.showAnimation);
            this.activity.choseModeMsg.setVisibility(View.VISIBLE);
            this.activity.checkAllButton.setText(this.activity.getResources().getString(R.string.selectall));
            this.activity.photoGridAdapter.selectAll = false;
        }
        // Redraws the grid so the toggled row shows its new check state.
        this.activity.photoGridAdapter.notifyDataSetChanged();
    }
}
