/*
 * Waits openSeconds after a channel becomes the displayed child, then asks the CMD processor to
 * show that channel's landing page. It skips this if the channel's viewed flag was set to true in
 * the meantime, for example by markPreviousViewed. Flags are indexed by position minus one.
 */
package com.velviria;

import com.solvomex.tool.kuLog;

/**
 * 处理着陆页逻辑的线程实现
 */
final class LandingPageThread extends Thread {
	final MmcView view;
	
	/** 在MMC视图中的位置索引 */
	private final int position;
	
	/** 着陆页等待时间*/
	private final int delaySeconds;
	
	/** 着陆页链接 */
	private final String landingUrl;
	
	LandingPageThread(MmcView view, final int position, final int delaySeconds, final String landingUrl){
		this.view = view;
		this.position = position;
		this.delaySeconds = delaySeconds;
		this.landingUrl = landingUrl;
	}
	
	@Override
	public final void run() {
		try {
			this.view.viewedFlags.setElementAt(false, position - 1);
			// Sleep takes milliseconds, so an openSec of 3 gives 3000 ms.
			sleep(delaySeconds * 1000);
			if ( !(Boolean)(this.view.viewedFlags.elementAt(position - 1)) )
				this.view.cmdProcessor.cmd("cmd://|SHOW_KUAD|" + landingUrl);
		} catch (Exception e) {
			kuLog.e("mmc", "showLandingPage e=" + e);
		}
	}
}
