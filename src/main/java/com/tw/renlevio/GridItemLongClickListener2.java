/*
 * Toggles ActivityUpload's multi-select mode on a long press, using choseModeBar's visibility as
 * the mode. setBottomBarVisible sets the grid adapter's flags, resizes the grid and slides the
 * select bar in or out. It then redraws the grid so the item views pick up the new flags.
 */
package com.tw.renlevio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

/**
 * 进入或退出多选模式的长按监听器
 */
final class GridItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    final ActivityUpload activity;

    GridItemLongClickListener2(ActivityUpload activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press on any row toggles select mode. Returning true consumes the long press.
        if (!this.activity.choseModeBar.isShown()) {
            setBottomBarVisible(true);
        } else {
            setBottomBarVisible(false);
        }
        return true;
    }

    private void setBottomBarVisible(boolean isVisible) {
        // Width FILL_PARENT and height WRAP_CONTENT are rebuilt on every call, and only
        // bottomMargin differs between the two modes.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Entering select mode resets the count. Leaving it clears every flag, the select-all
        // state and the action bar, so the next entry starts with nothing checked.
        if (isVisible) {
            this.activity.photoSelectionCount = 0;
            this.activity.photoGridAdapter.selectMode = true;
            // The bottom margin lifts the list above the select bar, with 34 dip converted to
            // pixels for the screen. Leaving sets it back to 0.
            layoutParams.bottomMargin = ActivityUpload.convertDpToPx(this.activity, 34.0f);
            this.activity.photoGrid.setLayoutParams(layoutParams);
            // The animation starts just before the bar becomes visible, so the slide plays from
            // its first frame.
            this.activity.choseModeBar.startAnimation(this.activity.animations.showAnimation);
            this.activity.choseModeBar.setVisibility(View.VISIBLE);
        } else {
            this.activity.photoGridAdapter.selectMode = false;
            this.activity.photoGridAdapter.selectAll = false;
            layoutParams.bottomMargin = 0;
            this.activity.photoGrid.setLayoutParams(layoutParams);
            this.activity.choseModeBar.startAnimation(this.activity.animations.hideAnimation);
            this.activity.choseModeBar.setVisibility(View.GONE);
            // The prompt comes back and the action buttons hide, which matches an empty selection.
            this.activity.choseModeMsg.setVisibility(View.VISIBLE);
            this.activity.choseModeButtons.setVisibility(View.GONE);
            this.activity.checkAllButton.setText(this.activity.getResources().getString(R.string.selectall));
            // Unchecks every photo, so the redraw below shows none selected.
            GridPhotoAdapter.setAllSelected(this.activity.photoGridAdapter, false);
        }
        this.activity.photoGridAdapter.notifyDataSetChanged();
    }
}
