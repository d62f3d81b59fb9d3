/*
 * Displays fields passed in by the starting activity rather than fetched. initParams parses the
 * "data" intent extra into response, and onCreate hands it, with the AccountBuz table, to the
 * CJRow and then calls initCJRow. initCJRow first reads errormsg from the same JSON. When errormsg
 * is non-empty, it shows it as a long toast and returns without installing the view binder;
 * otherwise the binder adds unit labels, maps coded values to text and reformats principal.
 */
package com.galdefen.whgjj.window;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.buz.AccountBuz;
import com.galdefen.whgjj.customcomponent.CJRow;
import com.galdefen.whgjj.dic.impl.Table;
import com.galdefen.whgjj.listener.ViewBinder;
import com.galdefen.whgjj.log.CCLog;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONObject;

public class AccountKDEDActivity extends BaseActivity implements View.OnClickListener {

	/** 数据表 */
	Table table;
	/** 用户信息 */
	UserInfo userInfo;
	/** 查询结果 */
	ARResponse response;
	/** 列表视图 */
	CJRow cjrow;

	int[] mTo = new int[] { R.id.plan_item, R.id.plan_item_detail };
	int layout = R.layout.cj_plan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cjrow.setData(this, table, response, layout, mTo);
		initCJRow();

	}

	@Override
	protected void initParams() {
		String str = getIntent().getStringExtra("data");
		CCLog.e("ccqx", "str"+str);
		// The whole screen is driven by this extra; this activity makes no network query.
		response = new ARResponse(str);
		table = AccountBuz.getKDEDTable();
		userInfo = UserInfo.load();
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
	}

	/**
	 * 设置布局 资金账户--可贷额度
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

		title_txt.setText(R.string.fund_account_kded_title);

	}

	@Override
	protected void findViews() {
		cjrow = (CJRow) findViewById(R.id.cjrow);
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

	void initCJRow(){
		try {
			String err = new JSONObject(response.getData()).optString("errormsg","");
			if(!"".equals(err)){
				Toast.makeText(AccountKDEDActivity.this, err, Toast.LENGTH_LONG).show();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		cjrow.setViewBinder(new ViewBinder() {
			
			@Override
			public boolean setViewValue(View view, Object data, int position,
					String from) {
				TextView unit_v = (TextView) view.findViewById(R.id.plan_item_unit);
				if (from.equals("principal")) {
					unit_v.setVisibility(View.VISIBLE);
					unit_v.setText("元");
				} else if(from.equals("ageLimit")){
					unit_v.setVisibility(View.VISIBLE);
					unit_v.setText("年");
				}
				TextView detail_v = (TextView) view.findViewById(R.id.plan_item_detail);
				if (from.equals("loanPloidy")) {
					// Codes 1 and 2 are replaced by text; any other loanPloidy value is not
					// changed here.
					if("1".equals(data)){
						detail_v.setText("无住房");
					}else if("2".equals(data)){
						detail_v.setText("有一套住房");
					}
				}
				if (from.equals("principal")) {
					// data is turned into a string, parsed exactly by BigDecimal and printed with
					// one decimal place under DecimalFormat's default half-even rounding, so
					// 1234.56 becomes 1234.6 and 0.04 becomes 0.0.
					DecimalFormat nf = new DecimalFormat("##0.0");
					BigDecimal amount = new BigDecimal(""+data);
					detail_v.setText(nf.format(amount));
				}
				if (from.equals("houseType")) {
					// houseType follows the same 1/2 mapping; other codes are not changed here.
					if("1".equals(data)){
						detail_v.setText("一手房");
					}else if("2".equals(data)){
						detail_v.setText("二手房");
					}
				}
				return false;
			}
		});
	}
}
