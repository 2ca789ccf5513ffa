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
        boolean z = false;
        // One listener serves the toolbar buttons by view id; other ids do nothing.
        switch (v.getId()) {
            case R.id.btnCheckAllSwitch:
                // Select-all flips between all and none. The count is set straight to the list
                // size or 0 rather than stepped, so it matches the full or empty selection.
                if (!this.activity.uploadListAdapter.allChecked.booleanValue()) {
                    this.activity.uploadListAdapter.setAllChecked(true);
                    this.activity.uploadCheckAllButton.setText(this.activity.getResources().getString(R.string.selectnone));
                    this.activity.uploadCheckedCount = this.activity.uploadListAdapter.photos.size();
                } else {
                    this.activity.uploadListAdapter.setAllChecked(false);
                    this.activity.uploadCheckAllButton.setText(this.activity.getResources().getString(R.string.selectall));
                    this.activity.uploadCheckedCount = 0;
                }
                this.activity.uploadListAdapter.notifyDataSetChanged();
                // This is the same swap as for a single tap: the views are animated only when the
                // count crosses zero.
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
                }
                PhotoCheckAdapter adapter = this.activity.uploadListAdapter;
                if (!this.activity.uploadListAdapter.allChecked.booleanValue()) {
                    z = true;
                }
                adapter.allChecked = z;
                return;
            case R.id.btnStart:
                // When removeChecked reports false, only the select-photo prompt is shown and
                // nothing else changes.
                if (this.activity.uploadListAdapter.removeChecked()) {
                    // A new GalleryAdapter is built over the changed photoList and set on the
                    // gallery. showPhoto gets null instead of a photo looked up by the old index.
                    this.activity.galleryAdapter = new GalleryAdapter(this.activity, this.activity, this.activity.photoList, this.activity.gallery);
                    this.activity.gallery.setAdapter(this.activity.galleryAdapter);
                    this.activity.showPhoto(null);
                    // photosChanged is set on the activity and the adapter's modified flag is
                    // cleared before leaving select mode and closing the list.
                    this.activity.photosChanged = true;
                    this.activity.uploadListAdapter.modified = false;
                    this.activity.setSelectMode(false);
                    this.activity.uploadListDialog.dismiss();
                    Toast.makeText(this.activity, this.activity.getString(R.string.remove_success), 0).show();
                    return;
                }
                Toast.makeText(this.activity, this.activity.getString(R.string.sel_photo), 0).show();
                return;
            case R.id.btnCancel:
                // Cancel leaves select mode only when the upload list adapter exists.
                if (this.activity.uploadListAdapter != null) {
                    this.activity.setSelectMode(false);
                    return;
                }
                return;
            case R.id.btnPopList:
                // The list button enters or leaves select mode depending on whether the select bar
                // is showing.
                if (!this.activity.selectBar.isShown()) {
                    this.activity.setSelectMode(true);
                    return;
                }
                this.activity.setSelectMode(false);
                return;
            default:
        }
    }
}
