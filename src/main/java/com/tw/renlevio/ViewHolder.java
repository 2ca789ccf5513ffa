/*
 * Holds the views of one photo grid cell so PhotoGridAdapter.getView can reuse them through the
 * view's tag without searching again.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
    final PhotoGridAdapter adapter;

    RelativeLayout root;
    ImageView cover;
    TextView title;
    ImageView checkOn;
    ImageView checkOff;

    ViewHolder(PhotoGridAdapter photogridadapter) {
        adapter = photogridadapter;
    }
}
