/*
 * Shows a record looked up by ID number, with its principal, stage code and a stage progress view,
 * in a CJRow. onCreate binds the rows to an edit response from AccountBuz and installs the view
 * binder. Pressing the query button validates the idcrad value with prepare, then AccountDKJDTask
 * fetches the record off the main thread. A successful reply with a principal replaces response
 * and rebinds the rows; otherwise a toast or a no-record dialog appears. The binder adds units,
 * the progress view and the query button inside the rows.
 */
package com.galdefen.whgjj.window;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.buz.AccountBuz;
import com.galdefen.whgjj.customcomponent.CJRow;
import com.galdefen.whgjj.customcomponent.CustomDKJD;
import com.galdefen.whgjj.dic.impl.Table;
import com.galdefen.whgjj.http.AccountManager;
import com.galdefen.whgjj.listener.ViewBinder;
import com.galdefen.whgjj.util.RegexUtil;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.util.SystemUtil;

public class AccountDKJDActivity extends BaseActivity implements View.OnClickListener{
	Table table;
	UserInfo userInfo;
	CJRow cjrow;
	Button mBtnJump;
	ARResponse response;
	/**
	 * Ids of the label and detail TextViews in each row; the binder reaches them as mTo[0] and
	 * mTo[1].
	 */
	int[] mTo = {R.id.plan_item, R.id.plan_item_detail};
	int layout = R.layout.cj_plan;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		response = AccountBuz.getDKJDEditResponse();
		// cjrow must already be assigned by findViews and table by initParams before this line; a
		// null cjrow throws here.
		cjrow.setData(AccountDKJDActivity.this, table, response, layout, mTo);
		initCJRow();
	}
	
	@Override
	protected void initParams() {
		table = AccountBuz.getDKJDTable();
		userInfo = UserInfo.load();
		if(userInfo == null) {
			userInfo = new UserInfo();
		}
	}
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_account_jbxx_layout);
	}
	
	@Override
	protected void setTitle() {
		Button btn_other = (Button)findViewById(R.id.btn_other);
		Button btn_back = (Button)findViewById(R.id.btn_back);
		TextView title_txt = (TextView)findViewById(R.id.title_txt);
		btn_back.setVisibility(View.VISIBLE);
		btn_other.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(this);
		title_txt.setText(R.string.fund_account_dkjd_title);
	}
	
	@Override
	protected void findViews() {
		cjrow = (CJRow)findViewById(R.id.cjrow);
		mBtnJump = (Button)findViewById(R.id.btn_jump);
		mBtnJump.setText("查询");
		// The standalone query button stays hidden; queries start from the button the binder
		// inflates into the "btn" row, which runs the same prepare-then-task steps.
		mBtnJump.setVisibility(View.GONE);
		mBtnJump.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_jump:
			try {
				// prepare throws on a missing or malformed ID number, so the task only starts once
				// the value passes; the exception message goes to the dialog.
				prepare();
				new AccountDKJDTask().execute();
			} catch (Exception e) {
				popInfoDialog(e.getMessage());
			}
			
			
			break;
		}
	}
	
	private class AccountDKJDTask extends AsyncTask<Void, Void, ARResponse> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		public ARResponse doInBackground(Void... params) {
			// Reads the ID number from the response the rows are bound to; only a found record
			// replaces it, in onPostExecute.
			String idno = response.getValue("idcrad");
			return AccountManager.getAccountDKJD(idno);
		}
		@Override
		public void onPostExecute(ARResponse result) {
			// A failed reply leaves response and the rows as they were.
			if(!StringUtil.isSucc(result)) {
				showToast(getResources().getString(R.string.fund_account_tip_fail));
				return;
			}
			// A successful reply without a principal counts as no record; the old response stays
			// bound.
			if(StringUtil.isEmpty(result.getValue("principal"))) {
				popInfoDialog();
			} else {
				response = result;
				cjrow.setData(AccountDKJDActivity.this, table, response, layout, mTo);
				initCJRow();
			}
			
		}

	}
	
	/**
	 * Reads idcrad from the currently bound response and throws with a user-facing message when it
	 * is empty or fails RegexUtil.checkIDCard; returns normally otherwise.
	 */
	void prepare() throws Exception {
		String idno = response.getValue("idcrad");
		if(StringUtil.isEmpty(idno)) {
			throw new Exception("身份证号码不能为空");
		}
		if(!RegexUtil.checkIDCard(idno)) {
			throw new Exception("身份证号码格式错误");
		}
	}
	
	/**
	 * Shows the fixed no-record message; the OK button only dismisses, leaving the screen open.
	 */
	public void popInfoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessage("查询无记录");
		builder.setPositiveButton(R.string.normal_define,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	void initCJRow() {
		// The returned flag is true only for the stage, checkStage and btn keys; other keys get at
		// most their unit label adjusted.
		cjrow.setViewBinder(new ViewBinder() {			
			@Override
			public boolean setViewValue(View view, Object data, int position,
					String from) {
				TextView unit_v = (TextView)view.findViewById(R.id.plan_item_unit);
				boolean handled = false;
				// Units are set before the key-specific branches, so principal shows 元 and
				// currentRepayment 年 beside whatever the detail shows.
				if (from.equals("principal")) {
					unit_v.setVisibility(View.VISIBLE);
					unit_v.setText("元");
				} else if (from.equals("currentRepayment")) {
					unit_v.setVisibility(View.VISIBLE);
					unit_v.setText("年");
				}
				TextView v = (TextView) view.findViewById(mTo[1]);
				// The stage row becomes 120dp tall, hides its label and detail, and hosts a
				// CustomDKJD placed right of the label and centred vertically.
				if (from.equals("stage")) {					
					//添加进度条---------------------
					view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(AccountDKJDActivity.this,120)));
					view.findViewById(mTo[0]).setVisibility(View.GONE);
					view.findViewById(mTo[1]).setVisibility(View.GONE);
					//inner layout param
					RelativeLayout.LayoutParams layoutparams  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutparams.addRule(RelativeLayout.RIGHT_OF, R.id.plan_item);
					layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					layoutparams.leftMargin = 10;
					layoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
					
					CustomDKJD progress = new CustomDKJD(AccountDKJDActivity.this);
					progress.setLayoutParams(layoutparams);
					// Takes the stage code from response, not from this row's data, so the bar
					// follows whichever record is currently bound.
					int checkStage = StringUtil.parseInt(response.getValue("checkStage"));
					progress.setData(checkStage);
					((ViewGroup)view).addView(progress);
					handled = true;
				} else if (from.equals("checkStage")) {
					try {
						// getStage turns the numeric code into a name, e.g. 6 gives 放款 while 5
						// gives an empty string; any exception is printed and the row still counts
						// as handled.
						v.setText(getStage(StringUtil.parseInt(data.toString())));
					} catch (Exception e) {
						e.printStackTrace();
					}
					handled = true;
				} else if(from.equals("idcrad")) {
					// The ID number row never shows a unit.
					unit_v.setVisibility(View.GONE);
				} else if(from.equals("btn")) {
					//Button
					view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					view.findViewById(mTo[0]).setVisibility(View.GONE);
					view.findViewById(mTo[1]).setVisibility(View.GONE);
					
					LayoutInflater inflater = LayoutInflater.from(view.getContext());
					View ll = inflater.inflate(R.layout.tpl_button, null);
					RelativeLayout.LayoutParams layoutparams  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					ll.setLayoutParams(layoutparams);
					Button btn = (Button)ll.findViewById(R.id.btn_jump);
					btn.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View clicked) {
							try {
								prepare();
								new AccountDKJDTask().execute();
							} catch (Exception e) {
								popInfoDialog(e.getMessage());
							}
						}
						});
					((ViewGroup)view).addView(ll);
					return true;
				}
				return handled;
			}
		});
	}
	
	/**
	 * Maps stage codes 1–4, 6, 7 and 9 to names; any other value, including 0, 5 and 8, returns an
	 * empty string.
	 */
	String getStage(int flag) {
		String str = "";
		switch (flag) {
		case 1:
			str = "申请";
			break;
		case 2:
			str = "抵押";
			break;
		case 3:
			str = "复审";
			break;
		case 4:
			str = "终审";
			break;
		case 6:
			str = "放款";
			break;
		case 7:
			str = "待查";
			break;
		case 9:
			str = "作废";
			break;
		}
		return str;
	}

}
