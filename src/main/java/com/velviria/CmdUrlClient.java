package com.velviria;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 处理MMC视图组件的webview加载的响应
 */
final class CmdUrlClient extends WebViewClient {
	final ChannlView view;
	CmdUrlClient(ChannlView view) {
		this.view = view;
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		
		super.onLoadResource(view, url);
	}
	
	/**
	 * Left empty, so load errors get no handling here.
	 */
	@Override
	public final void onReceivedError (WebView view, int errorCode, String description, String failingUrl){
	}
	
	@Override
	public final void onPageStarted (WebView view, String url, Bitmap favicon){
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        StringBuffer theUrl = new StringBuffer(url);
        
        if (theUrl.indexOf("cmd://") >= 0) {
        	theUrl = new StringBuffer(theUrl.substring(theUrl.indexOf("cmd://"), theUrl.length()));
            try {
            	theUrl = new StringBuffer(URLDecoder.decode(theUrl.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
            if (this.view.cmdProcessor.cmd(theUrl.toString())) {
                return true;
            }
        }
        // Returning false lets the WebView load the URL itself.
        return false;
    }
}
