/*
 * Backs a list of reservation rows. Callers fill the public collectlist with ReservationBean
 * objects, and getView builds or reuses a row from them. Each row shows one combined title line
 * and a date line, and carries its bean in a keyed tag so click code can read it back.
 */
package com.galdefen.whgjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.bean.ReservationBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ListReservationMyAdapter extends BaseAdapter {

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
	Context pAct = null;
	/**
	 * Left as a raw list, but getView casts each element to ReservationBean, so any other type
	 * throws ClassCastException when its row is drawn.
	 */
	public List collectlist = new ArrayList();

	public ListReservationMyAdapter(Context act) {
		pAct = act;
	}

	@Override
	public int getCount() {
		return collectlist.size();
	}

	@Override
	public Object getItem(int position) {
		return collectlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row inflates the layout and looks up both TextViews; a recycled convertView
		// brings its ViewHolder in the plain tag, so findViewById is skipped.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(pAct).inflate(
					R.layout.list_news_my_collect_item, null);
			holder.mDate = (TextView) convertView.findViewById(R.id.text_date);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.text_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ReservationBean bean = (ReservationBean) getItem(position);
		// getType, getTbName and a fixed label followed by getRtoken are joined with tab
		// characters into one line.
		holder.mTitle.setText(bean.getType() + "	"+bean.getTbName()
				+ "	" + "预约号：" +bean.getRtoken());
		holder.mDate.setText(bean.getRdate());

		// The keyed tag slot is separate from the plain tag that holds the ViewHolder, so the bean
		// and the holder are both kept.
		convertView.setTag(R.id._dataobj, bean);

		return convertView;
	}

	private class ViewHolder {

		TextView mDate;
		TextView mTitle;

	}
}
