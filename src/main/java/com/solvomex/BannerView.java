/*
 * An ImageView subclass that adds nothing but the single-context constructor.
 */
package com.solvomex;

import android.content.Context;
import android.widget.ImageView;

/**
 * BannerFrame 裡的廣告圖
 */
public class BannerView extends ImageView {
	public BannerView(Context context) {
		super(context);
	}
}
