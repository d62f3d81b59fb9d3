/*
 * List of branch entries taken from the JSON data key. Its static load and clear are backed by
 * FileManager for this class, so a fetched list can be kept between runs.
 */
package com.galdefen.whgjj.bean;

import com.galdefen.whgjj.MyApplication;
import com.galdefen.whgjj.util.FileManager;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 预约网点列表
 */
public class ReservationBranchList extends BaseInfo {

	private static final long serialVersionUID = 7656742267810710107L;

	private List<ReservationBranchBean> beans;

	public static ReservationBranchList load() {
		return FileManager.loadData(MyApplication.instance(),
				ReservationBranchList.class);
	}

	public static void clear() {
		FileManager.clearData(MyApplication.instance(),
				ReservationBranchList.class);
	}

	public List<ReservationBranchBean> getBeans() {
		return beans;
	}

	@JsonProperty("data")
	public void setBeans(List<ReservationBranchBean> beans) {
		this.beans = beans;
	}

}
