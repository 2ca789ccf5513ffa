/*
 * Caches the views of one menu row so FunMenuAdapter3.getView can reuse an inflated row through
 * its tag without repeated lookups.
 */
package com.tw.renlevio;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FunViewHolder2{
	final FunMenuAdapter3 adapter;

	Button button;
	ImageView avatar;
	TextView nameText;
	RelativeLayout infoArea;

	FunViewHolder2(FunMenuAdapter3 adapter) {
		this.adapter = adapter;
	}
}
