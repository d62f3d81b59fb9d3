package com.galdefen.whgjj.bean;

import com.galdefen.whgjj.MyApplication;
import com.galdefen.whgjj.util.FileManager;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class NewsCategoryList extends BaseInfo {
	private static final long serialVersionUID = 7656742267810710107L;

	private List<NewsCategoryBean> beans;

	public static NewsCategoryList load() {
		return FileManager
				.loadData(MyApplication.instance(), NewsCategoryList.class);
	}

	public static void clear() {
		FileManager.clearData(MyApplication.instance(), NewsCategoryList.class);
	}

	/**
	 * 判断新闻分类是否有变化
	 */
	public boolean isSame() {
		// False when nothing is stored. Otherwise true only if the sizes match and every stored
		// catname appears in this list, and catid is ignored.
		boolean isSame = false;
		NewsCategoryList oldlist = load();
		if (oldlist != null) {
			isSame = oldlist.getBeans().size() == getBeans().size();
			for (NewsCategoryBean bean : oldlist.getBeans()) {
				boolean found = false;
				for (NewsCategoryBean b : getBeans()) {
					if (bean.getCatname().equals(b.getCatname()))
						found = true;
				}
				isSame &= found;
			}
			return isSame;
		}
		return isSame;
	}

	public List<NewsCategoryBean> getBeans() {
		return beans;
	}

	@JsonProperty("data")
	public void setBeans(List<NewsCategoryBean> beans) {
		this.beans = beans;
	}

}
