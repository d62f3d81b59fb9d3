/*
 * Lists the saved user's reservations and opens one when it is tapped. The BaseActivity hooks load
 * the user, set the layout and fill the title bar; onCreate then wires up the list and starts a
 * single background fetch. On success the fetched beans are appended to the adapter, and a failed
 * fetch leaves the list empty without any message.
 */
package com.galdefen.whgjj.window;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.ListReservationMyAdapter;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.ReservationBean;
import com.galdefen.whgjj.bean.ReservationList;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.http.ReservationManager;
import com.galdefen.whgjj.util.StringUtil;

/**
 * 我的预约
 */
public class MyReservationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Never null after initParams, because an empty UserInfo is used when none is saved.
	 */
	private UserInfo userInfo;

	ListReservationMyAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Relies on super.onCreate having already set the layout through setLayout.
		ListView mlist = (ListView) findViewById(R.id.listview);
		mAdapter = new ListReservationMyAdapter(this);
		mlist.setAdapter(mAdapter);
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("step", 4);
				// The bean is read from the tapped row's tag under R.id._dataobj and passed on
				// together with step 4.
				bundle.putSerializable("bean", (ReservationBean) view.getTag(R.id._dataobj));
				jumpToActivity(ReservationHostActivity.class, bundle);
			}
		});
		// Runs once per onCreate; because results are appended, a second run would duplicate the
		// rows.
		new ReservationListTask().execute();
	}

	@Override
	protected void initParams() {
		userInfo = UserInfo.load();
		if (userInfo == null)
			userInfo = new UserInfo();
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
		// INVISIBLE hides the right-hand button but keeps its space in the title bar.
		btn_other.setVisibility(View.INVISIBLE);

		btn_back.setOnClickListener(this);
		title_txt.setText(R.string.fund_reservation_my_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private class ReservationListTask extends AsyncTask<Void, Void, ReservationList> {

		@Override
		protected ReservationList doInBackground(Void... params) {
			// q 为过滤条件 "列=值"，按当前用户；firstrow 为页号，只取第 0 页
			return ReservationManager.getReservationList("userid=" + userInfo.getUserid(), "0");
		}

		@Override
		protected void onPostExecute(ReservationList result) {
			// Runs on the UI thread; the adapter's collectlist grows and the adapter is then
			// notified, while a failed or empty reply changes nothing.
			if (StringUtil.isSucc(result) && result.getBeans() != null) {
				mAdapter.collectlist.addAll(result.getBeans());
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
