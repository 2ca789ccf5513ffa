/*
 * Downloads the channel XML with a GET request and turns each channel element into a ChannelInfo.
 * The constructor does all the work. fetchChannelXml opens the connection and keeps the stream in
 * a field, parseChannels reads that field, and fetchChannelXml then closes it. getChannels only
 * returns the outcome: null when the request failed, otherwise the entries parsed before the
 * document end or the first error.
 */
package com.velviria;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

/**
 * 通过加载外部的xml来获取MMC所需的频道表
 */
public final class ChannelLoader {
	/** 数据流 */
	private InputStream inputStream = null;

	/** 频道列表 */
	private Vector channels;

	private String serverUrl;

	/**
	 * class constructor
	 */
	public ChannelLoader(String serverUrl) {
		this.serverUrl = serverUrl;
		// Blocks the constructing thread for the whole request, up to 10 s to connect plus 10 s
		// per read.
		this.fetchChannelXml();
	}
	  
	
	public final Vector getChannels(){
		return this.channels;
	}

	
	
	/**
	 * 处理xml数据
	 */
	private void parseChannels() {
		try {
			// Created before parsing starts, so a parse error still leaves a non-null list holding
			// the channels read so far.
			channels = new Vector();
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType(); //声明一个事件类型(开始、结束等等)
            while (eventType != XmlPullParser.END_DOCUMENT) { //开始事件不等于文档结束事件时循环
                switch (eventType) { //判断事件类型
                case XmlPullParser.START_TAG: //开始元素事件
                	String xmlTag = xmlPullParser.getName(); //获取解析器当前指向的元素的名称
                    if (xmlTag.equals("channel")) { //判断元素名称 
                    	ChannelInfo channelInfo = new ChannelInfo(); //实例化频道信息
                    	channelInfo.bannerUrl = xmlPullParser.getAttributeValue(null,"bannerUrl");
                    	channelInfo.landingUrl = xmlPullParser.getAttributeValue(null,"landingpageUrl");
                    	// A missing or non-numeric openSec makes parseInt throw, and the catch
                    	// below then ends parsing, dropping this channel and all later ones.
                    	channelInfo.openSeconds = Integer.parseInt(xmlPullParser.getAttributeValue(null,"openSec"));
                    	channels.add(channelInfo); //符合条件，就添加新的频道实例
                    }
                    break;
                case XmlPullParser.END_TAG: //结束元素事件
                   break;
                }
                eventType = xmlPullParser.next(); //进入下一个元素
			}
		} catch (Exception e) {
			Log.d("mmc", "parser xml error:" + e);
		}
		Log.d("mmc", "mmc done");
	}

	/**
	 * 从服务器获取频道表，成功返回true，失败返回false
	 */
	private boolean fetchChannelXml() {
		HttpURLConnection conn = null;
		try {
			URL myFileUrl = new URL(serverUrl);
			Log.d("mmc", "getFile serverURL=" + serverUrl);
			conn = (HttpURLConnection) myFileUrl.openConnection();
			// set connect params
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setDoOutput(false);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// set header
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("contentType", "charset=utf-8");
			// set conn type
			conn.setRequestMethod("GET");
			inputStream = conn.getInputStream();
			// Parse errors are caught inside parseChannels, so reaching this point returns true
			// even if no channel was read.
			parseChannels();
		} catch (Exception ex) {
			Log.e("mmc", "getFile=" + ex);
			return false;
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception ex2) {
			}
		}
		return true;
	}
}
