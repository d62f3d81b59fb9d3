/*
 * Shows the Q&A page in a WebView with JavaScript on and this activity added as javatojs. It loads
 * the same private.html asset as UserPrivateActivity, but here getPrivate returns the
 * user_question string. The back button is the only action and closes the screen.
 */
package com.galdefen.whgjj.window;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;

public class UserQuestionActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView title_txt;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initParams() {
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_buffet_webview_layout);
	}

	@Override
	protected void setTitle() {
		Button btn_other = (Button) findViewById(R.id.btn_other);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_other.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void findViews() {
		title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(R.string.fund_reg_txt_qa);
		webView = (WebView) findViewById(R.id.webview1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "javatojs");
		webView.loadUrl("file:///android_asset/www/private.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * Same method name as in UserPrivateActivity, but always returns the resource text with no
	 * preference lookup.
	 */
	public String getPrivate() {
		return getResources().getString(R.string.user_question);
	}

}
