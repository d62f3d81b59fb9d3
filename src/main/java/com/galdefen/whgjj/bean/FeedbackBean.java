/*
 * Holds one feedback entry's text and date as strings, set only through the constructor; the
 * no-argument constructor leaves both null.
 */
package com.galdefen.whgjj.bean;

import java.io.Serializable;

/**
 * 意见反馈（仅保存在本地）
 */
public class FeedbackBean implements Serializable {
	private static final long serialVersionUID = 4419285741923006421L;

	String content;
	String date;

	public FeedbackBean() {
	}

	public FeedbackBean(String content, String date) {
		this.content = content;
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}
}
