/*
 * Formats the current time, or the time shifted by a Calendar field, with SimpleDateFormat
 * patterns, and maps Calendar day-of-week numbers to Chinese weekday names.
 */
package com.galdefen.whgjj.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {
	public static String dateFormatYM = "yyyy-MM";
	public static String dateFormatYMD = "yyyy-MM-dd";
	public static String dateFormatYMDHM = "yyyy-MM-dd HH:mm";

	public static String getCurrentDate(String format) {
		return getStringByFormat(new Date(), format);
	}

	/**
	 * Moves a Calendar set to now by amount units of field before formatting it; for example,
	 * Calendar.DAY_OF_MONTH with -1 gives yesterday.
	 */
	public static String getCurrentDateByOffset(String format, int field,
			int amount) {
		Calendar c = Calendar.getInstance();
		c.add(field, amount);
		return getStringByFormat(c.getTime(), format);
	}

	public static String getStringByFormat(Date date, String format) {
		// Builds a new formatter on each call, so callers share no formatter state.
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	/** Calendar.DAY_OF_WEEK（1 为星期日）转为星期几 */
	public static String num2week(int dayOfWeek) {
		String[] weeks = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		// Adding 7 before the modulo lets values from -6 upward wrap: 1 gives index 0, 7 gives 6,
		// 0 gives 6 and 8 gives 0.
		return weeks[(dayOfWeek - 1 + 7) % 7];
	}
}
