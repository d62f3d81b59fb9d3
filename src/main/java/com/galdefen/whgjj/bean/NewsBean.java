/*
 * Carries one news item; every field is a plain string, with no checking or conversion, and
 * BaseInfo's fields are inherited. Public getter and setter pairs let a Jackson mapper such as
 * JsonHelper's fill and write it by property name, so renaming an accessor changes the JSON key it
 * matches.
 */
package com.galdefen.whgjj.bean;

/**
 * 新闻
 */
public class NewsBean extends BaseInfo {
	private static final long serialVersionUID = -5073145238457520512L;

	String id;
	String title;
	String content;
	String zhongshentime;
	String focus;
	String keywords;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getZhongshentime() {
		return zhongshentime;
	}

	public void setZhongshentime(String zhongshentime) {
		this.zhongshentime = zhongshentime;
	}

	public String getFocus() {
		return focus;
	}

	public void setFocus(String focus) {
		this.focus = focus;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
}
