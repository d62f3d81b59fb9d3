/*
 * Fills a four-column account detail table from ARResponse records: date, balance, summary, and a
 * signed amount built from the jffse and dffse values. Rows alternate between two layouts by
 * position parity, and each getView call inflates a new row.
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

public class ListAccountZHMXAdapter extends BaseAdapter {

	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd  HH:mm");
	Context pAct=null;;
	public List<ARResponse> listresponse=new ArrayList<ARResponse>();
	public ListAccountZHMXAdapter(Context act,List<ARResponse> listresponse)
	{
		// The list is kept by reference, so the caller's later changes show after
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
		// Every row reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// rows alternate between two layouts, so views are never reused
		View view=null;
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// Even positions take tpl_table_zhmx and odd ones tpl_table_zhmx1. Both layouts need
			// views col1 to col4.
			if(position%2==0)
			{
				view = LayoutInflater.from(pAct).inflate(R.layout.tpl_table_zhmx, null);
			}
			else
			{
				view = LayoutInflater.from(pAct).inflate(R.layout.tpl_table_zhmx1, null);
			}
			
			holder.mContent1 = (TextView) view.findViewById(R.id.col1);
			holder.mContent2 = (TextView) view.findViewById(R.id.col2);
			holder.mContent3 = (TextView) view.findViewById(R.id.col3);
			holder.mContent4 = (TextView) view.findViewById(R.id.col4);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		ARResponse res=getItem(position);
		holder.mContent1.setText(res.getValue("traDate"));
		holder.mContent2.setText(res.getValue("balance"));
		holder.mContent3.setText(res.getValue("summary"));
		String jffse=res.getValue("jffse");
		String dffse=res.getValue("dffse");
		String str="";
		// Only jffse is parsed; dffse is shown as given. A zero jffse shows dffse with a plus
		// sign, otherwise jffse with a minus sign: jffse "0.00" and dffse "500" give "+500", while
		// jffse "120" gives "-120". If jffse is null or not a number, parsing throws, str stays
		// empty and the column is blank.
		try{
			if(Double.parseDouble(jffse)==0)
			{
				str="+"+dffse;
			}else{
				str="-"+jffse;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		holder.mContent4.setText(str);
		return view;
	}
	
	private class ViewHolder {
		TextView mContent1, mContent2, mContent3,mContent4;
	}

}
