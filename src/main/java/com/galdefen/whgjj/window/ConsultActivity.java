/*
 * Shows one consultation entry. When a ZxlyBean arrives in the launching intent under the extra
 * "bean", its question and reply fill two fields that cannot be edited, and the submit button is
 * hidden. The back button closes the screen.
 */
package com.galdefen.whgjj.window;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.bean.ZxlyBean;

/**
 * 咨询界面
 * 
 */
public class ConsultActivity extends BaseActivity implements View.OnClickListener
{

	EditText consultContent;
	Button submit;
	UserInfo userInfo;
	ZxlyBean bean;
	EditText consultReply;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate, so bean and the view fields must already be set by then.
		// With no bean, both fields stay empty and editable.
		if (bean != null)
		{
			consultContent.setText(bean.getContent());
			consultContent.setEnabled(false);
			submit.setVisibility(View.GONE);
			consultReply.setText(bean.getReply());
			consultReply.setEnabled(false);
		}
	}

	@Override
	protected void initParams()
	{
		userInfo = UserInfo.load();
		// With no stored user, an empty UserInfo is used instead, so later reads of userInfo never
		// meet null.
		if (userInfo == null)
		{
			userInfo = new UserInfo();
		}
		this.bean = (ZxlyBean) getIntent().getSerializableExtra("bean");
	}

	@Override
	protected void setLayout()
	{
		setContentView(R.layout.fund_consult_layout);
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
		title_txt.setText(R.string.fund_host_right_wdfk);
	}

	@Override
	protected void findViews()
	{
		consultContent = (EditText) findViewById(R.id.edit_content);
		submit = (Button) findViewById(R.id.btn_submit);
		submit.setOnClickListener(this);
		consultReply = (EditText) findViewById(R.id.edit_reply);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
		}
	}
}
