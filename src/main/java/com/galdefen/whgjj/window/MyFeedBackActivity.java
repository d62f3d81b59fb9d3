/*
 * Lists locally saved feedback entries from FeedbackList and opens FeedbackActivity with the
 * tapped entry; the title bar offers only a back button that finishes the screen.
 */
package com.galdefen.whgjj.window;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.ListFeedBacjAdapter;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.FeedbackBean;
import com.galdefen.whgjj.bean.FeedbackList;
import com.galdefen.whgjj.bean.UserInfo;

/**
 * 我的反馈
 */
public class MyFeedBackActivity extends BaseActivity implements View.OnClickListener {

	private UserInfo userInfo;

	FeedbackList feedbackList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ListView mlist = (ListView) findViewById(R.id.listview);
		// feedbackList and the list view both come from methods onCreate never calls itself,
		// initParams and setLayout, so this relies on super.onCreate having run them.
		ListFeedBacjAdapter mAdapter = new ListFeedBacjAdapter(this, feedbackList.getBeans());
		mlist.setAdapter(mAdapter);
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The tapped entry is read from the row view's tag under R.id._dataobj rather than
				// by position, and travels in the bundle as "bean".
				bundle.putSerializable("bean", (FeedbackBean) view.getTag(R.id._dataobj));
				jumpToActivity(FeedbackActivity.class, bundle);
			}
		});

	}

	@Override
	protected void initParams() {
		// Each load falls back to a new empty object, so missing saved data yields an empty list
		// rather than a crash.
		userInfo = UserInfo.load();
		if (userInfo == null)
			userInfo = new UserInfo();
		feedbackList = FeedbackList.load();
		if (feedbackList == null)
			feedbackList = new FeedbackList();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.universal_listview_layout);
	}

	@Override
	protected void setTitle() {
		Button btn_other = (Button) findViewById(R.id.btn_other);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);

		btn_back.setVisibility(View.VISIBLE);
		// INVISIBLE hides the right button while it still takes its space in the title bar.
		btn_other.setVisibility(View.INVISIBLE);

		btn_back.setOnClickListener(this);
		title_txt.setText(R.string.fund_host_right_wdfk);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
