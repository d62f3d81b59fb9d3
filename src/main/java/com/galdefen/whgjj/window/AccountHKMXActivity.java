/*
 * Fetches a list of records for the stored user and shows it in a ListView. initParams loads the
 * table and the user, and onCreate starts AccountHKMXTask. Its doInBackground stores the reply in
 * listResponse and returns that same list. Its onPostExecute then runs on the UI thread and either
 * hands the list to ListAccountHKMXAdapter or shows a toast. listResponse is therefore shared
 * between the background and UI threads, and it is read on the UI thread only after the task
 * finishes.
 */
package com.galdefen.whgjj.window;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.ListAccountHKMXAdapter;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.buz.AccountBuz;
import com.galdefen.whgjj.dic.impl.Table;
import com.galdefen.whgjj.http.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class AccountHKMXActivity extends BaseActivity implements View.OnClickListener {

	/** 数据表 */
	Table table;
	/** 用户信息 */
	UserInfo userInfo;
	/** 查询结果 */
	ARResponse response;
	List<ARResponse> listResponse;
	List<String> listMonth;

	ListView listview;
	boolean exp;
	int checkid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started after super.onCreate, whose findViews in BaseActivity builds the views; the
		// task writes listview, so it must exist before onPostExecute runs.
		new AccountHKMXTask().execute();

	}

	@Override
	protected void initParams() {
		table = AccountBuz.getHKMXTable();
		userInfo = UserInfo.load();
		// A missing saved user is replaced by a blank UserInfo, so the task can still call
		// getUsername instead of dereferencing null.
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
	}

	/**
	 * 设置布局 资金账户--还款明细
	 * */
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_account_zhmx_layout);
	}

	@Override
	protected void setTitle() {
		Button btn_other = (Button) findViewById(R.id.btn_other);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);

		btn_back.setVisibility(View.VISIBLE);
		btn_other.setVisibility(View.INVISIBLE);

		btn_back.setOnClickListener(this);

		title_txt.setText(R.string.fund_account_hkmx_title);

	}

	@Override
	protected void findViews() {
		listview = (ListView) findViewById(R.id.listview);
	}

	/**
	 * 按钮的点击触发
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	void prepare() {
		listMonth = new ArrayList<String>();
		for (ARResponse ar : listResponse) {
			String month = ar.getValue("traDate");
			// Only a 10-character traDate is trimmed: substring(5) drops its first five
			// characters, so a value shaped like yyyy-MM-dd becomes MM-dd, and any other length
			// passes through whole.
			if (month.length() == 10) {
				month = month.substring(5);
			}
			listMonth.add(makeValue(month));
		}

	}
	
	String makeValue(String str){
		// When 年 is absent, indexOf gives -1 and substring(0) returns the whole string; otherwise
		// everything up to and including the first 年 is removed.
		int l = str.indexOf("年");
		return str.substring(l+1);
	}
	

	private void initList() {
		View trow = LayoutInflater.from(this).inflate(
				R.layout.fund_hkmx_row_layout, null);
		for (int j = 0; j < ((ViewGroup) trow).getChildCount(); ++j) {
			if (((ViewGroup) trow).getChildAt(j) instanceof TextView) {
				((TextView) ((ViewGroup) trow).getChildAt(j)).setTypeface(null,
						Typeface.BOLD);
			}
		}
		trow.setBackgroundResource(R.drawable.universal_accourt_head);
		listview.addHeaderView(trow);
	}

	private class AccountHKMXTask extends
			AsyncTask<Void, Void, List<ARResponse>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		public List<ARResponse> doInBackground(Void... params) {
			// Runs off the UI thread; the field and the return value are the same list object.
			listResponse = AccountManager.getAccountHKMXList(userInfo.getUsername());
			return listResponse;
		}

		@Override
		public void onPostExecute(List<ARResponse> data) {
			// A null or empty reply shows the generic failure text; a non-empty list goes to the
			// adapter, and its first element is kept in response.
			if (data != null && data.size() >= 1) {
				response = data.get(0);
				if (listResponse.size() == 0) {
					showToast("该账户无明细数据");
				} else {
					listview.setAdapter(new ListAccountHKMXAdapter(
							AccountHKMXActivity.this, listResponse));
				}
			} else {
				showToast(getResources().getString(R.string.fund_account_tip_fail));
			}
		}
	}
}
