/*
 * Pairs a branch's id and name as plain strings, extending BaseInfo, with public accessors a
 * Jackson mapper can fill by name.
 */
package com.galdefen.whgjj.bean;

/**
 * 预约网点
 */
public class ReservationBranchBean extends BaseInfo {
	private static final long serialVersionUID = -1942683375410220584L;

	String id;
	String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
