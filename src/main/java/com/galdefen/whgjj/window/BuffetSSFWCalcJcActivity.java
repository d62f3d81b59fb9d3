/*
 * Computes a monthly remittance as average monthly wage times the sum of two percentage rates. It
 * reads and writes fields through $, which turns an id name into a view wrapper. doCaculate checks
 * the three inputs in order, shows a progress dialog, then writes the result to the month field.
 * doReset clears the same four fields.
 */
package com.galdefen.whgjj.window;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.customcomponent.MyView;

import java.text.DecimalFormat;

public class BuffetSSFWCalcJcActivity extends Activity implements
		View.OnClickListener {
	private final String TAG = this.getClass().getName();
	/**
	 * Kept as a field so the code after the try can dismiss the dialog no matter where the
	 * calculation stopped.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fund_buffet_jc_layout);
		setTitle();
	}

	protected void setTitle() {
		Button btn_other = (Button) findViewById(R.id.btn_other);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		btn_back.setVisibility(View.VISIBLE);
		btn_other.setVisibility(View.GONE);
		btn_other.setText("计算");
		btn_back.setOnClickListener(this);
		btn_other.setOnClickListener(this);
		title_txt.setText(R.string.fund_buffet_ssfw_jc_title);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_other:
			doCaculate(v);
			break;
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	public void alert(String msg) {
		Toast.makeText(BuffetSSFWCalcJcActivity.this, msg, Toast.LENGTH_SHORT)
				.show();
	}

	// 重设
	public void doReset(View view) {
		$("#monthmoney").val("");// 月平均工资
		$("#person").val(""); // 个人缴存比率
		$("#company").val(""); // 单位缴存比率
		$("#month").val(""); // 月汇缴额
	}

	// 计算
	public void doCaculate(View v) {
		Log.i(TAG, "doCaculate");
		try {
			String month = "";
			String monthmoney = $("#monthmoney").val();// 月平均工资
			String person = $("#person").val(); // 个人缴存比率
			String company = $("#company").val(); // 单位缴存比率
			// The first empty field shows its alert and ends the method, so the order of the
			// checks decides which message appears.
			if ("".equals(monthmoney)) {
				alert("月平均工资不能为空");
				return;
			} else if ("".equals(person)) { // 判断比率数据是否正确
				alert("个人缴存比率不能为空");
				return;
			} else if ("".equals(company)) {
				alert("单位缴存比率不能为空");
				return;
			} else {
				// 判断个人比率和单位比率的合理性和总和
				double pp = Double.parseDouble(person);
				// Each rate must lie strictly between 0 and 100. For example, 12 passes, while 0
				// and 100 are rejected.
				if ((pp <= 0) || (pp >= 100)) {
					alert("个人缴存比率输入错误");
					return;
				}

				double cc = Double.parseDouble(company);

				if ((cc <= 0) || (cc >= 100)) {
					alert("单位缴存比率输入错误");
					return;
				}

				// The sum may equal 100 exactly: 60 and 40 pass, but 60 and 41 fail.
				if (pp + cc > 100) {
					alert("缴存比率总和不能大于1");
					return;
				}
			}

			// The dialog appears only after every check has passed.
			dialog = ProgressDialog.show(this, null, "正在计算中，请稍候..");

			// 计算月汇缴额
			double mmoney = Double.parseDouble(monthmoney);
			double rate = Double.parseDouble(person) + Double.parseDouble(company);

			// Example: wage 5000 with rates 12 and 12 gives rate 24, so money is 1200.0, and
			// 120000 rounded and divided by 100 formats as "1200.00". A result below 1 keeps no
			// leading zero: 0.3 formats as ".30".
			double money = mmoney * rate / 100;
			month = new DecimalFormat("#.00").format(Math
					.round(money * 100) / 100.0);
			$("#month").val(month);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}

		// the dialog is not created yet if parsing failed before it was shown
		if (dialog != null)
			dialog.dismiss();

	}

	/**
	 * A leading '#' is stripped and the rest is looked up as an id resource in the app package. An
	 * unknown name gives id 0, and the wrapper then gets a null view.
	 */
	private MyView $(String objid) {
		if (objid.startsWith("#"))
			objid = objid.substring(1);
		int resid = getResources().getIdentifier(objid, "id", getPackageName());
		if (resid == 0)
			return new MyView(null);
		else
			return new MyView(findViewById(resid));
	}
}
