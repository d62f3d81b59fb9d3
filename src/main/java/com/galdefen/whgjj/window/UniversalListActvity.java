/*
 * Lists a string-array resource, chosen by the caller's arrayid extra, and hands the tapped entry
 * back to the caller. The title extra is shown with every 输入 replaced by 选择. A tap returns the
 * entry text, its index and the caller's Field with resultCodeSucc. The exception is the third
 * entry of sp_type1_array, which only shows a toast and keeps the list open.
 */
package com.galdefen.whgjj.window;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.whgjj.Constants;
import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.dic.impl.Field;

public class UniversalListActvity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	ListView mList;
	ArrayAdapter<String> mAdapter;
	String[] array;
	String title;
	int arrayId;
	Field field;

	@Override
	protected void initParams() {
		// The extras must hold a title, since replace is called on it directly.
		title = getIntent().getExtras().getString("title");
		title = title.replace("输入", "选择");
		arrayId = getIntent().getExtras().getInt("arrayid");
		field= (Field) getIntent().getExtras().getSerializable("field");
		array = getResources().getStringArray(arrayId);
		mAdapter = new ArrayAdapter<String>(this,
				R.layout.fund_universal_list_item, R.id.plan_item_detail, array);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mList and mAdapter are assigned only in findViews and initParams, so both must have run
		// by this point.
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		mList.setDividerHeight(0);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.universal_listview_layout);
	}

	@Override
	protected void findViews() {
		mList = (ListView) findViewById(R.id.listview);
		
	}

	@Override
	protected void setTitle() {
		Button btn_other = (Button) findViewById(R.id.btn_other);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		btn_back.setVisibility(View.VISIBLE);
		// INVISIBLE hides the right-hand button but keeps its space in the title bar.
		btn_other.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(this);
		title_txt.setText(title);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("field", field);
		bundle.putString("value", array[position]);
		bundle.putInt("index", position);
		intent.putExtras(bundle);
		// The result intent is built first but dropped for this entry; the screen stays open.
		if(arrayId==R.array.sp_type1_array&&position==2){
			showToast("此项不能选择");
		}else{
			setResult(Constants.resultCodeSucc, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
