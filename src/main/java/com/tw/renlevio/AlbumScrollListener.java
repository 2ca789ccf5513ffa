/*
 * Drives thumbnail loading from the grid's scroll state. A fling marks the adapter as scrolling.
 * Coming to rest clears that flag and, while isLoaded is false, preloads the clamped range around
 * the visible cells.
 */
package com.tw.renlevio;

import android.widget.AbsListView;

final class AlbumScrollListener implements AbsListView.OnScrollListener {
    
    final AlbumAdapter adapter;
    
    AlbumScrollListener(AlbumAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        	case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
        	    adapter.isScrolling = true;
        	    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    adapter.isScrolling = false;
                    if(!adapter.isLoaded) {
                        // The range runs from three before the first visible cell to one after the
                        // last, clamped to 0 and count-1. With cells 0..15 visible among 40 items,
                        // that gives 0..16.
                        int firstIndex = Math.max(0, adapter.firstVisible-3);
                        int lastIndex = Math.min(adapter.count-1, adapter.lastVisible+1);
                        adapter.preload(firstIndex, lastIndex);
                    } //if(!isLoaded)
            default:
                break;
        }
    }
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
