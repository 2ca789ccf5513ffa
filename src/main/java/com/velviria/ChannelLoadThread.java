/*
 * Runs on its own thread. It fetches and parses the channel table from the register URL, stores it
 * on the MmcView, and posts channelsLoadedMessage only when a table exists.
 */
package com.velviria;

import com.solvomex.PublicBean;

/**
 * 频道表加载线程
 */
final class ChannelLoadThread extends Thread{
	final MmcView view;
	ChannelLoadThread(MmcView view){
		this.view = view; 
	}
	@Override
	public final void run() {
		ChannelLoader channelLoader = new ChannelLoader(PublicBean.getRegisterURL());
		this.view.channels = channelLoader.getChannels();
		// A null table means the request failed before parsing, so no views are built.
		if (this.view.channels != null) {
			this.view.messageHandler.sendEmptyMessage(MmcView.channelsLoadedMessage);
		}
	}
}
