/*
 * Lists account detail entries fetched for the user's fund. onCreate starts AccountZHMXTask, which
 * stores the list in listResponse off the main thread. onPostExecute shows a failure toast for a
 * null or empty list. Otherwise it keeps the first entry in response and hands listResponse to
 * ListAccountZHMXAdapter for listview.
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
import com.galdefen.whgjj.adapter.ListAccountZHMXAdapter;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.buz.AccountBuz;
import com.galdefen.whgjj.dic.impl.Table;
import com.galdefen.whgjj.http.AccountManager;
import com.galdefen.whgjj.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：账户明细
 */
public class AccountZHMXActivity extends BaseActivity implements View.OnClickListener {
	ListView listview;
	Table table;
	ARResponse response;
	List<ARResponse> listResponse;
	UserInfo userInfo;
	List<String> listMonth;
	int checkid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AccountZHMXTask().execute();
		response = new ARResponse();
	}

	@Override
	protected void initParams() {
		table = AccountBuz.getZHMXTable();

		userInfo = UserInfo.load();
		if (userInfo == null) {
			userInfo = new UserInfo();
		}

	}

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
		title_txt.setText(R.string.fund_account_zhmx_title);
	}

	@Override
	protected void findViews() {
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	// fills "amountoccurred" with the balance change relative to the previous entry
	void makeFSE() {
		// temp holds the previous balance, and 0 means there is none yet. Balances 100, 150 and
		// 120 give the second entry 50 and the third -30, while the first entry gets no
		// amountoccurred. A zero balance also resets the baseline, so the entry after it gets no
		// value either.
		double temp = 0;

		for (ARResponse res : listResponse) {
			double balance = StringUtil.parseDouble(res.getValue("balance"));
			if (temp == 0) {
				temp = balance;
				continue;
			} else {
				double fse = balance - temp;
				temp = balance;
				res.update("amountoccurred", StringUtil.getUnitString2(fse));
			}
		}
	}

	/**
	 * Builds listMonth in step with listResponse. A ten-character traDate loses its first five
	 * characters, then makeValue keeps the text after the first 年.
	 */
	void prepare() {
		listMonth = new ArrayList<String>();
		for (ARResponse response : listResponse) {
			String s = response.getValue("traDate");
			if (s.length() == 10) {
				s = s.substring(5);
			}
			listMonth.add(makeValue(s));
		}
	}

	String makeValue(String str) {
		// With no 年, indexOf gives -1 and substring(0) returns the whole string; "A年B" gives "B".
		int l = str.indexOf("年");
		return str.substring(l + 1);
	}

	/**
	 * Builds one header row with bold TextView children and the header background, and adds it
	 * above the list items.
	 */
	private void initList() {
		View trow = LayoutInflater.from(AccountZHMXActivity.this).inflate(R.layout.fund_zhmx_row_layout, null);
		for (int j = 0; j < ((ViewGroup) trow).getChildCount(); j++) {
			if (((ViewGroup) trow).getChildAt(j) instanceof TextView) {
				((TextView) ((ViewGroup) trow).getChildAt(j)).setTypeface(null, Typeface.BOLD);

			}
		}
		trow.setBackgroundResource(R.drawable.universal_accourt_head);
		listview.addHeaderView(trow);
	}

	private class AccountZHMXTask extends AsyncTask<Void, Void, List<ARResponse>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		public List<ARResponse> doInBackground(Void... voids) {
			listResponse = AccountManager.getAccountZHMXList(userInfo.getFund());
			return listResponse;
		}

		@Override
		public void onPostExecute(final List<ARResponse> response) {
			// A null or empty list counts as failure; doInBackground returns the same list it
			// stores in listResponse.
			if (response == null || response.size() < 1) {
				showToast(getResources().getString(R.string.fund_account_tip_fail));
			} else {
				AccountZHMXActivity.this.response = response.get(0);
				if (listResponse.size() == 0) {
					showToast("该账户无公积金贷款");
				} else {
					listview.setAdapter(new ListAccountZHMXAdapter(AccountZHMXActivity.this, listResponse));
				}
			}
		}
	}
}
