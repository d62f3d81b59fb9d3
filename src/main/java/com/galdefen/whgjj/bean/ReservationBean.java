/*
 * Holds one reservation record as strings, with BaseInfo's fields inherited; rdate and rtoken are
 * kept as received and never parsed. Property names follow the accessors, so branch_id keeps its
 * underscore when a Jackson mapper reads or writes it.
 */
package com.galdefen.whgjj.bean;

/**
 * 预约记录；备注在 BaseInfo 的 message 中
 */
public class ReservationBean extends BaseInfo {
	private static final long serialVersionUID = 6307423318855117413L;

	String branch_id;
	String tbName;
	String type;
	String rdate;
	String rtoken;

	public String getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public String getTbName() {
		return tbName;
	}

	public void setTbName(String tbName) {
		this.tbName = tbName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRdate() {
		return rdate;
	}

	public void setRdate(String rdate) {
		this.rdate = rdate;
	}

	public String getRtoken() {
		return rtoken;
	}

	public void setRtoken(String rtoken) {
		this.rtoken = rtoken;
	}
}
