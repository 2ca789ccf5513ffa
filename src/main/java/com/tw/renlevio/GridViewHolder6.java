/*
 * Holds one grid cell's views, found once at inflation and reused through the cell's tag.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GridViewHolder6
{

  final GridPhotoAdapter adapter;

GridViewHolder6(GridPhotoAdapter gridPhotoAdapter) {
	adapter = gridPhotoAdapter;
	
}
  RelativeLayout root;
  ImageView cover;
  TextView title;
  ImageView checkOff;
  ImageView checkOn;
}
