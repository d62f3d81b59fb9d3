/*
 * Shows a grid menu of three calculator entries and opens a different calculator screen for each
 * tapped cell. The grid is found in findViews and filled in onCreate, so onCreate depends on
 * findViews having run inside super.onCreate.
 */
package com.galdefen.whgjj.window;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.GridAdapter;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.base.IBaseActivity;

public class BuffetSSFWActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * aTitleTxt and aTitleSrc are read by index together, so both need the same length and order.
	 * Grid position 0, 1 or 2 is also the case number in onItemClick, so adding an entry means
	 * adding one element to each array and one case.
	 */
	private int[] aTitleTxt = { R.string.fund_buffet_ssfw_dk_title,
			R.string.fund_buffet_ssfw_hk_title,
			R.string.fund_buffet_ssfw_jc_title, };

	private int[] aTitleSrc = {
			R.drawable.fund_buffet_ssfw_dk_icon,
			R.drawable.fund_buffet_ssfw_hk_icon,
			R.drawable.fund_buffet_ssfw_jc_icon };
	private GridView mGridView;// 宫格布局
	private IBaseActivity iActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mGridView is only assigned in findViews, so this line needs it to have run first.
		GridAdapter adapter = new GridAdapter(this, aTitleTxt, aTitleSrc);
		// 设置适配器
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 向不同的第三级级别界面发起跳转响应
				switch (position) {
				// Positions without a case fall through the switch and do nothing.
				case 0:
					jumpToActivity(BuffetSSFWCalcHkActivity.class);
					break;
				case 1:
					jumpToActivity(BuffetSSFWCalcTqhkActivity.class);
					break;
				case 2:
					jumpToActivity(BuffetSSFWCalcJcActivity.class);
					break;
				}
			}
		});

	}

	/**
	 * This screen needs no intent extras or stored data.
	 */
	@Override
	protected void initParams() {

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_fragment_buffet_host_layout);
	}

	@Override
	protected void setTitle() {
		Button btn_other = (Button) findViewById(R.id.btn_other);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		btn_back.setVisibility(View.VISIBLE);
		btn_other.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(this);
		title_txt.setText(R.string.fund_buffet_ssfw_title);
	}

	@Override
	protected void findViews() {
		mGridView = ((GridView) findViewById(R.id.more_gv));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		}

	}
}
