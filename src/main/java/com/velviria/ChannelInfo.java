/*
 * Holds one channel parsed from the XML: banner address, landing address and delay.
 */
package com.velviria;

/**
 * MMC频道信息
 */
public final class ChannelInfo {

	public String bannerUrl;

	public String landingUrl;

	public int openSeconds;
}
