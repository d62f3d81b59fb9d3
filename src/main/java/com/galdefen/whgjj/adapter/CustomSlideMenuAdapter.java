/*
 * Adapts a list of NewsCategoryBean items into side-menu rows that show each category name. One
 * row at a time is drawn as selected, tracked by currIndex, which setIndex or a row click can
 * change. A click stores the new index, redraws the list so the selection moves, then notifies the
 * optional OnCCItemClickListener with the clicked position. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.galdefen.whgjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.bean.NewsCategoryBean;
import com.galdefen.whgjj.log.CCLog;

import java.util.List;

/**
 * 
 * @ClassName: CustomSlideMenuAdapter 
 * @Description: 侧滑菜单 适配器
 */
public class CustomSlideMenuAdapter extends BaseAdapter {

	public List<NewsCategoryBean> beans;
	/**
	 * Starts at 0, so the first category is shown as selected until setIndex or a click changes
	 * it.
	 */
	public int currIndex;
	OnCCItemClickListener listener;

	private LayoutInflater mInflater;

	public CustomSlideMenuAdapter(Context context, List<NewsCategoryBean> beans) {
		this.mInflater = LayoutInflater.from(context);
		this.beans = beans;
	}

	/**
	 * Replaces the list reference without resetting currIndex, so the same position stays selected
	 * in the new data.
	 */
	public void refreshData(List<NewsCategoryBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	/**
	 * 设置选择的索引
	 * 
	 * @param currIndex
	 *            选择的索引
	 */
	public void setIndex(int currIndex) {
		this.currIndex = currIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		// Recycled views already hold a ViewHolder in their tag, so inflation and lookup happen
		// only for new rows.
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.fund_contacts_slidemenu_item,
					null);
			holder.title = (TextView) view.findViewById(R.id.txt_menu_title);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.title.setText(beans.get(position).getCatname());
		// The selected state lets the title's drawables and colors mark the current category.
		if (currIndex == position) {
			holder.title.setSelected(true);
		} else {
			holder.title.setSelected(false);
		}

		// A new listener is attached on every bind so it captures this call's position, which
		// matters because recycled views move between positions.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CCLog.e("ccqx", "onclick");
				// The selection is updated and redrawn before the external listener runs, so that
				// listener already sees the new currIndex.
				currIndex = position;
				notifyDataSetChanged();

				if (listener != null) {
					listener.onClick(position);
				}
			}
		});
		return view;
	}

	class ViewHolder {
		TextView title;
	}

	public interface OnCCItemClickListener {
		void onClick(int position);
	}

	public void setListener(OnCCItemClickListener listener) {
		this.listener = listener;
	}

}
