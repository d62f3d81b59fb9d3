/*
 * Shows one of four fixed web pages chosen by the string resource id passed as the "moduleId"
 * extra. That same id supplies the title text. findViews sets up the WebView and loads the page,
 * so it needs initParams to have read moduleId first. Links stay inside the WebView, and both the
 * back button and the hardware back key walk the page history before closing.
 */
package com.galdefen.whgjj.window;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;

public class BuffetWebviewActivity extends BaseActivity implements
		View.OnClickListener {
	private WebView webView;
	private TextView title_txt;
	private int moduleId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initParams() {
		// Callers must pass a valid string resource id. With the default 0, getString in findViews
		// throws Resources.NotFoundException.
		moduleId = getIntent().getIntExtra("moduleId", 0);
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
		webView = (WebView) findViewById(R.id.webview1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: links open the dialer and http or https links load in this WebView. Because
				// true is always returned, links with any other scheme do nothing.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));

					startActivity(intent);
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				}
				return true;
			}
		});

		String url = "";
		String title = getResources().getString(moduleId);
		title_txt.setText(title);

		// Any moduleId other than these four leaves url empty.
		if (moduleId == R.string.fund_buffet_bszn_title) {
			url = "https://www.fund-center.example/whgjj/app/jsp/lawguide.jsp";
		} else if (moduleId == R.string.fund_buffet_wdzn_title) {
			url = "https://www.fund-center.example/whgjj/app/jsp/locationsguidelist.jsp";
		} else if (moduleId == R.string.fund_buffet_dkll_title) {
			url = "https://www.fund-center.example/whgjj/app/jsp/loaninterestrates.jsp";
		} else if (moduleId == R.string.fund_buffet_mcjs_title) {
			url = "https://www.fund-center.example/whgjj/app/jsp/nameresolutionlist.jsp";
		}
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// The back button goes back one page while there is history and only closes the screen
			// when there is none, the same as onKeyDown does for the hardware key.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				this.finish();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
