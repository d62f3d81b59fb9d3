/*
 * Hosts the app's main screen: four bottom text tabs, three of which swap fragments into the
 * details container, while the fourth opens either the login screen or another activity depending
 * on whether a user id is stored. On creation it loads the stored user, wires the tabs, selects
 * the first tab and registers a receiver for login, update and logout broadcasts that pushes the
 * current user into whichever fragments exist. When launched with auto-login extras, it runs a
 * background account check or registration and, on success, saves the user, broadcasts a login and
 * starts the login service. Back on any other tab returns to the first; two backs within two
 * seconds on the first end the process.
 */
package com.galdefen.whgjj.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.whgjj.Constants;
import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseMenuActivity;
import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.service.LoginService;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.util.SystemUtil;
import com.galdefen.whgjj.window.fragment.HostAccountFragment;
import com.galdefen.whgjj.window.fragment.HostBuffetFragment;
import com.galdefen.whgjj.window.fragment.HostBusinessFragment;
import com.galdefen.whgjj.window.fragment.HostNewsFragment;

import java.security.SecureRandom;

public class MainHostActivity extends BaseMenuActivity implements View.OnClickListener {
	private static final String TAG = "MainActivity";
	
	private TextView mTxtXWDT, mTxtZHCX, mTxtZZFW, mTxtYWBL;

	/**
	 * Time in milliseconds of the last back press on the first tab; starting at 0 makes the first
	 * press always show the toast, since the gap from 0 exceeds 2000.
	 */
	private long exitTime = 0;
	/**
	 * Id last passed to switchFragment, including 3, which shows no fragment; onKeyDown reads it
	 * to decide whether back returns to the first tab.
	 */
	private int index;

	HostNewsFragment newsFragment;
	HostBuffetFragment buffetFragment;
	HostAccountFragment accountFragment;
	HostBusinessFragment businessFragment;
	/**
	 * Fragment now shown in the details container; it is null until the first switch, which is why
	 * the add branches check it before hiding.
	 */
	Fragment mCurrFragment;
	private FrameLayout details;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private Resources resources;
	MyReceiver myReceiver;

