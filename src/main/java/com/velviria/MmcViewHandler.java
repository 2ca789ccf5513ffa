/*
 * Builds the channel views on the handler's thread when channelsLoadedMessage arrives. For each
 * ChannelInfo it creates a ChannlView that loads the banner URL, appends a false viewed flag, and
 * adds the view at the end of the flipper with a centred 320 by 48 dp layout. Other message codes
 * do nothing.
 */
package com.velviria;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * MMC频道视图的处理
 */
final class MmcViewHandler extends Handler {
	final MmcView view;

	MmcViewHandler(MmcView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		DisplayMetrics dm = view.context.getResources().getDisplayMetrics();
		/* 计算banner图片大小 */
		int width = (int) (dm.density * 320.0f);
		int height = (int) (dm.density * 48.0f);
		switch (msg.what) {
		case MmcView.channelsLoadedMessage:
			for (int i = 0; i < this.view.channels.size(); i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
				lp.gravity = Gravity.CENTER;

				ChannlView channlView = new ChannlView(this.view.context);
				channlView.loadUrl(((ChannelInfo) this.view.channels.elementAt(i)).bannerUrl);

				// Keeps flag i matched to channel i; loadChannels must already have created
				// viewedFlags.
				this.view.viewedFlags.add(false);
				this.view.addView(channlView, lp);
			}
			break;
		}
	}
}
