/*
 * Turns a flat news list into display rows. A leading run of items flagged focus "1" is gathered
 * into one header row of type "2", and every later item becomes a plain row of type "0". A null
 * list gives an empty result.
 */
package com.galdefen.whgjj.buz;

import com.galdefen.whgjj.bean.NewsBean;
import com.galdefen.whgjj.bean.NewsTopBean;

import java.util.ArrayList;
import java.util.List;

public class NewsBuz {
	/**
	 * 获得显示新闻bean
	 * @param newsList
	 */
	public static List<NewsTopBean> getNewsViewBean(List<NewsBean> newsList){
		List<NewsTopBean> showBean=new ArrayList<NewsTopBean>();
		/**是否置顶**/
		boolean isfocus=true;
		
		/**focus列表**/
		List<NewsBean> focusBeans=new ArrayList<NewsBean>();
		if(newsList!=null){
			for(int i=0;i<newsList.size();i++){
				NewsBean newsBean=newsList.get(i);
				
				//强制性影藏一条置顶
				if(i==2 && isfocus && "1".equals(newsBean.getFocus())){
					newsBean.setFocus("0");
				}
				
				
				if(isfocus && "1".equals(newsBean.getFocus())){
					focusBeans.add(newsBean);
				}else{
					// The first item past the run opens the header row and is also added again as
					// a plain row right after it.
					if(isfocus){
						//第一次
						isfocus=false;
						//放置新闻置顶列表
						NewsTopBean row=new NewsTopBean();
						row.setBean(newsBean);
						row.setsType("2");
						row.setFocusBean(focusBeans);
						showBean.add(row);
					}
					NewsTopBean row=new NewsTopBean();
					row.setBean(newsBean);
					row.setsType("0");
					showBean.add(row);
				}
			}
		}
		return showBean;
	}
}
