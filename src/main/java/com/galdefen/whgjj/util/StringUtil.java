/*
 * Helpers that judge server replies, parse numbers leniently, format amounts and read streams as
 * UTF-8 text.
 */
package com.galdefen.whgjj.util;

import com.galdefen.whgjj.Constants;
import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.bean.BaseInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isSucc(BaseInfo info) {
		// Any status other than the error code counts as success, including a null status.
		return info != null
				&& !Constants.RESPONSE_ERROR_CODE.equals(info.getsStatus());
	}

	public static boolean isSucc(ARResponse response) {
		// Requires at least one row and a non-zero erroNo.
		return response != null && response.getRowNum() > 0
				&& response.getErroNo() != 0;
	}

	public static boolean isSucc(JSONObject obj) {
		// A missing success key defaults to the error code, so the reply counts as failure.
		return obj != null
				&& !obj.optString("success", Constants.RESPONSE_ERROR_CODE)
						.equals(Constants.RESPONSE_ERROR_CODE);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static int parseInt(String str) {
		try {
			// Null, blank or non-numeric text gives 0, which can't be told apart from a real 0;
			// surrounding spaces are trimmed first.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double parseDouble(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 保留两位小数 */
	public static String getUnitString2(double value) {
		// Always shows two decimals and at least one integer digit: 1.5 gives 1.50, and 0.125
		// gives 0.12 under DecimalFormat's default half-even rounding.
		return new DecimalFormat("0.00").format(value);
	}

	/** 保留三位小数 */
	public static String getUnitString3(double value) {
		return new DecimalFormat("0.000").format(value);
	}

	public static String convertStreamToString(InputStream in)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1)
			out.write(buf, 0, n);
		// The whole buffer is decoded at the end, so a multi-byte character split across two reads
		// stays intact; the stream is read to its end and left open for the caller to close.
		return out.toString("UTF-8");
	}
}
