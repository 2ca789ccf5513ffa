/*
 * Handles the buttons of ActivityUpload's pending-upload popup, and edits the fields of the
 * activity and its grid adapter directly. Select-all, remove, cancel and the list toggle each
 * change photoSelectionCount, select mode or the popup. The counter, the adapter's flags and the
 * visible bar therefore have to stay in step.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.Toast;

/**
 * 待上传列表弹出框中按钮的单击监听器
 */
final class GridActionListener implements View.OnClickListener {
    final ActivityUpload activity;

    GridActionListener(ActivityUpload activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // One listener serves the toolbar buttons by view id; other ids do nothing.
        switch (v.getId()) {
            case R.id.btnCheckAllSwitch:
                // Select-all flips between all and none. The count is set straight to the list
                // size or 0 rather than stepped, so it matches the full or empty selection.
                if (!this.activity.photoGridAdapter.selectAll.booleanValue()) {
                    GridPhotoAdapter.setAllSelected(this.activity.photoGridAdapter, true);
                    this.activity.checkAllButton.setText(this.activity.getResources().getString(R.string.selectnone));
                    // With 12 photos the count becomes 12, and the check below slides the action
                    // buttons in.
                    this.activity.photoSelectionCount = this.activity.photoGridAdapter.photos.size();
                } else {
                    GridPhotoAdapter.setAllSelected(this.activity.photoGridAdapter, false);
                    this.activity.checkAllButton.setText(this.activity.getResources().getString(R.string.selectall));
                    this.activity.photoSelectionCount = 0;
                }
                this.activity.photoGridAdapter.notifyDataSetChanged();
                // This is the same swap as for a single tap: the views are animated only when the
                // count crosses zero.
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
                }
                // Flipped last, after the branch above has read the old value.
                this.activity.photoGridAdapter.selectAll = !this.activity.photoGridAdapter.selectAll;
                return;
            case R.id.btnStart:
                // When removeSelected reports false, only the select-photo prompt is shown and
                // nothing else changes.
                if (this.activity.photoGridAdapter.removeSelected()) {
                    // A new PhotoGalleryAdapter is built over the changed selectedPhotos and set on the
                    // gallery. applyPhotoDetails gets null instead of a photo looked up by the old index.
                    this.activity.photoGalleryAdapter = new PhotoGalleryAdapter(this.activity, this.activity, this.activity.selectedPhotos, this.activity.uploadGallery);
                    this.activity.uploadGallery.setAdapter(this.activity.photoGalleryAdapter);
                    ActivityUpload.applyPhotoDetails(this.activity, null);
                    // needsSelectionReset is set on the activity and the adapter's preloading flag is
                    // cleared before leaving select mode and closing the list.
                    this.activity.needsSelectionReset = true;
                    this.activity.photoGridAdapter.preloading = false;
                    ActivityUpload.changeSelectionMode(this.activity, false);
                    this.activity.gridPopup.dismiss();
                    Toast.makeText(this.activity, this.activity.getString(R.string.remove_success), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(this.activity, this.activity.getString(R.string.sel_photo), Toast.LENGTH_SHORT).show();
                return;
            case R.id.btnCancel:
                // Cancel leaves select mode only when the upload list adapter exists.
                if (this.activity.photoGridAdapter != null) {
                    ActivityUpload.changeSelectionMode(this.activity, false);
                    return;
                }
                return;
            case R.id.btnPopList:
                // The list button enters or leaves select mode depending on whether the select bar
                // is showing.
                if (!this.activity.choseModeBar.isShown()) {
                    ActivityUpload.changeSelectionMode(this.activity, true);
                    return;
                }
                ActivityUpload.changeSelectionMode(this.activity, false);
                return;
            default:
        }
    }
}
