/*
 * Shows the user's basic account fields in a CJRow and offers a button that opens
 * AccountZHMXActivity. onCreate starts AccountJBXXTask, which queries by userInfo.getFund() in the
 * background. onCreate then immediately fills the CJRow with a fresh ARResponse, so the table
 * appears before the reply. On a successful reply, onPostExecute replaces response, shortens
 * lastMonthDeposit, refills the CJRow and installs the view binder that adds units and fallbacks;
 * otherwise it shows a failure toast.
 */
package com.galdefen.whgjj.window;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountJBXXActivity extends BaseActivity implements View.OnClickListener {

	/** 数据表 */
	Table table;
	/** 用户信息 */
	UserInfo userInfo;
	/** 查询结果 */
	ARResponse response;
	/** 列表视图 */
	CJRow cjrow;
	/** 查询账户明细按钮 */
	Button mBtnJump;

	int[] mTo = new int[] { R.id.plan_item, R.id.plan_item_detail };
	int layout = R.layout.cj_plan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The task is started before the placeholder below is assigned; only onPostExecute, on
		// this thread, replaces it with the reply.
		new AccountJBXXTask().execute();
		// This fresh ARResponse replaces the one initParams took from AccountBuz.getJBXXResponse
		// before the CJRow is first filled.
		response = new ARResponse();
		cjrow.setData(this, table, response, layout, mTo);

	}

	@Override
	protected void initParams() {
		table = AccountBuz.getJBXXTable();
		response = AccountBuz.getJBXXResponse();
		userInfo = UserInfo.load();
		// The blank fallback lets doInBackground call getFund even when no user was saved.
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
	}

	/**
	 * 设置布局 资金账户--基本信息
	 * */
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

		title_txt.setText(R.string.fund_account_jbxx_title);

	}

	@Override
	protected void findViews() {
		cjrow = (CJRow) findViewById(R.id.cjrow);
		mBtnJump = (Button) findViewById(R.id.btn_jump);
		// Made visible and wired here; the same layout is used by AccountKDEDActivity, which does
		// not touch this button.
		mBtnJump.setVisibility(View.VISIBLE);
		mBtnJump.setOnClickListener(this);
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
		case R.id.btn_jump:
			jumpToActivity(AccountZHMXActivity.class);
			break;
		}
	}
	
	void initCJRow(){
		cjrow.setViewBinder(new ViewBinder() {
			
			@Override
			public boolean setViewValue(View view, Object data, int position,
					String from) {
				TextView unit_v = (TextView) view.findViewById(R.id.plan_item_unit);
				// Only these three amount fields get the 元 unit label made visible.
				if (from.equals("depositbase") || from.equals("mpaymentAmount")
						|| from.equals("balance")) {
					
					unit_v.setVisibility(View.VISIBLE);
					unit_v.setText("元");
				}
				if (from.equals("expirationDate")) {
					// An expirationDate that is null or the empty string is shown as yesterday:
					// 24*60*60*1000 = 86,400,000 ms is subtracted from the current time, and the
					// result is formatted as yyyy-MM-dd into the detail view.
					if(data == null || "".equals(data)){
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
                        Date date = new Date();
                        Date end = new Date(date.getTime()-24*60*60*1000); //减去一天
						((TextView) view
								.findViewById(mTo[1])).setText(sdf.format(end));
					}
				}
				if (from.equals("affiliation")) {
					String aff = (String) data;
					// Affiliation text longer than 12 characters is shrunk to text size 13;
					// shorter or empty values keep the layout's size.
					if(!TextUtils.isEmpty(aff) && aff.length() > 12){
						((TextView) view
								.findViewById(mTo[1])).setTextSize(13);
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * 资金账户--基本信息查询
	 * 
	 */
	private class AccountJBXXTask extends AsyncTask<Void, Void, ARResponse> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		public ARResponse doInBackground(Void... params) {
			return AccountManager.getAccountJBXX(userInfo.getFund());
		}

		@Override
		public void onPostExecute(ARResponse data) {

			if (StringUtil.isSucc(data)) {
				response = data;
				String month = response.getValue("lastMonthDeposit");
				String[] str = month.split("-");
				// A value with three dash-separated parts keeps everything before the last dash,
				// so yyyy-MM-dd becomes yyyy-MM; other shapes are left as sent.
				if (str.length == 3) {
					month = month.substring(0, month.lastIndexOf("-"));
					response.update("lastMonthDeposit",month);
				}
				cjrow.setData(AccountJBXXActivity.this, table, response,
						layout, mTo);
				initCJRow();
				
			} else {
				showToast(getResources().getString(R.string.fund_account_tip_fail));
			}

		}
	}
}
