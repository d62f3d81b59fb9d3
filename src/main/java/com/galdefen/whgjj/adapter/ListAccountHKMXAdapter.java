/*
 * Fills a six-column table from a caller-supplied list of ARResponse records, one record per row.
 * Each column reads one key through getValue: traDate, traCategory, balance, principal, interest
 * and fine. Even and odd positions inflate different layouts, which gives alternating row styles.
 * getView builds a fresh row on every call.
 */
package com.galdefen.whgjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.bean.ARResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ListAccountHKMXAdapter extends BaseAdapter {

	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd  HH:mm");
	Context pAct=null;;
	public List<ARResponse> listresponse=new ArrayList<ARResponse>();
	public ListAccountHKMXAdapter(Context act,List<ARResponse> listresponse)
	{
		// The list is kept by reference, so changes the caller makes to it appear after
		// notifyDataSetChanged. A null list gives zero rows.
		this.listresponse=listresponse;
		pAct=act;
	}
	
	@Override
	public int getCount() {
		return listresponse==null?0:listresponse.size();
	}

	@Override
	public ARResponse getItem(int position) {
		return listresponse.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// rows alternate between two layouts, so views are never reused
		View view=null;
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// Positions 0, 2 and 4 use tpl_table_hkmx, and 1, 3 and 5 use tpl_table_hkmx1. Both
			// layouts must contain col1 to col6, or the lookups below return null and setText
			// fails.
			if(position%2==0){
				view = LayoutInflater.from(pAct).inflate(R.layout.tpl_table_hkmx, null);
			} else{
				view = LayoutInflater.from(pAct).inflate(R.layout.tpl_table_hkmx1, null);
			}
			holder.mContent1 = (TextView) view.findViewById(R.id.col1);
			holder.mContent2 = (TextView) view.findViewById(R.id.col2);
			holder.mContent3 = (TextView) view.findViewById(R.id.col3);
			holder.mContent4 = (TextView) view.findViewById(R.id.col4);
			holder.mContent5 = (TextView) view.findViewById(R.id.col5);
			holder.mContent6 = (TextView) view.findViewById(R.id.col6);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// The values go into the columns exactly as getValue returns them, with no number or date
		// formatting.
		ARResponse res=getItem(position);
		holder.mContent1.setText(res.getValue("traDate"));
		holder.mContent2.setText(res.getValue("traCategory"));
		holder.mContent3.setText(res.getValue("balance"));
		holder.mContent4.setText(res.getValue("principal"));
		holder.mContent5.setText(res.getValue("interest"));
		holder.mContent6.setText(res.getValue("fine"));
		return view;
	}
	
	private class ViewHolder {
		TextView mContent1, mContent2, mContent3,mContent4,mContent5,mContent6;
	}

}
