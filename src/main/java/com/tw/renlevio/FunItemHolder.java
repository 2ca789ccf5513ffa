/*
 * Holds the views found in one menu row. MenuAdapter keeps it as the row's tag, so a recycled row
 * skips findViewById.
 */
package com.tw.renlevio;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FunItemHolder {
    final MenuAdapter adapter;

    Button funButton;
    RelativeLayout infoArea;
    ImageView userImage;
    TextView userLabel;

    FunItemHolder(MenuAdapter menuadapter) {

        adapter = menuadapter;
    }
}
