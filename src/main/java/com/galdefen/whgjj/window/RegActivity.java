/*
 * Runs the sign-up screen, which collects a phone number, an account, an ID card number, a
 * password typed twice and an SMS verification code. Tapping the code button checks the phone
 * number and starts VerifyCodeTask. It also disables the button and runs a 60-second countdown: a
 * Timer posts each value to the Handler, which updates the button. A successful code response is
 * kept in verifyInfo. prepare later compares the typed code with it, and only then does
 * RegisterTask send the registration and close the screen on success.
 */
package com.galdefen.whgjj.window;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.VerifyInfo;
import com.galdefen.whgjj.customcomponent.InputMethodRelativeLayout;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.util.RegexUtil;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.util.SystemUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RegActivity extends BaseActivity implements View.OnClickListener, InputMethodRelativeLayout.OnSizeChangedListenner{

	private InputMethodRelativeLayout mLayout;
	private TextView mTextPrivacy;
	private EditText mEditPhone;
	private EditText mEditAccount;
	private EditText mEditIdCard;
	private EditText mEditPassword;
	private EditText mEditPasswordAgain;
	private EditText mEditVerify;
	private Button mBtnSumbit;
	private Button mBtnCode;
	private ImageView mImgCode;
	
	/**
	 * Holds the countdown timer of the latest code request; it is cancelled by the handler when
	 * the count reaches zero, or in onDestroy.
	 */
	public Timer mTimer;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);	
	}

	@Override
	protected void setLayout(){
		setContentView(R.layout.fund_reg_layout);
	}

	@Override
	protected void setTitle(){

		Button back = (Button) findViewById(R.id.btn_back);
		TextView mOther = (TextView) findViewById(R.id.btn_other);
		TextView mTxtTitle = (TextView) findViewById(R.id.title_txt);

		// INVISIBLE hides the right title button but keeps its space, so the title stays centred.
		mOther.setVisibility(View.INVISIBLE);
		mTxtTitle.setText(R.string.fund_reg_title);

		back.setOnClickListener(this);
	}

	@Override
	protected void findViews()
	{
		mLayout = (InputMethodRelativeLayout)findViewById(R.id.loginpage);
		mBtnSumbit = (Button)findViewById(R.id.btn_sumbit);
		mEditPhone = (EditText)findViewById(R.id.edit_phone);
		mEditAccount = (EditText)findViewById(R.id.edit_account);
		mEditIdCard = (EditText)findViewById(R.id.edit_idcard);
		mEditPassword = (EditText)findViewById(R.id.edit_pwd);
		mEditPasswordAgain = (EditText)findViewById(R.id.edit_pwd_again);
		mEditVerify = (EditText)findViewById(R.id.edit_verify);
		mImgCode = (ImageView)findViewById(R.id.img_verify);
		mBtnCode = (Button)findViewById(R.id.btn_verify);

		mBtnSumbit.setOnClickListener(this);
		mImgCode.setOnClickListener(this);
		mBtnCode.setOnClickListener(this);
		mLayout.setOnSizeChangedListenner(this);
		findViewById(R.id.txt_question).setOnClickListener(this);
		findViewById(R.id.txt_qa).setOnClickListener(this);
		mTextPrivacy = (TextView) findViewById(R.id.txt_privacy);
		mTextPrivacy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_verify:
			String sPhone = mEditPhone.getText().toString();
			// Only a valid phone starts a request and the countdown; otherwise a dialog is shown
			// and the button stays enabled.
			if(RegexUtil.isPhone(sPhone)){
				refreshVerifyCode(sPhone);
				mBtnCode.setEnabled(false);
				// The button is disabled first, so a new Timer can only be created after the
				// previous countdown re-enabled it.
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {

					// run executes on the Timer's own thread, so it only posts the value; the
					// handler touches the views on the main thread. The first message is 60 after
					// 20 ms, then 59, 58 and so on each second, reaching 0 about a minute later.
					int countdown = 60;

					@Override
					public void run() {
						handler.sendEmptyMessage(countdown--);
					}
				}, 20, 1000);
			}else{
				popInfoDialog("请输入正确手机号");
			}

			break;
		case R.id.btn_sumbit:
			if(prepare()){
				doReg();
			}
			break;

		case R.id.txt_privacy:
			startActivity(new Intent(this, UserPrivateActivity.class));
			break;
		case R.id.txt_question:
			startActivity(new Intent(this, UserPrivateActivity.class));
			break;
		case R.id.txt_qa:
			startActivity(new Intent(this, UserQuestionActivity.class));
			break;
		default:
			break;
		}
	}

	/** 准备提交 **/
	boolean prepare(){

		// Stays false unless every check passes; any exception also yields false.
		boolean valid = false;

		String sPhone = mEditPhone.getText().toString();
		String sAccount = mEditAccount.getText().toString();
		String sIdCard = mEditIdCard.getText().toString();
		String sPwd = mEditPassword.getText().toString();
		String sPwdAG = mEditPasswordAgain.getText().toString();
		String sVerify = mEditVerify.getText().toString();

		try {

			// The repeated password is not in this list; it is covered by the equals check below,
			// where an empty repeat fails against a non-empty password.
			if(!(RegexUtil.checkNotNull(sPhone)
					&& RegexUtil.checkNotNull(sAccount)
					&& RegexUtil.checkNotNull(sIdCard)
					&& RegexUtil.checkNotNull(sPwd)
					&& RegexUtil.checkNotNull(sVerify))){
				
				popInfoDialog("请输入完整信息");
			}
			else if(!RegexUtil.isPhone(sPhone)){
				popInfoDialog("请输入正确手机号");
			}
			else if(!RegexUtil.checkIDCard(sIdCard)){
				popInfoDialog("请输入正确身份证号");
			}
			else if(!sPwd.equals(sPwdAG)){
				popInfoDialog("重复密码不正确");
			}
			else if(verifyInfo == null
					|| !sVerify.equalsIgnoreCase(verifyInfo.getValidatecode())){
				popInfoDialog("验证码不正确");
			}
			else{
				valid = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return valid;

	}

	/**
	 * 注册提交
	 */
	void doReg(){

		new RegisterTask().execute();
	}


	private class RegisterTask extends AsyncTask<Void, Void, BaseInfo> {

		@Override
		protected void onPreExecute() {

			popLoadingDialogNoHide("", "请稍后");
		}

		@Override
		public BaseInfo doInBackground(Void... params) {

			String deviceId = SystemUtil.getDeviceId(RegActivity.this);
			// Arguments in order: account, phone, password, ID card, an empty string, the typed
			// code and the device id.
			BaseInfo result = MainManager.Register(mEditAccount.getText().toString(),
					mEditPhone.getText().toString(), 
					mEditPassword.getText().toString(),
					mEditIdCard.getText().toString(), "",
					mEditVerify.getText().toString(), deviceId);

			return result;
		}

		@Override
		public void onPostExecute(BaseInfo result) {

			dismissLoadingDialog();
			// On a null result the dialog closes and the screen stays as it is, with no message.
			if(result != null){
				if(StringUtil.isSucc(result)){
					finish();
				}else{
					showToast(result.getsMessage());
				}
			}
		}
	}

	/**
	 * Keeps the latest code request so that a new request can cancel a pending one.
	 */
	private VerifyCodeTask task;

	void refreshVerifyCode(String sMobile){

		// Cleared first so that prepare rejects submission until the new request succeeds.
		verifyInfo = null;

		if(task != null){
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a stale response
			// cannot overwrite verifyInfo.
			task.cancel(true);
		}

		task = new VerifyCodeTask(sMobile);
		task.execute();
	}

	private class VerifyCodeTask extends AsyncTask<Void, Void, VerifyInfo> {

		String sMobile = "";

		public VerifyCodeTask(String sMobile){
			this.sMobile = sMobile;
		}

		@Override
		public VerifyInfo doInBackground(Void... params) {

			return MainManager.getVerifySMS(sMobile);

		}

		@Override
		public void onPostExecute(VerifyInfo result) {

			// A failed response leaves verifyInfo null.
			if(StringUtil.isSucc(result)){
				verifyInfo = result;
			}
		}
	}

	private VerifyInfo verifyInfo;

	private void onRefreshVerifyCodeFinished(VerifyInfo result)
	{
		verifyInfo = result;

		Bitmap bm = null;
		if(result != null){
			bm = BitmapFactory.decodeFile(result.getUrl());
		}
		if(bm == null){
			mImgCode.setImageResource(R.drawable.verify_error);
		}else{
			mImgCode.setImageBitmap(bm);
		}
		mImgCode.setOnClickListener(this);    
	}

	@Override
	public void onSizeChange(boolean bshow, int w, int h) {
		// Clears the padding whether the keyboard is shown or hidden.
		mLayout.setPadding(0, 0, 0, 0);
	}

	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			// msg.what is the remaining count; zero restores the label, re-enables the button and
			// stops the timer, and other values show the seconds left.
			switch (msg.what) {
			case 0:
				mBtnCode.setEnabled(true);
				mBtnCode.setText(R.string.fund_reg_btn_verify);
				mTimer.cancel();
				break;
			default:
				mBtnCode.setText(msg.what + "");
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {

		// mTimer is null if no code was ever requested; cancelling stops posts to the handler
		// after the screen is gone.
		if(mTimer != null){
			mTimer.cancel();
		}
		super.onDestroy();
	}
}
