/*
 * Thin wrappers over android.util.Log that drop every message unless PublicBean.debug is true,
 * checked again on each call.
 */
package com.solvomex.tool;

import android.util.Log;

import com.solvomex.PublicBean;

public class kuLog {
	public kuLog() {
	}

	public static void w(String tag, String content) {
		if (PublicBean.debug) {
			Log.w(tag, content);
		}
	}

	public static void d(String tag, String content) {
		if (PublicBean.debug) {
			Log.d(tag, content);
		}
	}

	public static void e(String tag, String content) {
		if (PublicBean.debug) {
			Log.e(tag, content);
		}
	}
	
	public static void i(String tag, String content) {
		if (PublicBean.debug) {
			Log.i(tag, content);
		}
	}
}
