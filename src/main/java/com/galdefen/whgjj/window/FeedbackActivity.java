/*
 * Lets the user write and send a feedback message, or view an earlier one read-only when a
 * FeedbackBean arrives under the intent extra "bean". Submitting checks that the text is not
 * empty, then starts FeedbackTask off the UI thread and shows a loading dialog. The task's result
 * comes back to onSubmitFinished on the UI thread. That method closes the dialog and, on success,
 * records the message in FeedbackList with the current time before closing the screen.
 */
package com.galdefen.whgjj.window;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.FeedbackBean;
import com.galdefen.whgjj.bean.FeedbackList;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.util.DateUtil;
import com.galdefen.whgjj.util.StringUtil;

/**
 * 意见反馈界面
 * 
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener
{

	EditText feedbackContent;
	Button submit;
	UserInfo userInfo;
	FeedbackBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// An incoming bean turns the screen into a read-only view: the text is filled in, editing
		// is turned off and submit is hidden.
		if (bean != null)
		{
			feedbackContent.setText(bean.getContent());
			feedbackContent.setEnabled(false);
			submit.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initParams()
	{
		userInfo = UserInfo.load();
		// Falling back to an empty UserInfo lets FeedbackTask read mobile, username and email
		// without a null check.
		if (userInfo == null)
		{
			userInfo = new UserInfo();
		}
		this.bean = (FeedbackBean) getIntent().getSerializableExtra("bean");
	}

	@Override
	protected void setLayout()
	{
		setContentView(R.layout.fund_feedback_layout);
	}

	@Override
	protected void setTitle()
	{
		Button btn_other = (Button) findViewById(R.id.btn_other);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);

		btn_back.setVisibility(View.VISIBLE);
		btn_other.setVisibility(View.INVISIBLE);

		btn_back.setOnClickListener(this);
		title_txt.setText(R.string.fund_setting_feedback);
	}

	@Override
	protected void findViews()
	{
		feedbackContent = (EditText) findViewById(R.id.edit_content);
		submit = (Button) findViewById(R.id.btn_submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_submit:
				onSubmit();
				break;
			default:
				break;
		}
	}

	private void onSubmit()
	{
		String content = feedbackContent.getText().toString();
		if (StringUtil.isEmpty(content))
		{
			popInfoDialog("请填写您的宝贵建议！");
			return;
		}
		else
		{
			// The task runs in the background, and the loading dialog shown here is dismissed in
			// onSubmitFinished.
			new FeedbackTask(content).execute();
			popLoadingDialog("", "提交中。。。");
		}
	}

	private void onSubmitFinished(boolean succ)
	{
		// The field is read again rather than keeping the submitted text, so the stored entry is
		// whatever the field holds when the reply arrives.
		String content = feedbackContent.getText().toString();
		dismissLoadingDialog();
		if (succ)
		{
			popInfoDialog("谢谢您的宝贵意见，我们将尽快做出反馈！");
			FeedbackList.add(new FeedbackBean(content, DateUtil
					.getCurrentDate(DateUtil.dateFormatYMDHM)));
			finish();
		}
		else
		{
			popInfoDialog("提交失败，请稍后再试");
		}
	}

	private class FeedbackTask extends AsyncTask<Void, Void, BaseInfo>
	{
		String content;

		public FeedbackTask(String content)
		{
			this.content = content;
		}

		@Override
		public BaseInfo doInBackground(Void... params)
		{
			// Sends the text, the current epoch milliseconds as a decimal string, and the user's
			// mobile, username and email.
			BaseInfo result = MainManager.feedBack(content,
					System.currentTimeMillis() + "", userInfo.getMobile(),
					userInfo.getUsername(), userInfo.getEmail());
			return result;
		}

		@Override
		public void onPostExecute(BaseInfo result)
		{
			boolean succ = true;
			// Any result that StringUtil.isSucc rejects counts as a failed submit.
			if (!StringUtil.isSucc(result))
			{
				succ = false;
			}
			onSubmitFinished(succ);
		}
	}
}
