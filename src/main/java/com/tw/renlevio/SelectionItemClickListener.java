/*
 * Toggles single photos in the add-photos dialog grid. It works on the same albumPhotoAdapter
 * flags and albumSelectionCount that AddPhotosClickListener's select-all button sets in bulk.
 * primaryView shows while at least one photo is checked, and alternateView shows otherwise.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选择图片对话框中选择图片监听器
 */
final class SelectionItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityUpload activity;
    private final LinearLayout primaryView;
    private final TextView alternateView;

    SelectionItemClickListener(ActivityUpload activity, LinearLayout primaryView, TextView alternateView) {
        this.activity = activity;
        this.primaryView = primaryView;
        this.alternateView = alternateView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap toggles one flag in albumPhotoAdapter and moves albumSelectionCount by one, so the
        // count must start in step with the flags.
        boolean isSelect = !((Boolean) this.activity.albumPhotoAdapter.selected.get(position)).booleanValue();
        this.activity.albumPhotoAdapter.selected.set(position, Boolean.valueOf(isSelect));
        if (isSelect) {
            this.activity.albumSelectionCount++;
        } else {
            this.activity.albumSelectionCount--;
        }
        // Views are swapped only on a change. With two checked, one uncheck takes the count from 2
        // to 1 and nothing swaps. Clearing the last check swaps back and resets the select-all
        // label and flag, so a following select-all press checks every photo instead of clearing.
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
            this.activity.albumCheckAllButton.setText(this.activity.getResources().getString(R.string.selectall));
            this.activity.albumPhotoAdapter.selectAll = false;
        }
        // Redraws the grid so the tapped cell shows its new check state.
        this.activity.albumPhotoAdapter.notifyDataSetChanged();
    }
}
