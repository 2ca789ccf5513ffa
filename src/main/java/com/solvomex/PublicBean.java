/*
 * Static state read and written across the ad classes; each write replaces the value for every
 * reader.
 */
package com.solvomex;

import android.util.DisplayMetrics;

import java.util.Vector;

/**
 * 廣告元件共用的狀態
 */
public class PublicBean {
	/** COMB 指令留給下一個 ADDisplay 的指令列表, 它開啟時執行一次後清空 */
	public static Vector comVec;

	/** 螢幕資訊, 每個 CMD 建立時設定 */
	public static DisplayMetrics metrics;

	public static boolean isMMC;

	/** kuLog 的除錯開關 */
	public static boolean debug;

	public static String country;
	public static String operator;
	public static String operatorName;

	/** 頻道表的網址 */
	public static String getRegisterURL() {
		// Always the same fixed address; no state is consulted.
		return "http://ads.example/mmc/channels.xml";
	}
}
