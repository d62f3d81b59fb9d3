/*
 * Shows the privacy agreement from a bundled HTML asset in a WebView with JavaScript on, beside a
 * checkbox that starts checked. The activity is added to the page under the name javatojs.
 * getPrivate supplies the agreement text: the privacy entry of the settings JSON in the wuhanfund
 * preferences if that is non-empty, else the user_private string resource. Submit closes the
 * screen only while the box is checked; otherwise a dialog asks the user to tick it.
 */
package com.galdefen.whgjj.window;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.PrivacyAgreement;

import org.json.JSONObject;

public class UserPrivateActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView title_txt;
	private WebView webView;
	private Button btnSubmit;

	private PrivacyAgreement agreementInfo;
	private CheckBox agree;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initParams() {
		// load can return null, and a new blank PrivacyAgreement is used instead.
		agreementInfo = PrivacyAgreement.load();
		if (agreementInfo == null) {
			agreementInfo = new PrivacyAgreement();
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_login_privacy_layout);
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
		title_txt.setText(R.string.fund_reg_txt_question);
		webView = (WebView) findViewById(R.id.webview1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "javatojs");
		webView.loadUrl("file:///android_asset/www/private.html");

		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		agree = (CheckBox) findViewById(R.id.agree);
		agree.setChecked(true);
		agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			if (agree.isChecked()) {
				finish();
			} else {
				popInfoDialog("请勾选以确认本注册协议");
			}
			break;
		}
	}

	/**
	 * Falls back to the resource text in every case where no override is found, e.g. settings of
	 * {} give an empty privacy value and so the resource.
	 */
	public String getPrivate() {
		String privateText = getResources().getString(R.string.user_private);
		try {
			String settingsJson = this.getSharedPreferences("wuhanfund",
					MODE_PRIVATE).getString("settings", "");
			// An empty or missing preference skips JSON parsing entirely.
			if (!TextUtils.isEmpty(settingsJson)) {
				settingsJson = new JSONObject(settingsJson).optString(
						"privacy", "");
				if (!TextUtils.isEmpty(settingsJson)) {
					privateText = settingsJson;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return privateText;
	}
}
