/*
 * Lists ReservationBranchBean items, one name per row in list_reservation_item. Rows are reused
 * through a ViewHolder, and each row is tagged with its branch id.
 */
package com.galdefen.whgjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.bean.ReservationBranchBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ListReservationBranchAdapter extends BaseAdapter {

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
	Context pAct = null;
	public List<ReservationBranchBean> list = new ArrayList<ReservationBranchBean>();

	public ListReservationBranchAdapter(Context act,List<ReservationBranchBean> list) {
		// The list is kept by reference, so the caller's later changes show after
		// notifyDataSetChanged. A null list gives zero rows.
		this.list = list;
		pAct = act;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ReservationBranchBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the branch id travels in the row tag instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(pAct).inflate(R.layout.list_reservation_item, null);
			holder.mContent = (TextView) convertView.findViewById(R.id.text_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReservationBranchBean bean = getItem(position);
		holder.mContent.setText(bean.getName());
		// The id stored under _dataid lets code holding only the row view find which branch it
		// shows.
		convertView.setTag(R.id._dataid, bean.getId());
		return convertView;
	}

	private class ViewHolder {
		TextView mContent;
	}
}
