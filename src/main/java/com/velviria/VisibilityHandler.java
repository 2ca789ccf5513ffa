/*
 * Turns showMessage into VISIBLE and hideMessage into GONE on the given ChannlView, on the
 * handler's looper thread. GONE also frees the view's layout space, and other codes change
 * nothing.
 */
package com.velviria;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 管理MMC频道的可见性
 */
final class VisibilityHandler extends Handler{
	final ChannlView view;
	VisibilityHandler(ChannlView view){
		this.view = view;
	}
	 @Override
    public final void handleMessage(Message msg) {	        	
	        	switch(msg.what){
	        	case ChannlView.showMessage:
	        		this.view.setVisibility(View.VISIBLE);
	        		break;        		
	        	case ChannlView.hideMessage:
	        		this.view.setVisibility(View.GONE);
	        		break;
	        	}
	        super.handleMessage(msg);
	 }
}
