/*
 * Common JSON envelope: Jackson maps the keys success, message and data onto the three string
 * fields through the annotated setters. The status starts as "1" when no success key is present.
 * Two of the setters log the incoming value through CCLog.
 */
package com.galdefen.whgjj.bean;

import com.galdefen.whgjj.log.CCLog;

import org.codehaus.jackson.annotate.JsonProperty;

public class BaseInfo extends LocalData {
	private static final long serialVersionUID = -7725783855034856762L;

	String sStatus = "1";
	String sMessage;
	String sData;

	public String getsStatus() {
		return sStatus;
	}

	@JsonProperty(value = "success")
	public void setsStatus(String sStatus) {
		CCLog.e("ccqx", "sStatus" + sStatus);
		this.sStatus = sStatus;
	}

	public String getsMessage() {
		return sMessage;
	}

	@JsonProperty(value = "message")
	public void setsMessage(String sMessage) {
		this.sMessage = sMessage;
	}

	public String getsData() {
		return sData;
	}

	@JsonProperty(value = "data")
	public void setsData(String sData) {
		CCLog.e("ccqx", "data" + sData);
		this.sData = sData;
	}

}
