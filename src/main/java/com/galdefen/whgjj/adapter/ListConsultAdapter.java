/*
 * Shows ZxlyBean items, content and date, in list_news_my_collect_item rows. Recycled rows are
 * reused through a ViewHolder kept as the view's tag.
 */
package com.galdefen.whgjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.bean.ZxlyBean;

import java.util.ArrayList;
import java.util.List;

public class ListConsultAdapter extends BaseAdapter {
	Context pAct = null;;
	public List collectlist=new ArrayList();
	public ListConsultAdapter(Context act,List collectlist)
	{
		pAct=act;
		// The list is raw and kept by reference, so every element must be a ZxlyBean or the cast
		// in getView throws ClassCastException. A null list gives zero rows.
		this.collectlist=collectlist;
	}
	
	@Override
	public int getCount() {
		return collectlist==null?0:collectlist.size();
	}

	@Override
	public Object getItem(int position) {
		return collectlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(pAct).inflate(R.layout.list_news_my_collect_item, null);
			holder.mDate = (TextView) convertView.findViewById(R.id.text_date);
			holder.mTitle = (TextView) convertView.findViewById(R.id.text_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ZxlyBean bean= (ZxlyBean) getItem(position);
		holder.mTitle.setText(bean.getContent());
		holder.mDate.setText(bean.getDate());
		// The bean is stored under the _dataobj key, apart from the holder tag, so code given only
		// the row view can get its item back.
		convertView.setTag(R.id._dataobj, bean);
		return convertView;
	}

	private class ViewHolder {
		TextView mTitle, mDate;
	}
}
