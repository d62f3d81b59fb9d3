/*
 * Stores a list of ZxlyBean items through FileManager, keyed by the ZxlyList class: load reads it
 * back, clear deletes it, and add appends one bean.
 */
package com.galdefen.whgjj.bean;

import com.galdefen.whgjj.MyApplication;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.util.FileManager;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ZxlyList extends BaseInfo {

	private static final long serialVersionUID = 8614343934377810813L;

	private List<ZxlyBean> beans;

	public static ZxlyList load() {
		return (ZxlyList) FileManager.loadData(MyApplication.instance(),
				ZxlyList.class);
	}

	public static void clear() {
		FileManager.clearData(MyApplication.instance(), ZxlyList.class);
	}

	/**
	 * Runs load, append and save. A missing stored list or a null beans field starts a new list
	 * holding just this bean.
	 */
	public static void add(ZxlyBean bean) {
		ZxlyList list = load();
		if (list != null && list.getBeans() != null) {
			list.getBeans().add(bean);
		} else {
			list = new ZxlyList();
			list.setBeans(new ArrayList<ZxlyBean>());
			list.getBeans().add(bean);
		}
		list.save();

	}

	public List<ZxlyBean> getBeans() {
		return beans;
	}

	/**
	 * Jackson fills beans from the JSON key data rather than beans.
	 */
	@JsonProperty(value = "data")
	public void setBeans(List<ZxlyBean> beans) {
		CCLog.e("ccqx", "setBeans");
		this.beans = beans;
	}

}
