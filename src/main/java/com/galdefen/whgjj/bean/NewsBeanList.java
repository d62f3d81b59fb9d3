/*
 * News list whose JSON data array fills beans, with static load and clear that read and remove the
 * copy FileManager keeps for this class.
 */
package com.galdefen.whgjj.bean;

import com.galdefen.whgjj.MyApplication;
import com.galdefen.whgjj.util.FileManager;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class NewsBeanList extends BaseInfo {
	private static final long serialVersionUID = 7656742267810710107L;

	private List<NewsBean> beans;

	public static NewsBeanList load() {
		return FileManager.loadData(MyApplication.instance(), NewsBeanList.class);
	}

	public static void clear() {
		FileManager.clearData(MyApplication.instance(), NewsBeanList.class);
	}

	public List<NewsBean> getBeans() {
		return beans;
	}

	@JsonProperty("data")
	public void setBeans(List<NewsBean> beans) {
		this.beans = beans;
	}

}
