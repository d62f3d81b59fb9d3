/*
 * Shows loan details for the stored user's fund account in a CJRow. onCreate starts
 * AccountDKXXTask and binds the rows to an empty response, so they stay blank until the reply
 * arrives. On success with a loan amount, the reply replaces response, the rows are rebound, the
 * repayment code is stored and the view binder is installed. A failure shows a toast, and a reply
 * without a loan amount shows a dialog that closes the screen. The two buttons open
 * AccountHKMXActivity and AccountHKJHActivity.
 */
package com.galdefen.whgjj.window;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class AccountDKXXActivity extends BaseActivity implements View.OnClickListener{
	Table table;
	UserInfo userInfo;
	CJRow cjrow;
	Button mBtnHKJH, mBtnHKMX;
	ARResponse response;
	int[] mTo = {R.id.plan_item, R.id.plan_item_detail};
	int layout = R.layout.cj_plan;
	/**
	 * Repayment-method code ("01" or "02") that picks the monthly payment label; set from the
	 * reply before binding and again when the repayment row binds.
	 */
	private String repayment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The task is started before response and the rows are set up; only onPostExecute, on
		// this thread, replaces response with the reply.
		new AccountDKXXTask().execute();
		response = new ARResponse();
		cjrow.setData(AccountDKXXActivity.this, table, response, layout, mTo);
	}
	
	@Override
	protected void initParams() {
		table = AccountBuz.getDKXXTable();
		userInfo = UserInfo.load();
		if(userInfo == null) {
			userInfo = new UserInfo();
		}
	}
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_account_dkxx_layout);
	}
	
	@Override
	protected void setTitle() {
		Button btn_other = (Button)findViewById(R.id.btn_other);
		Button btn_back = (Button)findViewById(R.id.btn_back);
		TextView title_txt = (TextView)findViewById(R.id.title_txt);
		btn_back.setVisibility(View.VISIBLE);
		btn_other.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(this);
		title_txt.setText(R.string.fund_account_dkxx_title);
	}
	
	@Override
	protected void findViews() {
		cjrow = (CJRow)findViewById(R.id.cjrow);
		mBtnHKMX = (Button)findViewById(R.id.btn_hkmx);
		mBtnHKJH = (Button)findViewById(R.id.btn_hkjh);
		mBtnHKMX.setOnClickListener(this);
		mBtnHKJH.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_hkmx:
			jumpToActivity(AccountHKMXActivity.class);
			break;
		case R.id.btn_hkjh:
			jumpToActivity(AccountHKJHActivity.class);
			break;
		}
	}
	
	private class AccountDKXXTask extends AsyncTask<Void, Void, ARResponse> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		public ARResponse doInBackground(Void... params) {
			// Queries by userInfo.getFund(); when no stored user exists, initParams supplied a
			// fresh UserInfo instead of null.
			return AccountManager.getAccountDKXX(userInfo.getFund());
		}
		@Override
		public void onPostExecute(ARResponse result) {
			if(!StringUtil.isSucc(result)) {
				showToast(getResources().getString(R.string.fund_account_tip_fail));
				return;
			}
			// A successful reply with no loanMoney is treated as having no loan.
			if(StringUtil.isEmpty(result.getValue("loanMoney"))) {
				popInfoDialog();
			} else {
				response = result;
				cjrow.setData(AccountDKXXActivity.this, table, response, layout, mTo);
				// Stored before initCJRow so the monthly payment label is right even if that row
				// binds before the repayment row.
				repayment = result.getValue("repayment");
				initCJRow();
			}
			
		}

	}
	
	public void popInfoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessage("查询无贷款信息");
		builder.setPositiveButton(R.string.normal_define,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// OK dismisses the dialog and also finishes the activity, leaving this
						// screen.
						finish();
					}
				});
		builder.create().show();
	}
	
	void initCJRow() {
		cjrow.setViewBinder(new ViewBinder() {			
			@Override
			public boolean setViewValue(View view, Object data, int position,
					String from) {
				TextView unit_v = (TextView)view.findViewById(R.id.plan_item_unit);
				TextView v = (TextView) view.findViewById(R.id.plan_item_detail);
				TextView plan_item = (TextView) view.findViewById(R.id.plan_item);
				// handled starts true and becomes false only for keys outside the second chain,
				// such as loanMoney, which keep just their unit.
				boolean handled = true;
				if (from.equals("loanMoney") || from.equals("loanBalance") || from.equals("monthlyPayment")) {
					unit_v.setVisibility(View.VISIBLE);
					unit_v.setText("元");
				} else if (from.equals("paymentDeadline")) {
					unit_v.setVisibility(View.VISIBLE);
					unit_v.setText("月");
				}
				if(from.equals("loanAccount") || from.equals("bankAccountRepayment")) {
					// Account numbers are shown masked through maskValue, keeping only the last
					// four characters.
					v.setText(maskValue(data.toString()));
				} else if(from.equals("repayment") && data != null) {
					// Codes 01 and 02 get names; any other code leaves the detail text untouched
					// by the binder.
					repayment = ""+data;
					if("01".equals(data)) {
						v.setText("等额本息");
					} else if("02".equals(data)) {
						v.setText("等额本金");
					}
				} else if(from.equals("monthlyPayment")) {
					// 按还款方式显示月还款项目名称
					if(!StringUtil.isEmpty(repayment)) {
						if("01".equals(repayment)) {
							plan_item.setText("月还款额");
						} else if("02".equals(repayment)) {
							plan_item.setText("月还款本金");
						}
					}
				}else if(from.equals("loanStat") && data != null) {
					// loanStat 01 and 04 and debitWay 1 and 2 are named; other values set nothing.
					if("01".equals(data)) {
						v.setText("正常");
					} else if("04".equals(data)) {
						v.setText("逾期");
					}
				} else if(from.equals("debitWay") && data != null) {
					if("1".equals(data)) {
						v.setText("逐月");
					} else if("2".equals(data)) {
						v.setText("逐年");
					}
				} 
				else {
					handled = false;
				}
				return handled;
			}
		});
	}
	
	/**
	 * Returns "" for null or empty input; otherwise every character before the last four becomes
	 * *, e.g. "6222001234" (10 chars) gives "******1234", while "123" stays "123" because the loop
	 * runs zero times and Math.max keeps the start at 0.
	 */
	String maskValue(String str) {
		String rtnValue = "";
		if(!TextUtils.isEmpty(str)) {
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < str.length() - 4; i++) {
				sb.append("*");
			}
			rtnValue = sb.append(str.substring(Math.max(str.length() - 4, 0), str.length())).toString();
		}
			
		return rtnValue;
	}

}
