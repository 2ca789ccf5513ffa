/*
 * Runs commands split on |. SHOW_KUAD opens ADDisplay, and COMB runs each ^-separated piece
 * through cmd again, storing the ones not handled in PublicBean.comVec.
 */
package com.solvomex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvomex.tool.Tool;
import com.solvomex.tool.kuLog;

import java.util.Vector;

/**
 * 執行廣告頁送出的指令 cmd://|NAME|參數
 */
public class CMD {
	final Context context;

	public CMD(Context context) {
		this.context = context;
		PublicBean.metrics = context.getResources().getDisplayMetrics();
	}

	/** 處理了指令就回傳 true */
	public boolean cmd(String cmdStr) {
		kuLog.d("CMD", "cmd=" + cmdStr);
		Vector parts = Tool.splitString(cmdStr, "|");
		// Piece 1 is the name, so input with fewer than two pieces is left unhandled.
		if (parts.size() < 2) {
			return false;
		}
		String name = (String) parts.elementAt(1);
		if (name.startsWith("COMB")) {
			// 自己能做的指令直接做, 其餘留在 comVec 給 ADDisplay 開啟時執行
			Vector commands = Tool.splitString(cmdStr, "^");
			if (commands.size() > 1) {
				Vector rest = new Vector();
				// Piece 0 is the COMB header and is skipped. The new list replaces the old comVec.
				for (int i = 1; i < commands.size(); i++) {
					String command = (String) commands.elementAt(i);
					if (!cmd(command)) {
						rest.addElement(command);
					}
				}
				PublicBean.comVec = rest;
			}
			return true;
		} else if (name.equals("SHOW_KUAD") && parts.size() > 2) {
			Intent intent = new Intent(context, ADDisplay.class);
			// SHOW_KUAD| is 10 characters, so path is everything after it, later | signs included.
			intent.putExtra("path", cmdStr.substring(cmdStr.indexOf("SHOW_KUAD|") + 10));
			intent.putExtra("sec", "0");
			intent.putExtra("showBtnExit", true);
			if (!(context instanceof Activity)) {
				// A non-Activity context needs a new task to start an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}
		return false;
	}
}
