/*
 * Shows an overdue-query result as read-only rows in a CJRow. onCreate starts AccountYQCXTask for
 * the user's fund and binds an empty ARResponse in the meantime. On success, the server reply
 * replaces it, the rows are rebound and initCJRow adds a 元 unit to the amount rows.
 */
package com.galdefen.whgjj.window;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.buz.AccountBuz;
import com.galdefen.whgjj.customcomponent.CJRow;
import com.galdefen.whgjj.dic.impl.Table;
import com.galdefen.whgjj.http.AccountManager;
import com.galdefen.whgjj.listener.ViewBinder;
import com.galdefen.whgjj.util.StringUtil;

/**
 * @description：逾期查询
 */
public class AccountYQCXActivity extends BaseActivity implements View.OnClickListener {
	CJRow cjrow;
	Table table;
	ARResponse response;
	UserInfo userInfo;
	int[] mTo = { R.id.plan_item, R.id.plan_item_detail };
	int layout = R.layout.cj_plan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The task's onPostExecute runs on the main thread after onCreate returns, so the empty
		// response below is bound first and replaced later.
		new AccountYQCXTask().execute();

		// Rows show no values until the query succeeds; on failure they stay empty and a toast is
		// shown.
		response = new ARResponse();
		cjrow.setData(this, table, response, layout, mTo);
	}

	@Override
	protected void initParams() {
		table = AccountBuz.getYQCXTable();

		// Falls back to an empty UserInfo, so doInBackground can call getFund without a null
		// check.
		userInfo = UserInfo.load();
		if (userInfo == null) {
			userInfo = new UserInfo();
		}

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_account_yqcx_layout);
	}

	@Override
	protected void setTitle() {
		Button btn_other = (Button) findViewById(R.id.btn_other);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		btn_back.setVisibility(View.VISIBLE);
		btn_other.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(this);
		title_txt.setText(R.string.fund_account_yqcx_title);
	}

	@Override
	protected void findViews() {
		cjrow = (CJRow) findViewById(R.id.cjrow);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * Called only after a successful query, so unit labels appear only alongside real data;
	 * setViewValue always returns false.
	 */
	void initCJRow() {
		cjrow.setViewBinder(new ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data, int position, String from) {
				TextView unit_v = (TextView) view.findViewById(R.id.plan_item_unit);
				if (from.equals("depositbase") || from.equals("mpaymentAmount") || from.equals("balance")
						|| from.equals("overdueAmount")) {
					unit_v.setVisibility(View.VISIBLE);
					unit_v.setText("元");
				}
				return false;
			}
		});
	}

	private class AccountYQCXTask extends AsyncTask<Void, Void, ARResponse> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		public ARResponse doInBackground(Void... voids) {
			// The fund from userInfo is the only input sent with the query.
			return AccountManager.getAccountYQCX(userInfo.getFund());
		}

		@Override
		public void onPostExecute(final ARResponse response) {
			if (!StringUtil.isSucc(response)) {
				showToast(getResources().getString(R.string.fund_account_tip_fail));
			} else {
				AccountYQCXActivity.this.response = response;
				cjrow.setData(AccountYQCXActivity.this, table, response, layout, mTo);
				initCJRow();
			}
		}
	}

}
