/*
 * Holds the views of one function menu row; FunMenuAdapter shows either the button or the user
 * area, hiding the other.
 */
package com.tw.renlevio;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FunViewHolder {
	Button button;
	
	RelativeLayout userLayout;
	ImageView avatar;
	TextView userName;
	
	final FunMenuAdapter adapter;
	
	FunViewHolder(FunMenuAdapter adapter){
		this.adapter = adapter;
	}
}
