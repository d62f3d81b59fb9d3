/*
 * Fills a grid with icon-and-title cells from two parallel int arrays, one of title string
 * resource ids and one of drawable ids. The title array sets the cell count, and each position
 * reads the same index from both arrays. Cells are recycled through a holder kept in the view tag.
 */
package com.galdefen.whgjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.whgjj.R;

/**
 * 
 * @ClassName: GridAdapter 
 */
public class GridAdapter extends BaseAdapter {

	/**
	 * aTitleTxt holds string resource ids and aTitleSrc holds drawable ids; aTitleSrc must be at
	 * least as long as aTitleTxt, since only the title length is counted.
	 */
	private int[] aTitleTxt;
	private int[] aTitleSrc;

	private LayoutInflater mInflater;

	public GridAdapter(Context context, int[] title, int[] src) {
		this.mInflater = LayoutInflater.from(context);
		this.aTitleTxt = title;
		this.aTitleSrc = src;
	}

	@Override
	public int getCount() {
		return aTitleTxt == null ? 0 : aTitleTxt.length;
	}

	@Override
	public Object getItem(int item) {
		return item;
	}

	@Override
	public long getItemId(int item) {
		return item;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		GridItem item;
		// A recycled view already carries its holder, so inflation and view lookup happen only for
		// new cells.
		if (view == null) {
			view = mInflater.inflate(R.layout.more_grid_item, null);
			item = new GridItem();
			item.image = (ImageView) view.findViewById(R.id.img_icon);
			item.text = (TextView) view.findViewById(R.id.txt_title);
			view.setTag(item);
		} else {
			item = (GridItem) view.getTag();
		}
		item.image.setImageResource(aTitleSrc[position]);
		// The title resource id is stored as the image's tag, so code holding the image can tell
		// which cell it belongs to.
		item.image.setTag(aTitleTxt[position]);
		item.text.setText(aTitleTxt[position]);

		return view;
	}

	class GridItem {
		ImageView image;
		TextView text;
	}
}
