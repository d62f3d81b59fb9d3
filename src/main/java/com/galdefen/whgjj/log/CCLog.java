/*
 * Thin wrappers over android.util.Log; String.valueOf writes a null message as the text null.
 */
package com.galdefen.whgjj.log;

import android.util.Log;

/**
 * 日志
 */
public class CCLog {
	private static final String TAG = "ccqx";

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void print(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
