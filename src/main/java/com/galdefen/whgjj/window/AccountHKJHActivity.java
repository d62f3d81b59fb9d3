/*
 * Lists the stored user's loan repayment plan. onCreate starts AccountHKJHTask, which fetches the
 * entries for the username off the main thread. A null or empty list then shows a failure toast;
 * otherwise the first entry becomes response and the whole list goes to ListAccountHKJHAdapter.
 * prepare, makeValue and initList build month labels and a bold header row from the same list and
 * view.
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
import com.galdefen.whgjj.adapter.ListAccountHKJHAdapter;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.buz.AccountBuz;
import com.galdefen.whgjj.dic.impl.Table;
import com.galdefen.whgjj.http.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款还款计划
 */
public class AccountHKJHActivity extends BaseActivity implements View.OnClickListener{
	ListView listview;
	Table table;
	UserInfo userInfo;
	List<ARResponse> listResponse;
	ARResponse response;
	int[] mTo = {R.id.plan_item, R.id.plan_item_detail};
	int layout = R.layout.cj_plan;
	/**
	 * Filled by prepare with one label per entry, in listResponse order.
	 */
	List<String> listMonth;
	int checkid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AccountHKJHTask().execute();
		response = new ARResponse();
	}
	
	@Override
	protected void initParams() {
		table = AccountBuz.getHKJHTable();
		userInfo = UserInfo.load();
		if(userInfo == null) {
			userInfo = new UserInfo();
		}
	}
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_account_zhmx_layout);
	}
	
	@Override
	protected void setTitle() {
		Button btn_other = (Button)findViewById(R.id.btn_other);
		Button btn_back = (Button)findViewById(R.id.btn_back);
		TextView title_txt = (TextView)findViewById(R.id.title_txt);
		btn_back.setVisibility(View.VISIBLE);
		btn_other.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(this);
		title_txt.setText(R.string.fund_account_hkjh_title);
	}
	
	@Override
	protected void findViews() {
		listview = (ListView) findViewById(R.id.listview);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private class AccountHKJHTask extends AsyncTask<Void, Void, List<ARResponse>> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		public List<ARResponse> doInBackground(Void... params) {
			// The field is assigned on the background thread and read again in onPostExecute; it
			// is the same list as result.
			listResponse = AccountManager.getAccountHKJHList(userInfo.getUsername());
			return listResponse;
		}
		@Override
		public void onPostExecute(List<ARResponse> result) {
			if(result == null || result.size() < 1) {
				showToast(getResources().getString(R.string.fund_account_tip_fail));
				return;
			}
			response = listResponse.get(0);
			if(listResponse.size() == 0) {
				showToast("该账户无明细数据");
			} else {
				listview.setAdapter(new ListAccountHKJHAdapter(AccountHKJHActivity.this, listResponse));
			}
		}
	}
	
	/**
	 * Needs listResponse loaded; a monthlyRepayment value of length 7 loses its first two
	 * characters, then makeValue keeps the part after 年, e.g. "2015年03" becomes "15年03", then
	 * "03".
	 */
	void prepare() {
		listMonth = new ArrayList<String>();
		for(ARResponse response : listResponse) {
			String s = response.getValue("monthlyRepayment");
			if(s.length() == 7) {
				s = s.substring(2);
			}
			listMonth.add(makeValue(s));
		}
	}
	
	
	
	String makeValue(String str) {
		// Without 年, indexOf gives -1 and substring(0) returns the whole string.
		int l = str.indexOf("年");
		return str.substring(l + 1);
	}
	
	private void initList() {
		LayoutInflater inflater = LayoutInflater.from(this);
		ViewGroup trow = (ViewGroup) inflater.inflate(R.layout.fund_hkjh_row_layout, null);
		// Only direct TextView children of the header are bolded; nested views keep their style.
		for(int j = 0; j < trow.getChildCount(); j++) {
			if(trow.getChildAt(j) instanceof TextView) {
				((TextView)(trow.getChildAt(j))).setTypeface(null, Typeface.BOLD);
			}
		}
		trow.setBackgroundResource(R.drawable.universal_accourt_head);
		listview.addHeaderView(trow);
	}

}
