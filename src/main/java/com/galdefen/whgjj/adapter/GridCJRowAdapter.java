/*
 * Shows a list of strings as grid buttons in which at most one, the position in checkid, is drawn
 * as selected. The selected position is fixed at construction, so changing it means building a new
 * adapter. Cells are recycled through a holder kept in the view tag.
 */
package com.galdefen.whgjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.whgjj.R;

import java.util.List;

/**
 * @ClassName: GridCJRowAdapter
 */
public class GridCJRowAdapter extends BaseAdapter {

    private List<String> aTitleTxt;
    /**
     * With the two-argument constructor this stays 0, so the first item is shown as selected.
     */
    private int checkid;
    private LayoutInflater mInflater;

    public GridCJRowAdapter(Context context, List<String> aTitleTxt) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.aTitleTxt = aTitleTxt;
    }

    /**
     * checkid is matched against positions, so a value outside 0 to size-1 leaves every item
     * unselected.
     */
    public GridCJRowAdapter(Context context, List<String> title, int checkid) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.aTitleTxt = title;
        this.checkid = checkid;
    }

    @Override
    public int getCount() {

        return aTitleTxt == null ? 0 : aTitleTxt.size();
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
        // New cells are inflated once and keep their TextView in a tag holder; recycled cells
        // reuse it.
        if (view == null) {
            view = mInflater.inflate(R.layout.grid_cjrowbtn_itemlayout, null);
            item = new GridItem();
            item.text = (TextView) view.findViewById(R.id.txt_content);
            view.setTag(item);
        } else {
            item = (GridItem) view.getTag();
        }
        // Both branches set the state explicitly, so a recycled cell never keeps a stale selection
        // from its previous position.
        if (position == checkid) {
            item.text.setSelected(true);
        } else {
            item.text.setSelected(false);
        }
        item.text.setText(aTitleTxt.get(position));
        return view;
    }

    class GridItem {
        TextView text;
    }
}
