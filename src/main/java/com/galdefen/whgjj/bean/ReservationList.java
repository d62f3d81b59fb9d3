/*
 * List of reservation entries filled from the JSON data key; unlike the other lists, it has no
 * static load or clear.
 */
package com.galdefen.whgjj.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 预约办事列表
 */
public class ReservationList extends BaseInfo {
	private static final long serialVersionUID = 7656742267810710107L;
	private List<ReservationBean> beans;

	public List<ReservationBean> getBeans() {
		return beans;
	}

	@JsonProperty("data")
	public void setBeans(List<ReservationBean> beans) {
		this.beans = beans;
	}

}
