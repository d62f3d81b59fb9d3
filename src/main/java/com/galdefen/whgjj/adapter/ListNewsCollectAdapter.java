/*
 * Shows saved news entries, JSONObjects with title, ctime and id, in list_news_my_collect_item
 * rows, reusing rows through a ViewHolder. The caller fills the public collectlist after
 * construction.
 */
package com.galdefen.whgjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.whgjj.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListNewsCollectAdapter extends BaseAdapter {

	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd  HH:mm");
	Context pAct = null;
	public List collectlist=new ArrayList();
	public ListNewsCollectAdapter(Context act)
	{
		pAct=act;
	}
	
	@Override
	public int getCount() {
		// There is no null check, so collectlist must stay a list.
		return collectlist.size();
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
		
		JSONObject news= (JSONObject) getItem(position);
		holder.mTitle.setText(news.optString("title"));
		// ctime is shown as stored, with no date formatting.
		holder.mDate.setText(news.optString("ctime"));
		// The entry's id is kept under _dataid, so code given the row view can tell which entry it
		// shows.
		convertView.setTag(R.id._dataid, news.optString("id"));
		return convertView;
	}

	private class ViewHolder {
		TextView mTitle, mDate;
	}
}
