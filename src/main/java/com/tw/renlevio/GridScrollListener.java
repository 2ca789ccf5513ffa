/*
 * Tracks the grid's scroll state for PhotoGridAdapter2 and asks the activity for the next page.
 * onScroll records the first visible, visible and total counts, but only while fbType is 101 to
 * 103. onScrollStateChanged uses those counts when a touch scroll begins at the end of the grid,
 * and it also keeps the adapter's flinging flag current.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AbsListView;

final class GridScrollListener implements AbsListView.OnScrollListener {
    
	final PhotoGridAdapter2 owner;	
    private int firstVisible;
	private int visibleCount;
	private int totalCount;
		
	GridScrollListener(PhotoGridAdapter2 owner) {
        this.owner = owner;
    }	
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState) {
			case SCROLL_STATE_IDLE:
				this.owner.flinging = false;
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				// user is scrolling; load the next page when the end of the list is reached
				if (this.firstVisible+this.visibleCount==this.totalCount && this.totalCount != 0) {
					// No second page request is made while a download is running.
					if (this.owner.activity.downloading) {
						return;
					}
					switch(this.owner.activity.fbType) {						
						case 101:
							// An empty pagingUntil means no request is made for type 101.
							if (owner.activity.fbAlbumLoader.pagingUntil.length() > 0) {
								this.owner.activity.nextPageLoading.setVisibility(View.VISIBLE);
								this.owner.activity.fbNextPageLoading.setVisibility(View.VISIBLE);
								ActivityShow.startFbPhotoLoading(this.owner.activity, owner.activity.fbAlbumLoader.pagingUntil, false, false);								
							}
							break;
						case 102:
						case 103:
	    					// A nextOffset of -1 means no request is made for types 102 and 103.
	    					if (owner.activity.nextOffset == -1) return;
	    					this.owner.activity.nextPageLoading.setVisibility(View.VISIBLE);
	    					this.owner.activity.fbNextPageLoading.setVisibility(View.VISIBLE);
	    					ActivityShow.startDownload(this.owner.activity, owner.activity.fbAlbumId, 1, -1);
	    					break;
					}
				}
				break;
			case SCROLL_STATE_FLING:
				// user is flinging
				this.owner.flinging = true;
				break;
		}		
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		if (this.owner.activity.fbType > 100 && this.owner.activity.fbType < 104) {
			// record current listview state
			this.firstVisible = firstVisible;
			this.visibleCount = visibleCount;
			this.totalCount = totalCount;
		}
	}

}
