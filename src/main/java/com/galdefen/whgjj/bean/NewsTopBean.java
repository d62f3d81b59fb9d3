/*
 * Holds the news items for a top section: one main bean, one right-hand bean, a focus list and a
 * type string. Unlike its sibling beans, it declares no JSON key annotations on these members.
 */
package com.galdefen.whgjj.bean;

import java.util.List;

public class NewsTopBean extends BaseInfo {
	private static final long serialVersionUID = -8338952213723968827L;

	NewsBean bean;

	NewsBean rightBean;

	List<NewsBean> focusBean;
	
	String sType;

	public NewsBean getBean() {
		return bean;
	}

	public void setBean(NewsBean bean) {
		this.bean = bean;
	}

	public NewsBean getRightBean() {
		return rightBean;
	}

	public void setRightBean(NewsBean rightBean) {
		this.rightBean = rightBean;
	}
	
	public String getsType() {
		return sType;
	}

	public void setsType(String sType) {
		this.sType = sType;
	}
	
	public void setFocusBean(List<NewsBean> focusBean) {
		this.focusBean = focusBean;
	}

	public List<NewsBean> getFocusBean() {
		return focusBean;
	}
	

}
