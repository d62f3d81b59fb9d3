/*
 * Lets the user submit a message together with their name and email. initParams builds an
 * ARResponse from the saved user, and prepare overwrites its name and email just before sending.
 * ConsultTask sends the content with those values; onSubmitFinished then closes the loading
 * dialog. On success it also records a ZxlyBean in ZxlyList under the id returned by the server
 * and closes the screen; on failure it shows a dialog.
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
import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.bean.ZxlyBean;
import com.galdefen.whgjj.bean.ZxlyList;
import com.galdefen.whgjj.buz.BuffetBuz;
import com.galdefen.whgjj.customcomponent.CJRow;
import com.galdefen.whgjj.dic.impl.Table;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.util.DateUtil;
import com.galdefen.whgjj.util.StringUtil;

/**
 * @Description 留言栏目
 */
public class BuffetZXLYActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set only from a successful ConsultTask result, just before onSubmitFinished stores it in the
	 * new ZxlyBean.
	 */
	private String beanId;
	CJRow cjRow;
	EditText feedbackContent;
	ARResponse response; 
	Button submit;
	int[] mTo = new int[]{
			R.id.plan_item
			,R.id.plan_item_detail
	};
	int layout = R.layout.cj_plan;
	int edit_layout = R.layout.cj_edittable;
	Table table;
	UserInfo userInfo;
	@Override
	protected void initParams() {
		userInfo = UserInfo.load();
		if (userInfo == null)
			userInfo = new UserInfo();
		table = BuffetBuz.getZXLYTable();
		String json = "{\"data\":{"
				+"\"name\":\""+userInfo.getUsername()+"\","
				+"\"email\":\""+userInfo.getEmail()+"\","
				+"\"telephone\":\""+userInfo.getMobile()+"\"}}";
		// A null username becomes an empty string. The "email" key starts out holding the mobile
		// number, and prepare later overwrites it with the email.
		String rsp = "{\"data\":{"
+ "\"name\":\"" + (userInfo.getUsername() == null ? "": userInfo.getUsername())
+ "\",\"email\":\"" + (userInfo.getMobile() == null ? "": userInfo.getMobile())
+ "\"}}";
		response = new ARResponse(rsp); 
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_buffet_zxly_layout);
	}

	@Override
	protected void setTitle() {
		Button btn_other = (Button) findViewById(R.id.btn_other);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		btn_back.setVisibility(View.VISIBLE);
		btn_other.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(this);
		title_txt.setText(R.string.fund_buffet_zxly_title);
	}

	@Override
	protected void findViews() {
		cjRow = (CJRow)findViewById(R.id.cjrow);
		feedbackContent = (EditText) findViewById(R.id.edit_content);
		submit = (Button) findViewById(R.id.btn_submit);
		submit.setOnClickListener(this);		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_submit:
			onSubmit();
			break;
		default:
			break;
		}		
	}
	/**
	 * @Description Click Submit button
	 */
	private void onSubmit() {
		// A failure in prepare is shown in a dialog and stops the submission before the content is
		// checked.
		try {
			prepare();
		} catch (Exception e) {
			e.printStackTrace();
			popInfoDialog(e.getMessage());
			return;
		}
		String content = feedbackContent.getText().toString();
		// Empty content sends no request.
		if (StringUtil.isEmpty(content)) {
			popInfoDialog("请填写您的宝贵建议！");
			return;
		}
		// The task's onPostExecute runs on the UI thread only after this method returns, so
		// dismissLoadingDialog always follows popLoadingDialog.
		new ConsultTask(content).execute();
		popLoadingDialog("", "提交中");
		
	}
	/**
	 * @Description After clicking Submit button, get the response from web server.
	 */
	private void onSubmitFinished(boolean succ) {
		// The content is read again when the reply arrives, so any text edited while waiting is
		// what gets stored locally.
		String content = feedbackContent.getText().toString();
		dismissLoadingDialog();
		if (succ) {
			// The local entry holds the server id, the content, the current time as year-month-day
			// hour-minute, and the user's mobile number.
			ZxlyList.add(new ZxlyBean(
					beanId, 
					content,
					DateUtil.getCurrentDate(DateUtil.dateFormatYMDHM),
					userInfo.getMobile()));
			finish();
		} else {
			popInfoDialog("提交失败，请稍后再试");
		}
	}

	/**
	 * @Description Prepare useful information.
	 */
	void prepare() throws Exception{
		// Both values are refreshed from the current UserInfo right before sending, replacing what
		// initParams wrote.
		response.update("name", userInfo.getUsername());
		response.update("email", userInfo.getEmail()); 
		response.getValue("name");
		response.getValue("email");

	}
	private class ConsultTask extends AsyncTask<Void, Void, BaseInfo> {
		String content;
		public ConsultTask(String content) {
			this.content = content;
		}
		public BaseInfo doInBackground(Void... params) {
			// Sends the content and the current time in milliseconds as a string, followed by the
			// name value in two argument positions and then the email value.
			return MainManager.consultBusiness(
					content, 
					System.currentTimeMillis()+"", 
					response.getValue("name"),
					response.getValue("name"), 
					response.getValue("email"));
		}
		public void onPostExecute(BaseInfo result) {
			boolean succ = true;
			// When the server reports failure, beanId keeps its previous value.
			if (!StringUtil.isSucc(result))  {
				succ = false;
			} else {
				beanId = result.getsData();
			}
			onSubmitFinished(succ);
		}
	
	}

}
