/*
 * Holds one grid cell's views, looked up once when GridAlbumAdapter3 inflates the cell and then
 * fetched back through the view's tag.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GridViewHolder3
{
  ImageView coverView;
  TextView titleView, createdView;
  RelativeLayout rootView;
  final GridAlbumAdapter3 adapter;

  GridViewHolder3(GridAlbumAdapter3 gridAdapter)
  {
    adapter = gridAdapter;
  }
}
