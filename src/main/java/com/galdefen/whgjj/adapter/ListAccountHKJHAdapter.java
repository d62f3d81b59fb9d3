/*
 * Renders a repayment-plan table in which each ARResponse supplies one row of six columns, read by
 * fixed keys. Even and odd rows are inflated from two different layouts to alternate their look.
 * Because the layout depends on position parity, convertView is not reused and every call inflates
 * a new row. getItem returns the response itself, which getView uses to fill the columns.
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

public class ListAccountHKJHAdapter extends BaseAdapter {

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
	Context pAct = null;
	/**
	 * The constructor replaces this list with the caller's reference, so a null argument gives
	 * zero rows.
	 */
	public List<ARResponse> listresponse = new ArrayList<ARResponse>();

	public ListAccountHKJHAdapter(Context act, List<ARResponse> response) {

		this.listresponse = response;
		pAct = act;
	}

	@Override
	public int getCount() {
		return listresponse == null ? 0 : listresponse.size();
	}

	@Override
	public ARResponse getItem(int position) {
		return listresponse.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 奇偶行使用不同布局，因此每次都重新创建
		View view = null;
		ViewHolder holder;
		if (view == null) {

			holder = new ViewHolder();
			// Position parity picks the layout; for example, position 3 is odd and uses the second
			// template.
			if (position % 2 == 0)
				view = LayoutInflater.from(pAct).inflate(
						R.layout.tpl_table_hkjh, null);
			else
				view = LayoutInflater.from(pAct).inflate(
						R.layout.tpl_table_hkjh1, null);

			holder.mContent1 = (TextView) view.findViewById(R.id.col1);
			holder.mContent2 = (TextView) view.findViewById(R.id.col2);
			holder.mContent3 = (TextView) view.findViewById(R.id.col3);
			holder.mContent4 = (TextView) view.findViewById(R.id.col4);
			holder.mContent5 = (TextView) view.findViewById(R.id.col5);
			holder.mContent6 = (TextView) view.findViewById(R.id.col6);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Each column reads one key from the row's response, in a fixed order matching col1 to
		// col6.
		ARResponse res = getItem(position);
		 holder.mContent1.setText(res.getValue("monthlyRepayment"));
		 holder.mContent2.setText(res.getValue("totalRepayment"));
		 holder.mContent3.setText(res.getValue("principal"));
		 holder.mContent4.setText(res.getValue("interest"));
		 holder.mContent5.setText(res.getValue("whbj"));
		 holder.mContent6.setText(res.getValue("whlx"));

		return view;
	}

	private class ViewHolder {
		TextView mContent1, mContent2, mContent3, mContent4, mContent5,
				mContent6, mContent7, mContent8;

	}
}
