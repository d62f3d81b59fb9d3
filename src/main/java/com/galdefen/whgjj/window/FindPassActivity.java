/*
 * Resets a password after two checks. The verify button sends a valid phone number to
 * VerifyCodeTask, which requests an SMS code and stores the returned VerifyInfo. The same click
 * starts a 60-second countdown that handler draws on the button. Submitting runs prepare, which
 * compares the form with that stored code, and then FindpassTask. FindpassTask first asks the
 * server whether the phone and ID number belong to one member, and only then sends the new
 * password. mTimer is shared by onClick, handler and onDestroy, and both handler and onDestroy
 * cancel it.
 */
package com.galdefen.whgjj.window;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.VerifyInfo;
import com.galdefen.whgjj.customcomponent.InputMethodRelativeLayout;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.http.ReservationManager;
import com.galdefen.whgjj.util.RegexUtil;
import com.galdefen.whgjj.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 找回密码界面
 * 
 */
public class FindPassActivity extends BaseActivity implements
        View.OnClickListener, InputMethodRelativeLayout.OnSizeChangedListenner {

    private Button mBtnSumbit;
    private Button mBtnCode;
    private EditText mEditPhone;
    private EditText mEditPassword;
    private EditText mEditPasswordAgain;
    private EditText mEditVerify;
    private EditText mEditIdCard;
    private InputMethodRelativeLayout mLayout;
    /**
     * Created on each verify click and cancelled by handler when the count reaches zero, and in
     * onDestroy.
     */
    public Timer mTimer;

    /**
     * Holds the last successful SMS code reply. It is null until a reply arrives and is reset to
     * null on each new request, so prepare rejects any code entered before then.
     */
    private VerifyInfo verifyInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_findpass_layout);
    }

    @Override
    protected void setTitle() {
        Button back = (Button) findViewById(R.id.btn_back);
        TextView mOther = (TextView) findViewById(R.id.btn_other);
        TextView mTxtTitle = (TextView) findViewById(R.id.title_txt);

        mOther.setVisibility(View.INVISIBLE);
        mTxtTitle.setText(R.string.fund_login_txt_findpass);
        back.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        mLayout = (InputMethodRelativeLayout) findViewById(R.id.loginpage);
        mBtnSumbit = (Button) findViewById(R.id.btn_sumbit);
        mEditPhone = (EditText) findViewById(R.id.edit_phone);
        mEditPassword = (EditText) findViewById(R.id.edit_pwd);
        mEditPasswordAgain = (EditText) findViewById(R.id.edit_pwd_again);
        mEditVerify = (EditText) findViewById(R.id.edit_verify);
        mBtnCode = (Button) findViewById(R.id.btn_verify);
        mEditIdCard = (EditText) findViewById(R.id.edit_idcard);
        mBtnSumbit.setOnClickListener(this);
        mBtnCode.setOnClickListener(this);
        mLayout.setOnSizeChangedListenner(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_verify:
                String sPhone = mEditPhone.getText().toString();
                if (!RegexUtil.isPhone(sPhone)) {
                    popInfoDialog("请输入正确手机号");
                    return;
                }
                refreshVerifyCode(sPhone);
                // 禁用获取验证码按钮
                mBtnCode.setEnabled(false);
                mTimer = new Timer();
                // The Timer runs on its own thread, so the views change only through handler,
                // which runs on the thread that built the activity. The first tick comes after 20
                // ms and then one each second. Each tick posts the count as the message's what and
                // then decrements it, so the button shows 60, 59 and so on, and handler restores
                // it at 0, about 60 seconds after the click.
                mTimer.schedule(new TimerTask() {

                    int countdown = 60;

                    @Override
                    public void run() {
                        handler.sendEmptyMessage(countdown--);
                    }
                }, 20, 1000);

                break;
            case R.id.btn_sumbit:
                if (prepare())
                    doFindpass();
                break;
            default:
                break;
        }
    }

    boolean prepare() {
        String sPhone = mEditPhone.getText().toString();
        String sPwd = mEditPassword.getText().toString();
        String sPwdAG = mEditPasswordAgain.getText().toString();
        String sVerify = mEditVerify.getText().toString();
        String sIdCard = mEditIdCard.getText().toString();
        try {
            // If any field is blank, the check stops here with a single message before the format
            // checks run.
            if (!RegexUtil.checkNotNull(sPhone)
                    || !RegexUtil.checkNotNull(sIdCard)
                    || !RegexUtil.checkNotNull(sPwd)
                    || !RegexUtil.checkNotNull(sPwdAG)
                    || !RegexUtil.checkNotNull(sVerify)) {
                popInfoDialog("请输入完整信息");
                return false;
            }
            // The checks run in order and only the first failure is shown: phone format, matching
            // passwords, the SMS code compared case-insensitively, then the ID number. Every
            // branch except the final else falls through to return false.
            if (!RegexUtil.isPhone(sPhone)) {
                popInfoDialog("请输入正确手机号");
            } else if (!sPwd.equals(sPwdAG)) {
                popInfoDialog("重复密码不正确");
            } else if (verifyInfo == null
                    || !sVerify.equalsIgnoreCase(verifyInfo
                    .getValidatecode())) {
                popInfoDialog("验证码不正确");
            } else if (!RegexUtil.checkIDCard(sIdCard)) {
                popInfoDialog("请输入正确身份证号");
            } else {
                return true;
            }
        } catch (Exception e) {
            // An exception from any check is only logged, and the form is then treated as invalid.
            e.printStackTrace();
        }
        return false;
    }

    void doFindpass() {
        new FindpassTask().execute();
    }

    void refreshVerifyCode(String sMobile) {
        verifyInfo = null;
        // Cancelling a request that is still running keeps its onPostExecute from running, so an
        // old reply cannot overwrite verifyInfo after the new request.
        if (task != null) {
            task.cancel(true);
        }
        task = new VerifyCodeTask(sMobile);
        task.execute();
    }

    private VerifyCodeTask task;

    private class VerifyCodeTask extends AsyncTask<Void, Void, VerifyInfo> {

        String sMobile = "";

        public VerifyCodeTask(String sMobile) {
            this.sMobile = sMobile;
        }

        @Override
        public VerifyInfo doInBackground(Void... params) {
            return MainManager.getVerifySMS(sMobile);
        }

        @Override
        public void onPostExecute(VerifyInfo result) {
            // Only a reply that StringUtil.isSucc accepts is stored. Otherwise verifyInfo stays
            // null and prepare rejects every code.
            if (StringUtil.isSucc(result)) {
                verifyInfo = result;
            }
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Zero is the last tick: the button is enabled again, its label is restored and
                // the timer stops.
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

    private class FindpassTask extends AsyncTask<Void, Void, BaseInfo> {
        @Override
        protected void onPreExecute() {
            // Shown before the background work starts and dismissed in onPostExecute.
            popLoadingDialogNoHide("", "请稍后");
        }

        @Override
        public BaseInfo doInBackground(Void... params) {
            BaseInfo result = null;
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("flag", "sql");
                String url = "https://www.whzfgjj.com.cn/whgjj//if.jsp";
                // 输入作为参数p1、p2传给服务端，不拼接进SQL
                String sql = "select count(1) as count from t_member where username = ? and idcard = ?";
                map.put("sql", sql);
                map.put("p1", mEditPhone.getText().toString());
                map.put("p2", mEditIdCard.getText().toString());
                // The server replies with a JSON array. A single object whose count is 0 means no
                // member has this phone number as username together with this ID number.
                String str = ReservationManager.executePostRequest(url, map);
                JSONArray jsArr = new JSONArray(str);
                // Only a one-element array is examined. Any other length skips the count check and
                // goes on to the password change.
                if (jsArr.length() == 1) {
                    JSONObject json = jsArr.optJSONObject(0);
                    int count = json.optInt("count");
                    if (count == 0) {
                        // Dialogs must be shown on the UI thread, so the failure message is posted
                        // there. The null returned next makes onPostExecute show nothing more.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                popInfoDialog("身份信息验证失败");
                            }
                        });
                        return result;
                    }
                }
                result = MainManager.findPass(mEditPhone.getText().toString(),
                        mEditPassword.getText().toString());
            } catch (Exception e) {
                // Network and JSON errors are logged and leave result null.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(BaseInfo result) {
            dismissLoadingDialog();
            // A null result, from a failed identity check or an error, only closes the loading
            // dialog.
            if (result != null) {
                if (StringUtil.isSucc(result)) {
                    showToast("修改成功");
                    finish();
                } else {
                    showToast(result.getsMessage());
                }
            }
        }
    }

    @Override
    public void onSizeChange(boolean bshow, int w, int h) {
        // Whenever the keyboard is shown or hidden, the layout's padding is reset to zero.
        mLayout.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null)
            mTimer.cancel();
        super.onDestroy();
    }
}
