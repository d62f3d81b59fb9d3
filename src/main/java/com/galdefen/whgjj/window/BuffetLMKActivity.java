/*
 * Shows a fund account's details in a CJRow: initParams supplies the table, a default response and
 * the saved user, and findViews locates the row. onCreate relies on those fields being set once
 * super.onCreate returns. It starts AccountJBXXTask, fills the row with the default response, and
 * lets the task replace that data once the server answers with success.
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
import com.galdefen.whgjj.buz.BusinessBuz;
import com.galdefen.whgjj.customcomponent.CJRow;
import com.galdefen.whgjj.dic.impl.Table;
import com.galdefen.whgjj.http.AccountManager;
import com.galdefen.whgjj.listener.ViewBinder;
import com.galdefen.whgjj.util.StringUtil;

public class BuffetLMKActivity extends BaseActivity implements
		View.OnClickListener {
	UserInfo userInfo;
	ARResponse response;
	CJRow cjrow;
	/**
	 * Both mTo and layout are handed to every setData call, so the first fill and the refill after
	 * the fetch use the same item layout and the same two target views.
	 */
	int[] mTo = new int[]{
			R.id.plan_item
			,R.id.plan_item_detail
	};
	int layout = R.layout.cj_plan;
	Table table;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fetch starts before the row is first filled with the empty values from initParams.
		// The row is filled again with the server response only if the task reports success.
		new AccountJBXXTask().execute();
		cjrow.setData(this, table, response,
				layout, mTo);
	}

	@Override
	protected void initParams() {
		table = BusinessBuz.getLMKTable();
		response = BusinessBuz.getLMKResponse();
		// A missing saved user becomes an empty UserInfo, so the task can call getFund without a
		// null check; the fund sent is then whatever that empty object returns.
		userInfo = UserInfo.load();
		if (userInfo == null)
			userInfo = new UserInfo();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_account_jbxx_layout);
	}

	@Override
	protected void setTitle() {
		Button btn_other = (Button) findViewById(R.id.btn_other);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		btn_back.setVisibility(View.VISIBLE);
		btn_other.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(this);
		title_txt.setText(R.string.fund_business_lmk_title);

	}

	@Override
	protected void findViews() {
		cjrow = (CJRow)findViewById(R.id.cjrow);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		}
	}
	/**
	 * Installs a binder that returns false for every view; it is applied only after a successful
	 * refill, never on the first fill.
	 */
	void initCJRow(){
		cjrow.setViewBinder(new ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					int position, String from) {
				return false;
			}
		});
	}
	/**
	 * @Description 拿到账户基本信息
	 */
	private class AccountJBXXTask extends
			AsyncTask<Void, Void, ARResponse> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		public ARResponse doInBackground(Void... params) {
			// Runs off the UI thread; onPostExecute keeps the reply. userInfo is not null here
			// because initParams falls back to an empty UserInfo.
			return AccountManager.getAccountJBXX(userInfo.getFund());
		}

		@Override
		public void onPostExecute(ARResponse result) {

			// On failure the row keeps the data from initParams and the user only sees a toast.
			if (!StringUtil.isSucc(result)) {
				showToast(getResources().getString(R.string.fund_account_tip_fail));
			} else {
				// The field is replaced before setData so that response always matches what the
				// row displays.
				response = result;
				cjrow.setData(BuffetLMKActivity.this, table, response,
						layout, mTo);
				initCJRow();
			}
		}
	}
}
