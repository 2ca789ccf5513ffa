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
        activity.currentIndex = pos;
        ActivityShow.resetRotation(activity);
        // The title shows only outside display mode 1, with showCaptionBottom on and a non-empty
        // title. remotePhotos must hold pos.
        if(activity.fromType != 1) {
            if(activity.showCaptionBottom && ((PhotoItem)activity.remotePhotos.get(pos)).caption.length() > 0) {
                activity.photoCaption.setText(((PhotoItem)activity.remotePhotos.get(pos)).caption);
                if(activity.photoCaption.getVisibility() == View.INVISIBLE) activity.photoCaption.setVisibility(View.VISIBLE);
            } else {
                if(activity.photoCaption.getVisibility() == View.VISIBLE) activity.photoCaption.setVisibility(View.INVISIBLE);
            }
        } //if(activity.fromType != 1)
        if(activity.fromType == 3) {
            ActivityShow.updateFbPhotoInfo(activity, pos, activity.fbType == 101);
            // on the last page, load more if nothing is loading
            if(activity.currentIndex == activity.remotePhotos.size()-1 && !activity.downloading && activity.slideTimer == null) {
                // Mode 101 pages by fbAlbumLoader.pagingUntil, where an empty string means no more pages. Modes
                // 102 and 103 page by nextOffset, where -1 means no more.
                if(activity.fbType == 101) {
                    if(activity.fbAlbumLoader.pagingUntil.length() > 0) {
                        activity.fbNextPageLoading.setVisibility(View.VISIBLE);
                        ActivityShow.startFbPhotoLoading(activity, activity.fbAlbumLoader.pagingUntil, false, false);
                    }
                } else if(activity.fbType == 102 || activity.fbType == 103) {
                    if(activity.nextOffset != -1) {
                        activity.fbNextPageLoading.setVisibility(View.VISIBLE);
                        ActivityShow.startDownload(activity, activity.fbAlbumId, 1, -1);
                    }
                }
            }
        } //if(activity.fromType == 3)
    }
}
