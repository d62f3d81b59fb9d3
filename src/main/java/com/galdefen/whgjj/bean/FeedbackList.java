/*
 * Persisted list of feedback entries, read from the JSON data key and stored through FileManager
 * under this class.
 */
package com.galdefen.whgjj.bean;

import com.galdefen.whgjj.MyApplication;
import com.galdefen.whgjj.util.FileManager;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 反馈列表
 */
public class FeedbackList extends BaseInfo {
	private static final long serialVersionUID = 7656742267810710107L;
	private List<FeedbackBean> beans;

	public static FeedbackList load() {
		return FileManager.loadData(MyApplication.instance(), FeedbackList.class);
	}

	public static void clear() {
		FileManager.clearData(MyApplication.instance(), FeedbackList.class);
	}

	/**
	 * Appends to the stored list and saves it; when nothing is stored or the stored list has no
	 * entries list, a new list holding only this bean is saved. Entries are not checked for
	 * duplicates.
	 */
	public static void add(FeedbackBean bean) {
		FeedbackList list = load();
		if (list != null && list.getBeans() != null) {
			list.getBeans().add(bean);
		} else {
			list = new FeedbackList();
			list.setBeans(new ArrayList<FeedbackBean>());
			list.getBeans().add(bean);
		}
		list.save();
	}

	public List<FeedbackBean> getBeans() {
		return beans;
	}

	@JsonProperty("data")
	public void setBeans(List<FeedbackBean> beans) {
		this.beans = beans;
	}

}
