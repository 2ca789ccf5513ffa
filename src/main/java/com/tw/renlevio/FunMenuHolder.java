/*
 * Holds the views of one menu row: the button used by rows after the first, and the user area,
 * avatar and name used by row 0.
 */
package com.tw.renlevio;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 用户信息holder
 */
final class FunMenuHolder {
	final FunMenuAdapter2 adapter;
	Button funButton; 						
	RelativeLayout userArea;				
	ImageView userAvatar;					
	TextView userNameView;					
	
	FunMenuHolder(FunMenuAdapter2 funmenuadapter) {
		super();
		adapter = funmenuadapter;
	}
}
