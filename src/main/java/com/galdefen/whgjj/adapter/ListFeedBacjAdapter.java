/*
 * Shows FeedbackBean items, content and date, in list_news_my_collect_item rows. Recycled rows are
 * reused through a ViewHolder stored as the view's tag.
 */
package com.galdefen.whgjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.bean.FeedbackBean;

import java.util.ArrayList;
import java.util.List;

public class ListFeedBacjAdapter extends BaseAdapter {

	Context pAct = null;;
	public List feedbackList=new ArrayList();
	public ListFeedBacjAdapter(Context act,List feedbackList)
	{
		pAct=act;
		// The list is raw and kept by reference, so each element must be a FeedbackBean or the
		// cast in getView throws ClassCastException. A null list gives zero rows.
		this.feedbackList=feedbackList;
	}
	
	@Override
	public int getCount() {
		return feedbackList==null?0:feedbackList.size();
	}

	@Override
	public Object getItem(int position) {
		return feedbackList.get(position);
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
		
		FeedbackBean feedback= (FeedbackBean) getItem(position);
		holder.mTitle.setText(feedback.getContent());
		holder.mDate.setText(feedback.getDate());
		// The keyed _dataobj tag holds the FeedbackBean itself, apart from the holder tag, so code
		// holding only the row view can recover the item.
		convertView.setTag(R.id._dataobj, feedback);
		return convertView;
	}

	private class ViewHolder {
		TextView mTitle, mDate;
	}
}
