/*
 * Handles the three buttons of the add-photos dialog by view id: the select-all toggle over
 * albumPhotoAdapter, moving the checked photos into activity.selectedPhotos, and cancel. It reads
 * and writes ActivityUpload fields directly: the album adapter, albumSelectionCount,
 * selectedPhotos, the gallery adapter and the popup. It shares these with
 * SelectionItemClickListener, which toggles single photos in the same adapter. primaryView and
 * alternateView are swapped so that primaryView shows while something is checked and alternateView
 * shows otherwise.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 添加图片对话框中按钮的单击监听器
 */
final class AddPhotosClickListener implements View.OnClickListener {
    final ActivityUpload activity;
    private final LinearLayout primaryView;
    private final TextView alternateView;

    AddPhotosClickListener(ActivityUpload activity, LinearLayout primaryView, TextView alternateView) {
        this.activity = activity;
        this.primaryView = primaryView;
        this.alternateView = alternateView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCheckAllSwitch:
                // selectAll holds the state from before this click. False means this press checks
                // every photo and relabels the button to select none; true means it unchecks them
                // all. The count is set outright to photos.size() or 0 rather than stepped, which
                // brings it back in line with the flags.
                if (!this.activity.albumPhotoAdapter.selectAll.booleanValue()) {
                    GridPhotoAdapter.setAllSelected(this.activity.albumPhotoAdapter, true);
                    this.activity.albumCheckAllButton.setText(this.activity.getResources().getString(R.string.selectnone));
                    this.activity.albumSelectionCount = this.activity.albumPhotoAdapter.photos.size();
                } else {
                    GridPhotoAdapter.setAllSelected(this.activity.albumPhotoAdapter, false);
                    this.activity.albumCheckAllButton.setText(this.activity.getResources().getString(R.string.selectall));
                    this.activity.albumSelectionCount = 0;
                }
                // Views are swapped only on a change: a count above zero with primaryView hidden,
                // or a count of zero with primaryView shown. Otherwise no animation is restarted.
                if (this.activity.albumSelectionCount > 0) {
                    if (!this.primaryView.isShown()) {
                        this.alternateView.setVisibility(View.GONE);
                        this.primaryView.startAnimation(this.activity.animations.showAnimation);
                        this.primaryView.setVisibility(View.VISIBLE);
                    }
                } else if (this.primaryView.isShown()) {
                    this.primaryView.setVisibility(View.GONE);
                    this.alternateView.startAnimation(this.activity.animations.showAnimation);
                    this.alternateView.setVisibility(View.VISIBLE);
                }
                this.activity.albumPhotoAdapter.notifyDataSetChanged();
                // Flipped only after the branch above has read it, so the next click takes the
                // other branch.
                this.activity.albumPhotoAdapter.selectAll = !this.activity.albumPhotoAdapter.selectAll;
                return;
            case R.id.btnStart:
                ArrayList selectPhotos = this.activity.albumPhotoAdapter.getSelectedPhotos();
                // A null or empty selection shows the sel_photo toast and leaves the dialog open
                // with its checks intact.
                if (selectPhotos == null || selectPhotos.size() <= 0) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.sel_photo), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The limit counts photos already queued plus the new ones. With 1990 queued and
                // 15 checked, count is 2005, the toast ends in "(2000/2005)" and nothing is added.
                // A total of exactly 2000 passes.
                int count = this.activity.selectedPhotos.size() + selectPhotos.size();
                if (count > 2000) {
                    Toast.makeText(this.activity, new StringBuilder(String
                            .valueOf(this.activity.getString(R.string.over_maxlist))).append(
                            "(2000/").append(count).append(")").toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // ArrayList.addAll appends after the photos already queued and does not check for
                // entries that are already present.
                this.activity.selectedPhotos.addAll(selectPhotos);
                // The gallery is rebuilt, the preview gets null, needsSelectionReset is set and preloading
                // is cleared before the dialog closes.
                this.activity.photoGalleryAdapter = new PhotoGalleryAdapter(this.activity, this.activity, this.activity.selectedPhotos, this.activity.uploadGallery);
                this.activity.uploadGallery.setAdapter(this.activity.photoGalleryAdapter);
                ActivityUpload.applyPhotoDetails(this.activity, null);
                this.activity.needsSelectionReset = true;
                this.activity.albumPhotoAdapter.preloading = false;
                this.activity.albumPhotoPopup.dismiss();
                Toast.makeText(this.activity, this.activity.getString(R.string.add_success), Toast.LENGTH_SHORT).show();
                return;
            case R.id.btnCancel:
                // Cancel closes the dialog without touching selectedPhotos or the checked flags.
                this.activity.albumPhotoPopup.dismiss();
                return;
            default:
                return;
        }
    }
}
