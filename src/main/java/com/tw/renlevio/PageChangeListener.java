package com.tw.renlevio;

import android.support.v4.view.ViewPager;
import android.view.View;

final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    
    final ActivityShow activity;
    
    PageChangeListener(ActivityShow activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPageSelected(int pos) {
        // currentPosition must be set first, because the last-item check below reads it.
        activity.currentPosition = pos;
        ActivityShow.access$7100(activity);
        // The title shows only outside display mode 1, with showTitle on and a non-empty title.
        // photos must hold pos.
        if(activity.displayMode != 1) {
            if(activity.showTitle && ((PhotoItem)activity.photos.get(pos)).title.length() > 0) {
                activity.titleView.setText(((PhotoItem)activity.photos.get(pos)).title);
                if(activity.titleView.getVisibility() == View.INVISIBLE) activity.titleView.setVisibility(View.VISIBLE);
            } else {
                if(activity.titleView.getVisibility() == View.VISIBLE) activity.titleView.setVisibility(View.INVISIBLE);
            }
        } //if(activity.displayMode != 1)
        if(activity.displayMode == 3) {
            ActivityShow.access$6700(activity, pos, activity.mode == 101);
            // on the last page, load more if nothing is loading
            if(activity.currentPosition == activity.photos.size()-1 && !activity.isLoading && activity.activeTask == null) {
                // Mode 101 pages by nextPageUrl, where an empty string means no more pages. Modes
                // 102 and 103 page by nextOffset, where -1 means no more.
                if(activity.mode == 101) {
                    if(activity.socialApi.nextPageUrl.length() > 0) {
                        activity.progressView.setVisibility(View.VISIBLE);
                        ActivityShow.access$6600(activity, activity.socialApi.nextPageUrl, false, false);
                    }
                } else if(activity.mode == 102 || activity.mode == 103) {
                    if(activity.nextOffset != -1) {
                        activity.progressView.setVisibility(View.VISIBLE);
                        ActivityShow.access$9100(activity, activity.sourceId, 1, -1);
                    }
                }
            }
        } //if(activity.displayMode == 3)
    }
}
