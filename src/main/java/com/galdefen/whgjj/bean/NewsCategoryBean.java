/*
 * News category with an id and a name mapped from the JSON keys catid and catname; the
 * two-argument constructor builds one directly without parsing.
 */
package com.galdefen.whgjj.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 新闻类型
 */
public class NewsCategoryBean extends BaseInfo {
	private static final long serialVersionUID = -8338952213723968827L;

	String catid;

	String catname;

	public NewsCategoryBean() {
		super();
	}

	public NewsCategoryBean(String catid, String catname) {
		this.catid = catid;
		this.catname = catname;
	}

	public String getCatname() {
		return catname;
	}

	@JsonProperty(value = "catname")
	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getCatid() {
		return catid;
	}

	@JsonProperty(value = "catid")
	public void setCatid(String catid) {
		this.catid = catid;
	}

}
