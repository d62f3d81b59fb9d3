/*
 * Wraps one shared Jackson ObjectMapper. Every failure is logged under the tag ccqx and returned
 * as null, so callers test for null instead of catching.
 */
package com.galdefen.whgjj.http;

import com.galdefen.whgjj.log.CCLog;

import java.io.InputStream;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * JSON 与实体类互转（Jackson）
 */
public class JsonHelper {
	private static final ObjectMapper mapper = new ObjectMapper();
	static {
		// Unknown JSON fields are skipped, so a response with extra keys still maps onto the bean.
		mapper.configure(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public static <T> T parseJson(InputStream in, Class<T> clz) {
		try {
			return parseJson(com.galdefen.whgjj.util.StringUtil
					.convertStreamToString(in), clz);
		} catch (Exception e) {
			CCLog.e("ccqx", "parseJson " + e);
			return null;
		}
	}

	public static <T> T parseJson(String json, Class<T> clz) {
		// Null, empty or whitespace-only input returns null without calling Jackson.
		if (json == null || json.trim().length() == 0)
			return null;
		try {
			return mapper.readValue(json, clz);
		} catch (Exception e) {
			CCLog.e("ccqx", "parseJson " + e);
			return null;
		}
	}

	public static String toJson(Object obj) {
		try {
			return mapper.writeValueAsString(obj);
		} catch (Exception e) {
			CCLog.e("ccqx", "toJson " + e);
			return null;
		}
	}
}
