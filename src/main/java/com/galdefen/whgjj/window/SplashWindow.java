/*
 * Schedules a single delayed jump from the splash to the main screen and cancels it if the splash
 * is destroyed first.
 */
package com.galdefen.whgjj.window;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.service.LoginService;

/**
 * 启动界面：显示片刻后进入主界面 MainHostActivity。已保存用户时启动 LoginService，
 * 它发出的登录广播让主界面的右侧菜单按该用户连通。
 */
public class SplashWindow extends BaseActivity {
	/**
	 * Milliseconds to wait before leaving the splash.
	 */
	private static final int SPLASH_TIME = 2000;

	private Handler handler = new Handler();

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_splash_layout);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Opens the main screen, then starts the service only for a saved user, then
				// finishes so that the back key doesn't return to the splash.
				jumpToActivity(MainHostActivity.class);
				if (UserInfo.load() != null)
					startService(new Intent(SplashWindow.this, LoginService.class));
				finish();
			}
		}, SPLASH_TIME);
	}

	@Override
	public void onDestroy() {
		// Drops the pending Runnable so that leaving the splash early doesn't open the main screen
		// later.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
