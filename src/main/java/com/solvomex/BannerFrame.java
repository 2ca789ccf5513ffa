/*
 * A wrap-content RelativeLayout holding banner views and a right-aligned switch image sized from
 * PublicBean.metrics, which must be set before addChildView is called.
 */
package com.solvomex;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BannerFrame extends RelativeLayout {
	Context context;

	public BannerFrame(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
	}

	public void addChiildView(BannerView view) {
		addView(view);
	}

	public void addChildView(ImageView buttonSwitch) {
		RelativeLayout layout = new RelativeLayout(context);
		
		float density = PublicBean.metrics.density;/*螢幕縮放比率*/
		int densityDpi = PublicBean.metrics.densityDpi;
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Right padding is 12 dp in pixels, e.g. densityDpi 320 gives 24; the image is 29x48 dp,
		// or 58x96 px at density 2.0.
		layout.setPadding(0, 0, 12 * densityDpi / 160, 0);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				(int)(29*density),(int)(48*density));
		
		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 添加渲染規則，置右
		layout.addView(buttonSwitch, rl);

		addView(layout, lp);
	}
}
