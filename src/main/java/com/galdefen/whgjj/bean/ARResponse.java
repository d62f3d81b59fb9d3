/*
 * Wraps a JSON reply, reading its message, success code and data object into fields and then
 * answering field lookups from the data object. Until a response is parsed, errorNo stays -2 and
 * errorMsg keeps its placeholder, and a string that fails to parse leaves them that way.
 */
package com.galdefen.whgjj.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特殊封装的json数据，用于解析如下一类的json数据 :
 * {"data":{x=y,c=d,...},"success":1,"message":""}
 */
public class ARResponse {
	private JSONObject data;
	private String errorMsg = "=空数据=";
	/**
	 * -2 marks that no response has been parsed; a parsed reply without a numeric success field
	 * gives 0 instead.
	 */
	private int errorNo = -2;

	public ARResponse() {

	}

	public ARResponse(final String responseStr) {
		setResponse(responseStr);
	}

	public String getErrorMsg() {
		return this.errorMsg;
	}

	public int getErroNo() {
		return this.errorNo;
	}

	public void setResponse(final String responseStr) {
		try {
			JSONObject responseObj = new JSONObject(responseStr);
			setResponse(responseObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setResponse(final JSONObject responseObj) {
		try {
			// optString and optInt return an empty string and 0 for missing keys, and
			// optJSONObject returns null when data is absent or not an object.
			this.errorMsg = responseObj.optString("message");
			this.errorNo = responseObj.optInt("success");
			this.data = responseObj.optJSONObject("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取得字段值；如不存在，返回空字符串；
	 */
	public String getValue(String name) {
		return this.data == null ? "" : this.data.optString(name);
	}

	public boolean update(final String name, final String value) {
		boolean isUpdate = false;
		try {
			data.put(name, value);
			isUpdate = true;
		} catch (JSONException e) {
			isUpdate = false;
		}
		return isUpdate;
	}

	public int getRowNum() {
		// 1 when a data object was parsed and 0 otherwise.
		return this.data == null ? 0 : 1;
	}

	public String getData() {
		return this.data.toString();
	}

	@Override
	public String toString() {
		return "{\"data\":" + getData() + "}";
	}
}
