/*
 * Lists locally saved consultation entries from ZxlyList and opens ConsultActivity with the tapped
 * entry; the title bar shows only a back button, which closes the screen.
 */
package com.galdefen.whgjj.window;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.ListConsultAdapter;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.bean.ZxlyBean;
import com.galdefen.whgjj.bean.ZxlyList;

/**
 * 业务咨询
 */
public class MyConsultActivity extends BaseActivity implements View.OnClickListener {

	private UserInfo userInfo;

	ZxlyList zxlyList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ListView mlist = (ListView) findViewById(R.id.listview);
		// onCreate calls neither setLayout nor initParams, so the list view and zxlyList here
		// depend on super.onCreate having run them.
		ListConsultAdapter mAdapter = new ListConsultAdapter(this, zxlyList.getBeans());
		mlist.setAdapter(mAdapter);
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				Bundle bundle = new Bundle();
				// The entry comes from the row view's tag under R.id._dataobj, not from the
				// position, and is passed under the key "bean".
				bundle.putSerializable("bean", (ZxlyBean) view.getTag(R.id._dataobj));
				jumpToActivity(ConsultActivity.class, bundle);
			}
		});
	}

	@Override
	protected void initParams() {
		// Both loads fall back to empty objects, so an empty store shows an empty list instead of
		// failing.
		userInfo = UserInfo.load();
		if (userInfo == null)
			userInfo = new UserInfo();
		zxlyList = ZxlyList.load();
		if (zxlyList == null)
			zxlyList = new ZxlyList();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.universal_listview_layout);
	}

	@Override
	protected void setTitle() {
		Button btn_other = (Button) findViewById(R.id.btn_other);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);

		btn_back.setVisibility(View.VISIBLE);
		// INVISIBLE hides the right button but keeps its space in the title bar.
		btn_other.setVisibility(View.INVISIBLE);

		btn_back.setOnClickListener(this);
		title_txt.setText(R.string.fund_host_right_wdfk);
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
