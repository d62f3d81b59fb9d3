/*
 * Registers a user by housing fund account number, together with the mobile number and ID number
 * passed in the intent extras "mobile" and "idno". The submit button runs prepare, which reports a
 * problem by throwing an exception whose message onClick shows. It then runs RegisterTask, which
 * sends the registration in the background. On success the reply is saved, a login broadcast is
 * sent and LoginService is started, then the screen closes.
 */
package com.galdefen.whgjj.window;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.customcomponent.InputMethodRelativeLayout;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.service.LoginService;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.util.SystemUtil;

import java.security.SecureRandom;

/**
 * 公积金账号注册
 * 
 */
public class HKBRegActivity extends BaseActivity implements View.OnClickListener,
        InputMethodRelativeLayout.OnSizeChangedListenner
{

	private Button mBtnSumbit;
	private EditText mAcctno;
	private InputMethodRelativeLayout mLayout;
	String mobile;
	String idno;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mobile = getIntent().getStringExtra("mobile");
		idno = getIntent().getStringExtra("idno");

		// Needs the layout already set by super.onCreate. The ID number passed in is shown as
		// plain text.
		TextView mIdno = (TextView) findViewById(R.id.txt_idno);
		mIdno.setText(idno);
	}

	@Override
	protected void setLayout()
	{
		setContentView(R.layout.activity_hkbacct);
	}

	@Override
	protected void setTitle()
	{
		Button back = (Button) findViewById(R.id.btn_back);
		TextView mOther = (TextView) findViewById(R.id.btn_other);
		TextView mTxtTitle = (TextView) findViewById(R.id.title_txt);

		mOther.setVisibility(View.INVISIBLE);
		mTxtTitle.setText(R.string.fund_reg_title);
		back.setOnClickListener(this);
	}

	@Override
	protected void findViews()
	{
		mLayout = (InputMethodRelativeLayout) findViewById(R.id.loginpage);
		mBtnSumbit = (Button) findViewById(R.id.btn_reg);

		mAcctno = (EditText) findViewById(R.id.txt_acctno);

		mBtnSumbit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_reg:
			try
			{
				// prepare either returns true or throws, so the catch below is its failure path
				// and shows the exception's message in a dialog.
				if (prepare())
				{
					doReg();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				popInfoDialog(e.getMessage());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 信息校验，错误抛出Exception
	 */
	boolean prepare() throws Exception
	{
		String acctno = mAcctno.getText().toString();
		if (StringUtil.isEmpty(acctno))
		{
			throw new Exception("请填写公积金账号");
		}
		else if (acctno.length() < 9)
		{
			throw new Exception("公积金账号格式错误");
		}
		return true;
	}

	void doReg()
	{
		new RegisterTask().execute();
	}

	@Override
	public void onSizeChange(boolean bshow, int w, int h)
	{
	}

	private class RegisterTask extends AsyncTask<Void, Void, BaseInfo>
	{
		@Override
		protected void onPreExecute()
		{
			popLoadingDialogNoHide("", "请稍后");
		}

		@Override
		public BaseInfo doInBackground(Void... params)
		{
			// The arguments are the account number, mobile, a random password, the ID number, two
			// empty strings and this device's id. The password is a random 64-bit value written in
			// hex, up to 16 digits, fewer when its leading bits are zero.
			String deviceId = SystemUtil.getDeviceId(HKBRegActivity.this);
			// 每个账户一个随机密码，用户可通过找回密码设置自己的密码
			BaseInfo result = MainManager.Register(mAcctno.getEditableText()
					.toString(), mobile, Long.toHexString(new SecureRandom().nextLong()), idno, "", "", deviceId);
			return result;
		}

		@Override
		public void onPostExecute(BaseInfo result)
		{
			dismissLoadingDialog();
			// A null reply only closes the loading dialog. A reply that StringUtil.isSucc rejects
			// shows its own message as a toast.
			if (result != null)
			{
				if (StringUtil.isSucc(result))
				{
					result.save();
					showToast("注册成功");
					// The broadcast's action string must match the action that receivers register
					// for.
					sendBroadcast(new Intent("com.galdefen.whgjj.login"));
					startService(new Intent(HKBRegActivity.this,
							LoginService.class));
					finish();
				}
				else
				{
					showToast(result.getsMessage());
				}
			}
		}
	}
}
