/*
 * Runs a phone-and-password login screen. findViews wires the widgets and fills in the phone
 * number, and the password if the remember flag is stored, from the "WHGJJ" preferences. A login
 * click runs prepare for local checks. LoginTask then calls MainManager.Login off the UI thread.
 * On success it rewrites the stored values, saves the UserInfo, broadcasts a login intent, opens
 * MainHostActivity, starts LoginService and finishes. VerifyCodeTask downloads a verification
 * image into external storage for the image view, and forgetPwd collects an ID number in a dialog
 * and asks the server to reset the password.
 */
package com.galdefen.whgjj.window;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.bean.VerifyInfo;
import com.galdefen.whgjj.customcomponent.InputMethodRelativeLayout;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.service.LoginService;
import com.galdefen.whgjj.util.FileUtil;
import com.galdefen.whgjj.util.RegexUtil;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.util.SystemUtil;

import java.io.File;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		InputMethodRelativeLayout.OnSizeChangedListenner, CompoundButton.OnCheckedChangeListener {

	private InputMethodRelativeLayout mLayout;
	private Button mBtnLogin;
	private Button mBtnReg;
	private EditText mEditPhone, mEditPassword, mEditVerify;
	private ImageView mImgCode;
	private VerifyInfo verifyInfo;
	private CheckBox remember_password_cb;
	private TextView mforget;

	/**
	 * These keys are shared by findViews, which reads them, and LoginTask.onPostExecute, which
	 * writes them. PREMENBER holds the boolean remember flag, PASSWORD the saved password and
	 * USERNAME the phone number.
	 */
	private final String PASSWORD = "password", PREMENBER = "premenber";
	private final String CONFIG = "WHGJJ", USERNAME = "username";
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_login_layout);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void setTitle() {
		Button back = (Button) findViewById(R.id.btn_back);
		TextView mOther = (TextView) findViewById(R.id.btn_other);
		TextView mTxtTitle = (TextView) findViewById(R.id.title_txt);

		mOther.setVisibility(View.INVISIBLE);
		mTxtTitle.setText(R.string.fund_login_title);
		back.setOnClickListener(this);
		mforget = (TextView) findViewById(R.id.txt_forget);
		mforget.setOnClickListener(this);
	}

	@Override
	protected void findViews() {
		mLayout = (InputMethodRelativeLayout) findViewById(R.id.loginpage);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mBtnReg = (Button) findViewById(R.id.btn_reg);
		mEditPhone = (EditText) findViewById(R.id.edit_phone);
		mEditPassword = (EditText) findViewById(R.id.edit_password);
		mEditVerify = (EditText) findViewById(R.id.edit_verify);
		mImgCode = (ImageView) findViewById(R.id.img_verify);
		// 记住密码
		remember_password_cb = (CheckBox) findViewById(R.id.remember_password_cb);
		remember_password_cb.setOnCheckedChangeListener(this);

		mBtnReg.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mImgCode.setOnClickListener(this);
		mLayout.setOnSizeChangedListenner(this);
		// 读取用户名和是否记住密码
		if (sharedPreferences == null) {
			sharedPreferences = this.getSharedPreferences(CONFIG,
					Context.MODE_PRIVATE);
		}
		String username = sharedPreferences.getString(USERNAME, "");
		if (RegexUtil.checkNotNull(username)) {
			mEditPhone.setText(username);
		}
		// The password is restored only when the flag is true. The "" default means a first run
		// leaves both fields empty.
		boolean isRemenber = sharedPreferences.getBoolean(PREMENBER, false);
		remember_password_cb.setChecked(isRemenber);
		if (isRemenber) {
			String password = sharedPreferences.getString(PASSWORD, "");
			if (RegexUtil.checkNotNull(password)) {
				mEditPassword.setText(password);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.btn_reg:
			jumpToActivity(RegActivity.class);
			break;
		case R.id.btn_login:
			// dologin runs only when prepare returns true; otherwise prepare has already shown a
			// dialog explaining why.
			if (prepare())
				dologin();
			break;
		case R.id.txt_forget:
			jumpToActivity(FindPassActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when both fields pass RegexUtil.checkNotNull and the phone passes
	 * RegexUtil.isPhone. The empty check comes first, so a blank password with a bad phone number
	 * shows the incomplete-input dialog, not the phone one.
	 */
	boolean prepare() {
		boolean valid = false;
		String sName = mEditPhone.getText().toString();
		String sPwd = mEditPassword.getText().toString();

		if (RegexUtil.checkNotNull(sName) && RegexUtil.checkNotNull(sPwd)) {
			if (RegexUtil.isPhone(sName)) {
				valid = true;
			} else {
				popInfoDialog("请输入正确手机号");
			}
		} else {
			popInfoDialog("请输入完整信息");
		}
		return valid;
	}

	void dologin() {
		new LoginTask().execute();
	}

	private class LoginTask extends AsyncTask<Void, Void, UserInfo> {

		@Override
		protected void onPreExecute() {
			// The loading dialog stays up during the request and is dismissed at the start of
			// onPostExecute on every outcome.
			popLoadingDialogNoHide("", "请稍后");
		}

		@Override
		public UserInfo doInBackground(Void... params) {
			UserInfo info;
			try {
				String deviceId = SystemUtil.getDeviceId(LoginActivity.this);
				info = MainManager.Login(mEditPhone.getText().toString(),
						mEditPassword.getText().toString(), "", "", deviceId);
			} catch (Exception e) {
				e.printStackTrace();
				info = new UserInfo();
			}
			return info;
		}

		@Override
		public void onPostExecute(UserInfo result) {

			dismissLoadingDialog();

			if (StringUtil.isSucc(result)) {
				if (null == sharedPreferences) {
					sharedPreferences = LoginActivity.this.getSharedPreferences(
							CONFIG, LoginActivity.MODE_PRIVATE);
				}
				SharedPreferences.Editor edit = sharedPreferences.edit();
				// When the box is unchecked, the stored password is blanked and the flag set
				// false, so the next findViews leaves the password field empty.
				if (remember_password_cb.isChecked()) {
					edit.putString(PASSWORD,
							mEditPassword.getText().toString().trim());
					edit.putBoolean(PREMENBER, true);
				} else {
					edit.putString(PASSWORD, "");
					edit.putBoolean(PREMENBER, false);
				}
				// The phone number is stored on every successful login, whatever the checkbox
				// says. The stored values are trimmed, while the request used the untrimmed text.
				edit.putString(USERNAME, mEditPhone.getText().toString()
						.trim());
				// commit writes synchronously, so the values are on disk before this activity
				// finishes below.
				edit.commit();

				// Session data is saved before the broadcast and screen change, and finish comes
				// last.
				result.save();
				sendBroadcast(new Intent("com.galdefen.whgjj.login"));
				jumpToActivity(MainHostActivity.class);
				Intent intent = new Intent(LoginActivity.this,
						LoginService.class);
				startService(intent);
				LoginActivity.this.finish();
			} else {
				// The server's message is shown when present; a null result or message falls back
				// to a generic check-your-credentials toast.
				if (null != result && null != result.getsMessage()) {
					showToast(result.getsMessage());
				} else {
					showToast("登录失败，请检查用户名/密码");
				}
			}

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {

	}

	private class VerifyCodeTask extends AsyncTask<Void, Void, VerifyInfo> {

		@Override
		public VerifyInfo doInBackground(Void... params) {
			VerifyInfo result = MainManager.getVerify();
			if (null != result) {

				// The target path is fixed, so each refresh deletes the previous image before
				// downloading. The server's relative URL is joined to the portal base, and the
				// result's URL is then replaced with the local path that
				// onRefreshVerifyCodeFinished decodes.
				String file = Environment.getExternalStorageDirectory()
						.getPath() + "/Fund/"
						+ "login_verify";
				new File(file).delete();
				FileUtil.saveUrlFile(
						"https://www.fund-center.example/portal/" + result.getUrl(), file);
				result.setUrl(file);
			}
			return result;
		}

		@Override
		public void onPostExecute(VerifyInfo result) {
			// Runs on the UI thread, so the handler can touch the image view directly.
			onRefreshVerifyCodeFinished(result);
		}
	}

	/**
	 * Any running task is cancelled first; with AsyncTask a cancelled task gets onCancelled
	 * instead of onPostExecute, so its image never replaces the new one. The click listener is
	 * removed until onRefreshVerifyCodeFinished restores it, which stops repeated taps while
	 * loading.
	 */
	void refreshVerifyCode() {
		verifyInfo = null;
		if (task != null) {
			task.cancel(true);
		}
		task = new VerifyCodeTask();
		task.execute();
		mImgCode.setImageResource(R.drawable.verify_loading);
		mImgCode.setOnClickListener(null);
	}

	private VerifyCodeTask task;

	private void onRefreshVerifyCodeFinished(VerifyInfo result) {
		this.verifyInfo = result;
		Bitmap bitmap = null;
		if (result != null) {
			bitmap = BitmapFactory.decodeFile(result.getUrl());
		}
		// Both a null result and a file that BitmapFactory cannot decode show the error drawable.
		if (bitmap == null) {
			mImgCode.setImageResource(R.drawable.verify_error);
		} else {
			mImgCode.setImageBitmap(bitmap);
		}
		mImgCode.setOnClickListener(this);
	}

	@Override
	public void onSizeChange(boolean bshow, int w, int h) {
		// The visibility flag and sizes are ignored; each keyboard size change just resets the
		// padding to zero.
		mLayout.setPadding(0, 0, 0, 0);
	}

	private void forgetPwd() {
		String phone = mEditPhone.getText().toString();
		// An empty number gets its own prompt before the length and pattern check.
		if (TextUtils.isEmpty(phone)) {
			popInfoDialog("请输入手机号后再操作");
		} else if (phone.length() != 11 || !phone.matches("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")) {
			popInfoDialog("请输入正确的手机号");
		} else {
			final LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.findpass_dialog_text_entry, null);
			final String tip = "新密码将发送到号码为" + phone
					+ "的手机上，\n请输入注册时对应的身份证号码后确定";
			((TextView) textEntryView.findViewById(R.id.tip)).setText(tip);
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setView(textEntryView)
					.setNeutralButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The ID number is read when OK is pressed. Empty input and
									// lengths other than 15 or 18 each get their own toast, and no
									// request is sent.
									final String idcard = ((EditText) textEntryView
											.findViewById(R.id.idcard))
											.getText().toString();
									if (TextUtils.isEmpty(idcard))
										Toast.makeText(mforget.getContext(),
												"请输入身份证号码",
												Toast.LENGTH_SHORT).show();
									else if (idcard.length() == 15
											|| idcard.length() == 18) {
										new AsyncTask<Integer, Void, BaseInfo>() {
											@Override
											protected BaseInfo doInBackground(
													Integer... params) {
												return MainManager.findPass(
														phone, idcard);
											}

											@Override
											protected void onPostExecute(
													BaseInfo ret) {
												// On success the user is told to wait for the SMS
												// with the new password; a non-null failure shows
												// the server's message.
												if (null != ret
														&& StringUtil
																.isSucc(ret)) {
													showToast("密码已重置,请收到密码短信后再登录");
												} else if (null != ret) {
													showToast(ret
															.getsMessage());
												}
											}
										}.execute(0);
									} else {
										Toast.makeText(mforget.getContext(),
												"身份证号码输入错误",
												Toast.LENGTH_SHORT).show();
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancel only closes the dialog; nothing is sent.
									dialog.dismiss();
								}
							}).create().show();
		}
	}
}
