/*
 * Returns the analytics device id, converts dp to pixels for the screen density, and reads this
 * app's versionCode.
 */
package com.galdefen.whgjj.util;

import android.content.Context;

import com.galdefen.whgjj.MyApplication;
import com.obvinix.analytics.MobclickAgent;

/**
 * 系统信息工具
 */
public class SystemUtil {

	public static String getDeviceId(Context context) {
		return MobclickAgent.getDEVID(context);
	}

	public static int dip2px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
		// + 0.5, which is 5.
		return (int) (dip * scale + 0.5f);
	}

	/** 当前程序的 versionCode */
	public static int getAppVersion() {
		try {
			Context context = MyApplication.instance();
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Returns 0 when the package info can't be read, so 0 means unknown.
			return 0;
		}
	}
}
