/*
 * Collects a loan-amount estimate form, checks it and submits it in the background, then opens a
 * result screen. A CJRow shows the fields of a Table bound to response, which holds the typed
 * values. The four pick-list fields (bussflag, housekind, retloanmode, housegrade) are chosen in
 * UniversalListActvity, and their codes are kept in mjResponse. Tapping btn_jump runs prepare,
 * which checks the required values and copies the typed ones into mjResponse. AccountKDEDTask then
 * sends acctno, response and mjResponse and keeps the reply in rltResponse.
 */
package com.galdefen.whgjj.window;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdefen.whgjj.Constants;
import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.buz.AccountBuz;
import com.galdefen.whgjj.customcomponent.CJRow;
import com.galdefen.whgjj.dic.IField;
import com.galdefen.whgjj.dic.impl.Field;
import com.galdefen.whgjj.dic.impl.Table;
import com.galdefen.whgjj.http.AccountManager;
import com.galdefen.whgjj.listener.CJRowListener;
import com.galdefen.whgjj.listener.ViewBinder;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.util.StringUtil;

/**
 * @description：可贷额度页面
 */
public class AccountKDEDFormActivity extends BaseActivity implements View.OnClickListener {
	CJRow cjrow;
	Button mBtnJump;
	Table table;
	/**
	 * response carries the values typed into the rows. mjResponse carries the pick-list codes and,
	 * after prepare, the merged request values. rltResponse is the last server reply, written by
	 * the background task.
	 */
	ARResponse response, mjResponse, rltResponse;
	UserInfo userInfo;
	/**
	 * Row view ids passed together with layout to cjrow.setData.
	 */
	int[] mTo = { R.id.plan_item, R.id.plan_item_detail };
	int layout = R.layout.cj_plan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// cjrow, table and response are used right after super.onCreate, so they must already be
		// set by then; this class itself never calls findViews or initParams.
		cjrow.setData(this, table, response, layout, mTo);
		initCJRow();
	}

	@Override
	protected void initParams() {
		table = AccountBuz.getKDEDTableEdit();
		response = AccountBuz.getKDEDEditResponse();
		mjResponse = AccountBuz.getKDEDEditResponse();

		// Falls back to an empty UserInfo, so userInfo is never null after this method.
		userInfo = UserInfo.load();
		if (userInfo == null) {
			userInfo = new UserInfo();
		}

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
		title_txt.setText(R.string.fund_account_kded_title);
	}

	@Override
	protected void findViews() {
		cjrow = (CJRow) findViewById(R.id.cjrow);
		mBtnJump = (Button) findViewById(R.id.btn_jump);
		mBtnJump.setVisibility(View.VISIBLE);
		mBtnJump.setText(R.string.normal_submit);
		mBtnJump.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_jump:
			// prepare throws on the first empty required value; its message goes to popInfoDialog
			// and no request is sent.
			try {
				prepare();
				new AccountKDEDTask().execute();
			} catch (Exception e) {
				popInfoDialog(e.getMessage());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the required values in a fixed order and reports only the first missing one; for
	 * example, an empty area and an empty price yield only the area message. Text values are read
	 * from response and pick-list codes from mjResponse.
	 */
	void prepare() throws Exception {
		String sbuildingarea = response.getValue("buildingarea");
		String sbargainprice = response.getValue("bargainprice");
		String sfirstamt = response.getValue("firstamt");
		String sapplyloansum = response.getValue("applyloansum");
		String sapprloanterm = response.getValue("apprloanterm");
		String sidno = response.getValue("idno");
		String sacctno = response.getValue("acctno");
		String sidno1 = response.getValue("idno1");
		String sacctno1 = response.getValue("acctno1");

		String sbussflag = mjResponse.getValue("bussflag");
		String shousekind = mjResponse.getValue("housekind");
		String sretloanmode = mjResponse.getValue("retloanmode");
		String shousegrade = mjResponse.getValue("housegrade");

		if (StringUtil.isEmpty(sbuildingarea)) {
			throw new Exception("房屋面积不能为空");
		} else if (StringUtil.isEmpty(sbargainprice)) {
			throw new Exception("房屋总价不能为空");
		} else if (StringUtil.isEmpty(sfirstamt)) {
			throw new Exception("首付金额不能为空");
		} else if (StringUtil.isEmpty(sapplyloansum)) {
			throw new Exception("申请金额不能为空");
		} else if (StringUtil.isEmpty(sapprloanterm)) {
			throw new Exception("申请年限不能为空");
		} else if (StringUtil.isEmpty(sidno)) {
			throw new Exception("身份证不能为空");
		} else if (StringUtil.isEmpty(sacctno)) {
			throw new Exception("账号不能为空");
		} else if (StringUtil.isEmpty(sbussflag)) {
			throw new Exception("现住房情况不能为空");
		} else if (StringUtil.isEmpty(shousekind)) {
			throw new Exception("房屋类型不能为空");
		} else if (StringUtil.isEmpty(sretloanmode)) {
			throw new Exception("还款方式不能为空");
		}

		// Copies the typed values into mjResponse so the request carries them. housegrade and the
		// idno1/acctno1 pair are copied without a check, and bargainprice is written under both
		// valueamt and bargainprice.
		mjResponse.update("acctno", sacctno);
		mjResponse.update("idno", sidno);
		mjResponse.update("acctno1", sacctno1);
		mjResponse.update("idno1", sidno1);

		mjResponse.update("housegrade", shousegrade);
		mjResponse.update("valueamt", sbargainprice);
		mjResponse.update("buildingarea", sbuildingarea);
		mjResponse.update("bargainprice", sbargainprice);
		mjResponse.update("firstam", sfirstamt);
		mjResponse.update("applyloansum", sapplyloansum);
		mjResponse.update("apprloanterm", sapprloanterm);
	}

	void initCJRow() {
		cjrow.setViewBinder(new ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data, int position, String from) {
				// Unit labels are only made visible, never hidden, and only for the amount, area
				// and term rows.
				TextView unit_v = (TextView) view.findViewById(R.id.plan_item_unit);
				if (from.equals("bargainprice")||from.equals("firstamt")||from.equals("applyloansum")) {
					unit_v.setVisibility(View.VISIBLE);
					unit_v.setText(R.string.unit_yuan);
				}else if (from.equals("buildingarea")) {
					unit_v.setVisibility(View.VISIBLE);
					unit_v.setText(R.string.unit_ping);
				}else if(from.equals("apprloanterm")){
					unit_v.setVisibility(View.VISIBLE);
					unit_v.setText(R.string.unit_nian);
				}
				TextView v = (TextView) view.findViewById(R.id.plan_item_detail);
				// For an empty pick-list row, shows the first entry of its array and stores the
				// matching default code in mjResponse. This is the same code onActivityResult
				// stores for index 0 ("1", or "01" for retloanmode), so an untouched form still
				// passes the code checks in prepare. true is returned only in these four default
				// cases.
				if (from.equals("bussflag")) {
					if (StringUtil.isEmpty(data.toString())) {
						v.setText((getResources().getStringArray(R.array.sp_type1_array)[0]));
						mjResponse.update("bussflag", "1");
						return true;
					}
				} else if (from.equals("housekind")) {
					if (StringUtil.isEmpty(data.toString())) {
						v.setText((getResources().getStringArray(R.array.sp_kded_housekind_array)[0]));
						mjResponse.update("housekind", "1");
						return true;
					}
				} else if (from.equals("retloanmode")) {
					if (StringUtil.isEmpty(data.toString())) {
						v.setText((getResources().getStringArray(R.array.sp_mode_array)[0]));
						mjResponse.update("retloanmode", "01");
						return true;
					}
				} else if (from.equals("housegrade")) {
					if (StringUtil.isEmpty(data.toString())) {
						v.setText((getResources().getStringArray(R.array.sp_kded_houseyear_array)[0]));
						mjResponse.update("housegrade", "1");
						return true;
					}
				}
				return false;
			}

		});

		cjrow.setCJRowListener(new CJRowListener() {

			@Override
			public boolean seedAction(int location, Field field, Object data) {

				return false;
			}

			@Override
			public boolean popupWindowAction(IField field, Object data) {
				return false;
			}

			// Each pick-list field opens UniversalListActvity with a title, the Field and its
			// array id, all under Constants.RequestCodeKDED. onActivityResult tells the fields
			// apart by the field name that comes back. true is returned for every field, matched
			// or not.
			@Override
			public boolean activityAction(Field field, Object data) {
				CCLog.e("appdebug", "activityAction" + field.getFieldName());
				if (field.getFieldName().equals("bussflag")) {

					Bundle bundle = new Bundle();
					String lable = "请输入" + field.getLabel();
					bundle.putString("title", lable);
					bundle.putSerializable("field", field);
					bundle.putInt("arrayid", R.array.sp_type1_array);
					Intent intent = new Intent(AccountKDEDFormActivity.this, UniversalListActvity.class);
					intent.putExtras(bundle);
					AccountKDEDFormActivity.this.startActivityForResult(intent, Constants.RequestCodeKDED);

				} else if (field.getFieldName().equals("housekind")) {

					Bundle bundle = new Bundle();
					String lable = "请输入" + field.getLabel();
					bundle.putString("title", lable);
					bundle.putSerializable("field", field);
					bundle.putInt("arrayid", R.array.sp_kded_housekind_array);
					Intent intent = new Intent(AccountKDEDFormActivity.this, UniversalListActvity.class);
					intent.putExtras(bundle);
					AccountKDEDFormActivity.this.startActivityForResult(intent, Constants.RequestCodeKDED);

				}else if (field.getFieldName().equals("retloanmode")) {

					Bundle bundle = new Bundle();
					String lable = "请输入" + field.getLabel();
					bundle.putString("title", lable);
					bundle.putSerializable("field", field);
					bundle.putInt("arrayid", R.array.sp_mode_array);
					Intent intent = new Intent(AccountKDEDFormActivity.this, UniversalListActvity.class);
					intent.putExtras(bundle);
					AccountKDEDFormActivity.this.startActivityForResult(intent, Constants.RequestCodeKDED);

				}else if (field.getFieldName().equals("housegrade")) {

					Bundle bundle = new Bundle();
					String lable = "请输入" + field.getLabel();
					bundle.putString("title", lable);
					bundle.putSerializable("field", field);
					bundle.putInt("arrayid", R.array.sp_kded_houseyear_array);
					Intent intent = new Intent(AccountKDEDFormActivity.this, UniversalListActvity.class);
					intent.putExtras(bundle);
					AccountKDEDFormActivity.this.startActivityForResult(intent, Constants.RequestCodeKDED);

				}
				return true;
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Constants.resultCodeSucc) {
			if (requestCode == Constants.RequestCodeKDED) {
				if (data != null) {
					// The chosen position is stored as a one-based code: index 0 becomes "1" and
					// index 2 becomes "3". cjrow shows the chosen text.
					String name = ((Field) data.getExtras().getSerializable("field")).getFieldName();
					String value = data.getExtras().getString("value");
					int index = data.getExtras().getInt("index");
					cjrow.setValue(name, value);
					mjResponse.update(name, ""+(index+1));
					// Choosing the first house kind hides housegrade and labels the price row
					// 房屋总价. Any other kind shows housegrade and relabels the price row 评估价值.
					if(name.equals("housekind")){
						if(index==0){
							table.getField("housegrade").setCanShow(false);
							table.getField("bargainprice").setLabel("房屋总价");
						}else{
							table.getField("housegrade").setCanShow(true);
							table.getField("bargainprice").setLabel("评估价值");
						}
					}
					// repayment mode codes are two digits ("01", "02", ...)
					if(name.equals("retloanmode")){
						// Overwrites the code stored above, so index 1 ends as "02" rather than
						// "2".
						mjResponse.update(name, "0"+(index+1));
					}
					
				}
			}
		}
	}

	private class AccountKDEDTask extends AsyncTask<Void, Void, ARResponse> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Runs off the main thread; the reply is also kept in rltResponse for onPostExecute to
		 * read.
		 */
		@Override
		public ARResponse doInBackground(Void... voids) {
			rltResponse = AccountManager.getAccountKDED(mjResponse.getValue("acctno"), response, mjResponse);
			return rltResponse;
		}

		@Override
		public void onPostExecute(final ARResponse response) {
			// A failed call shows a generic tip. A successful one with a non-empty errormsg shows
			// that message. Otherwise the whole reply is passed as a string under "data" to
			// AccountKDEDActivity.
			if (!StringUtil.isSucc(response)) {
				showToast(getResources().getString(R.string.fund_account_tip_fail));
			} else {
				String str = AccountKDEDFormActivity.this.rltResponse.getValue("errormsg");
				if (!TextUtils.isEmpty(str)) {
					showToast(str);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("data", AccountKDEDFormActivity.this.rltResponse.toString());
					jumpToActivity(AccountKDEDActivity.class, bundle);
				}
			}
		}
	}
}
