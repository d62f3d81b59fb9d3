/*
 * Message entry with its reply and read state, filled from the JSON keys id, content, ctime,
 * sendMobile, reply and isread.
 */
package com.galdefen.whgjj.bean;

import com.galdefen.whgjj.log.CCLog;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 资讯留言
 */
public class ZxlyBean extends BaseInfo {
	private static final long serialVersionUID = -8338952213723968837L;
	String id;

	String content;

	String date;

	String mobile;

	String reply;

	int isread;

	public ZxlyBean() {
		super();
	}

	/**
	 * Builds a locally created entry with an empty reply and isread 0.
	 */
	public ZxlyBean(String id, String content, String date, String mobile) {
		this.id = id;
		this.content = content;
		this.date = date;
		this.mobile = mobile;
		this.reply = "";
		this.isread = 0;
	}


	public String getId() {
		return id;
	}

	@JsonProperty("id")
	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	@JsonProperty("content")
	public void setContent(String content) {
		CCLog.e("ccqx", "setContent");
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	@JsonProperty("ctime")
	public void setDate(String date) {
		this.date = date;
	}

	public String getMobile() {
		return mobile;
	}

	@JsonProperty("sendMobile")
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getReply() {
		return reply;
	}

	@JsonProperty("reply")
	public void setReply(String reply) {
		this.reply = reply;
	}

	/**
	 * Returns the raw int read flag, not a boolean.
	 */
	public int isIsread() {
		return isread;
	}

	@JsonProperty("isread")
	public void setIsread(int isread) {
		this.isread = isread;
	}



}