	UserInfo userinfo;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.fund_main_host_layout);

		resources = getResources();
		initParams();
		findView();

		// The manager must be set before the performClick below, because that click runs
		// switchFragment, which begins a transaction on it; findView and initParams likewise must
		// run first to supply the tab view and the user.
		fragmentManager = getSupportFragmentManager();
		setMenuSwipeEnabled(false);

		mTxtXWDT.performClick();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.USER_LOGIN);
		filter.addAction(Constants.UPDATE_BROADCAST);
		filter.addAction(Constants.USER_LOGOUT);
		myReceiver = new MyReceiver();
		// Registered before the auto-login task starts, so the USER_LOGIN broadcast that task
		// sends reaches this activity's receiver; it is unregistered in onDestroy.
		this.registerReceiver(myReceiver, filter);
		
		String mData = this.getIntent().getStringExtra("mData");
		String signData = this.getIntent().getStringExtra("signData");
		// Auto-login runs if either extra is non-empty, and the stored user is cleared first; only
		// mData is parsed, so a launch with just signData makes split throw and ends in the catch
		// below.
		if (!TextUtils.isEmpty(mData) || !TextUtils.isEmpty(signData)) {
			UserInfo.clear();
			try {
				// mData is split on literal pipes and fields 1, 3 and 4 are used: for "a|b|c|d|e",
				// idno is b, mobile is d and acctno is e; fields 0 and 2 are ignored, and fewer
				// than five fields throws an index error caught below.
				String[] data = mData.split("\\|");
				String idno = data[1];
				String mobile = data[3];
				String acctno = data[4];
				new CheckAccountTask(mobile, idno, acctno).execute();
			} catch (Exception e) {
				e.printStackTrace();
				// Any parsing failure only shows this toast; the stored user has already been
				// cleared by this point.
				Toast.makeText(this, "客户自动登录信息格式错误，需为HKB|42xxxxxxx000|200022xxx|1388xxxxxx|8xxxxxxxx", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Checks the account off the UI thread and, if that fails, registers it there too;
	 * onPostExecute then takes whichever result succeeded and performs the login steps on the UI
	 * thread.
	 */
	private class CheckAccountTask extends AsyncTask<Void, Void, UserInfo> {
		String mobile;
		String idno;
		String acctno;
		/**
		 * Registration result, written in doInBackground and read in onPostExecute; it stays null
		 * when the check succeeded.
		 */
		BaseInfo info;

		public CheckAccountTask(String mobile, String idno, String acctno) {
			this.mobile = mobile;
			this.idno = idno;
			this.acctno = acctno;
		}

		@Override
		public UserInfo doInBackground(Void... params) {
			UserInfo result = MainManager.checkAccount(mobile, idno);
			// 校验不成功时在后台线程注册，密码随机
			if (!StringUtil.isSucc(result)) {
				// The password is a random 64-bit value written as unsigned hex of up to 16 digits
				// without leading zeros, e.g. 255 becomes ff.
				info = MainManager.Register(acctno, mobile, Long.toHexString(new SecureRandom().nextLong()), idno, "", "", SystemUtil.getDeviceId(MainHostActivity.this));
			}
			return result;
		}

		@Override
		public void onPostExecute(UserInfo result) {
			// A successful check wins; the registration result is looked at only when the check
			// failed.
			if (StringUtil.isSucc(result)) {
				result.save();
				sendBroadcast(new Intent(Constants.USER_LOGIN));
				startService(new Intent(MainHostActivity.this, LoginService.class));
			}else{
				UserInfo registered = new UserInfo();
				// If Register returned something other than a UserInfo, including null, a fresh
				// UserInfo with status "0" is tested instead.
				if(info instanceof UserInfo){
					registered = (UserInfo) info;
				}else{
					registered.setsStatus("0");
				}
				if(StringUtil.isSucc(registered)){
					registered.save();
					sendBroadcast(new Intent(Constants.USER_LOGIN));
					startService(new Intent(MainHostActivity.this, LoginService.class));
				}else{
					// On failure only the in-memory user is replaced with an empty one; no
					// broadcast is sent and the service is not started.
					showToast("客户自动登录失败");
					userinfo = new UserInfo();
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws, so the two calls must stay matched.
		this.unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	/**
	 * Guarantees userinfo is non-null, which switchFragment(3) relies on when it reads the user
	 * id.
	 */
	private void initParams() {
		userinfo = UserInfo.load();
		if(userinfo == null)
			userinfo = new UserInfo();
	}

	private void findView() {
		mTxtXWDT = (TextView) findViewById(R.id.txt_xwdt);
		mTxtZHCX = (TextView) findViewById(R.id.txt_zhcx);
		mTxtZZFW = (TextView) findViewById(R.id.txt_zzfw);
		mTxtYWBL = (TextView) findViewById(R.id.txt_ywbl);
		details = (FrameLayout) findViewById(R.id.details);
		mTxtXWDT.setOnClickListener(this);
		mTxtZHCX.setOnClickListener(this);
		mTxtZZFW.setOnClickListener(this);
		mTxtYWBL.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tabs for ids 0 to 2 recolor all three styled tabs and swap each icon between its
		// selected and plain drawable before switching; the fourth tab changes no styling and only
		// calls switchFragment(3).
		switch (v.getId()) {
		case R.id.txt_xwdt:
			mTxtXWDT.setTextColor(getResources().getColor(R.color.app_color_nor));
			mTxtZHCX.setTextColor(getResources().getColor(R.color.black));
			mTxtZZFW.setTextColor(getResources().getColor(R.color.black));
			Drawable img_on = getResources().getDrawable(R.drawable.fund_host_bottom_xwdt_s);
			// / 这一步必须要做,否则不会显示.
			img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
			mTxtXWDT.setCompoundDrawables(null, img_on, null, null);
			Drawable img_off = getResources().getDrawable(R.drawable.fund_host_bottom_zhcx);
			// / 这一步必须要做,否则不会显示.
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mTxtZHCX.setCompoundDrawables(null, img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.fund_host_bottom_zzfw);
			// / 这一步必须要做,否则不会显示.
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mTxtZZFW.setCompoundDrawables(null, img_off, null, null);

			switchFragment(0);
			break;
		case R.id.txt_zhcx:
			mTxtXWDT.setTextColor(getResources().getColor(R.color.black));
			mTxtZHCX.setTextColor(getResources().getColor(R.color.app_color_nor));
			mTxtZZFW.setTextColor(getResources().getColor(R.color.black));
			Drawable img_off1 = getResources().getDrawable(R.drawable.fund_host_bottom_xwdt);
			// / 这一步必须要做,否则不会显示.
			img_off1.setBounds(0, 0, img_off1.getMinimumWidth(), img_off1.getMinimumHeight());
			mTxtXWDT.setCompoundDrawables(null, img_off1, null, null);
			Drawable img_on2 = getResources().getDrawable(R.drawable.fund_host_bottom_zhcx_s);
			// / 这一步必须要做,否则不会显示.
			img_on2.setBounds(0, 0, img_on2.getMinimumWidth(), img_on2.getMinimumHeight());
			mTxtZHCX.setCompoundDrawables(null, img_on2, null, null);
			img_off1 = getResources().getDrawable(R.drawable.fund_host_bottom_zzfw);
			// / 这一步必须要做,否则不会显示.
			img_off1.setBounds(0, 0, img_off1.getMinimumWidth(), img_off1.getMinimumHeight());
			mTxtZZFW.setCompoundDrawables(null, img_off1, null, null);

			switchFragment(1);
			break;
		case R.id.txt_zzfw:
			mTxtXWDT.setTextColor(getResources().getColor(R.color.black));
			mTxtZHCX.setTextColor(getResources().getColor(R.color.black));
			mTxtZZFW.setTextColor(getResources().getColor(R.color.app_color_nor));
			Drawable img_off2 = getResources().getDrawable(R.drawable.fund_host_bottom_xwdt);
			// / 这一步必须要做,否则不会显示.
			img_off2.setBounds(0, 0, img_off2.getMinimumWidth(), img_off2.getMinimumHeight());
			mTxtXWDT.setCompoundDrawables(null, img_off2, null, null);
			img_off2 = getResources().getDrawable(R.drawable.fund_host_bottom_zhcx);
			// / 这一步必须要做,否则不会显示.
			img_off2.setBounds(0, 0, img_off2.getMinimumWidth(), img_off2.getMinimumHeight());
			mTxtZHCX.setCompoundDrawables(null, img_off2, null, null);
			Drawable img_on22 = getResources().getDrawable(R.drawable.fund_host_bottom_zzfw_s);
			// / 这一步必须要做,否则不会显示.
			img_on22.setBounds(0, 0, img_on22.getMinimumWidth(), img_on22.getMinimumHeight());
			mTxtZZFW.setCompoundDrawables(null, img_on22, null, null);
			
			switchFragment(2);
			break;
		case R.id.txt_ywbl:
			switchFragment(3);
			break;
		}
	}

	/**
	 * Shows fragment id 0 (news), 1 (account) or 2 (buffet) in the details container, creating
	 * each on first use and keeping it afterwards; id 3 opens an activity instead and leaves
	 * mCurrFragment unchanged. The extra args are not read.
	 */
	public void switchFragment(int id, int... args) {
		index = id;
		
		if (id == 0) {
			if (newsFragment == null) {
				newsFragment = new HostNewsFragment();
			}

			fragmentTransaction = fragmentManager.beginTransaction();
			// First display adds the fragment and hides the previous one; later displays only hide
			// and show, so each fragment keeps its state across tab changes.
			if (!newsFragment.isAdded()) {
				if (mCurrFragment != null) {
					fragmentTransaction.hide(mCurrFragment);
				}
				fragmentTransaction.add(R.id.details, newsFragment).commit();

			} else {
				// Reselecting the tab already shown hides and shows the same fragment in one
				// transaction, leaving it visible.
				fragmentTransaction.hide(mCurrFragment).show(newsFragment).commit();
			}
			mCurrFragment = newsFragment;

		} else if (id == 2) {
			if (buffetFragment == null) {
				buffetFragment = new HostBuffetFragment();
			}

			fragmentTransaction = fragmentManager.beginTransaction();
			if (!buffetFragment.isAdded()) {
				if (mCurrFragment != null) {
					fragmentTransaction.hide(mCurrFragment);
				}
				fragmentTransaction.add(R.id.details, buffetFragment).commit();

			} else {
				fragmentTransaction.hide(mCurrFragment).show(buffetFragment).commit();
			}
			mCurrFragment = buffetFragment;

		} else if (id == 1) {
			if (accountFragment == null) {
				accountFragment = new HostAccountFragment();
			}

			fragmentTransaction = fragmentManager.beginTransaction();
			if (!accountFragment.isAdded()) {
				if (mCurrFragment != null) {
					fragmentTransaction.hide(mCurrFragment);
				}
				fragmentTransaction.add(R.id.details, accountFragment).commit();

			} else {
				fragmentTransaction.hide(mCurrFragment).show(accountFragment).commit();
			}
			mCurrFragment = accountFragment;

		}else if (id == 3) {
			// With no stored user id the login screen opens; otherwise the reservation screen
			// opens.
			if(StringUtil.isEmpty(userinfo.getUserid()))
				jumpToActivity(LoginActivity.class);
			else
				jumpToActivity(ReservationHostActivity.class);

		}
	}

	//捕获返回键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is always consumed by returning true; other keys return the superclass result.
		boolean isExited = true;
		 switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// On any tab other than the first, including after id 3, back only selects the first
			// tab through its click handler.
			if(index != 0){
				mTxtXWDT.performClick();
			}else{
				// Example: a first press at 10000 ms shows the toast and stores 10000; a second at
				// 11500 ms is 1500 apart, within 2000, so the process exits; at 12500 ms it would
				// toast again and restart the window.
				if (System.currentTimeMillis() - exitTime > 2000) {
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					System.exit(0);
				}
			}
			break;

		default:
			 isExited =  super.onKeyDown(keyCode, event);
			break;
		}
		return isExited;
	}
	
	/**
	 * Runs on the main thread while registered, so it can update fields and fragments directly;
	 * fragments that were never created are skipped.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			CCLog.e("ccqx", "onReceive");
			 if (Constants.USER_LOGIN.equals(intent.getAction())) {
				 // Login reloads the saved user, which the auto-login task saves just before
				 // broadcasting, and hands it to mRightFrag and the two fragments that take user
				 // info.
				 userinfo = UserInfo.load();
				 if(mRightFrag != null)
					 mRightFrag.setInfo(userinfo);
				 
				 if(accountFragment != null)
					 accountFragment.setInfo(userinfo);
				 if(buffetFragment != null)
					 buffetFragment.setInfo(userinfo);
					
			}else if (Constants.UPDATE_BROADCAST.equals(intent.getAction())) {
				if(mRightFrag != null)
					mRightFrag.setCount();
			}else if (Constants.USER_LOGOUT.equals(intent.getAction())) {
				// Logout replaces the user with an empty one rather than reloading, and leaves
				// mRightFrag untouched.
				userinfo = new UserInfo();
				 if(accountFragment != null)
					 accountFragment.setInfo(userinfo);
				 if(buffetFragment != null)
					 buffetFragment.setInfo(userinfo);
				
			}
		}
	};
}
