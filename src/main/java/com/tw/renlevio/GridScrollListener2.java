/*
 * Marks the grid adapter as flinging during a fling. When scrolling goes idle with no prefetch
 * running, it loads thumbnails from three before to one after the visible range.
 */
package com.tw.renlevio;

import android.widget.AbsListView;

final class GridScrollListener2
  implements AbsListView.OnScrollListener
{
  final GridPhotoAdapter adapter;

  GridScrollListener2(GridPhotoAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    switch (scrollState)
    {
    default:
      return;
    case 2:
      adapter.flinging = Boolean.valueOf(true);
      return;
    // Case 0 is the idle state; it leaves the switch for the code below, while other states
    // return.
    case 0:
    }
    adapter.flinging = Boolean.valueOf(false);
    if (adapter.preloading.booleanValue())
      return;
    this.adapter.loadRange(this.adapter.firstVisible - 3, 1 + this.adapter.lastVisible);
  }
}
