/*
 * Watches the photo grid's scroll state, marking flings and, when scrolling stops after preloading
 * is over, queuing thumbnail decodes for the visible cells plus three before and one after.
 */
package com.tw.renlevio;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
    final PhotoGridAdapter adapter;

    ScrollListener(PhotoGridAdapter photogridadapter) {
        adapter = photogridadapter;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // Nothing is queued while PreloadTask still runs, so the two loaders do not
                // compete.
                adapter.scrolling = false;
                if (!adapter.preloadActive) {
                    // Example: visible 20 to 34 requests positions 17 to 35, and RangeLoadTask
                    // clamps the span to the list.
                    adapter.loadRange(adapter.firstVisible - 3, adapter.lastVisible + 1);
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
            case SCROLL_STATE_FLING:
                // Touch scrolling leaves the flag unchanged, so only a fling sets it.
                adapter.scrolling = true;
                break;
        }
    }
}
