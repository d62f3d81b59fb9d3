/*
 * Shows a list of link rows that CJRow builds from a Table and an ARResponse supplied by MainBuz.
 * Each row is drawn with the cj_plan layout into plan_item and plan_item_detail. Tapping a row
 * whose field is named url1, url2 or url3 opens the matching fixed web address in another app;
 * other field names do nothing. The back button closes the screen.
 */
package com.galdefen.whgjj.window;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.buz.MainBuz;
import com.galdefen.whgjj.customcomponent.CJRow;
import com.galdefen.whgjj.dic.IField;
import com.galdefen.whgjj.dic.impl.Field;
import com.galdefen.whgjj.dic.impl.Table;
import com.galdefen.whgjj.listener.CJRowListener;
import com.galdefen.whgjj.listener.ViewBinder;

/**
 * 链接界面
 * 
 */
public class LinkedActivity extends BaseActivity implements View.OnClickListener
{

	Table table;
	ARResponse response;
	CJRow cjrow;
	int[] mTo = { R.id.plan_item, R.id.plan_item_detail };
	int layout = R.layout.cj_plan;

	private TextView title_txt;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate, so table, response and cjrow must already be set. The
		// listeners are attached after the data.
		cjrow.setData(this, table, response, layout, mTo);
		initTop();
	}

	@Override
	protected void initParams()
	{
		// Both values come from MainBuz, not from the intent.
		table = MainBuz.getLinkedTable();
		response = MainBuz.getLinkedResponse();
	}

	@Override
	protected void setLayout()
	{
		setContentView(R.layout.fund_account_jbxx_layout);
	}

	@Override
	protected void setTitle()
	{
		Button btn_other = (Button) findViewById(R.id.btn_other);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_other.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void findViews()
	{
		title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText("链接");
		cjrow = (CJRow) findViewById(R.id.cjrow);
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

	void initTop()
	{
		cjrow.setCJRowListener(new CJRowListener()
		{
			@Override
			public boolean seedAction(int location, Field field, Object obj)
			{
				// The row and popup callbacks return false and take no action here.
				return false;
			}

			@Override
			public boolean popupWindowAction(IField field, Object obj)
			{
				return false;
			}

			@Override
			public boolean activityAction(Field field, Object obj)
			{
				// The three checks are separate ifs, and a name matches at most one of them. True
				// is returned for every field, matched or not.
				if (field.getFieldName().equals("url1"))
				{
					// ACTION_VIEW with a web address lets the system pick the app. startActivity
					// throws ActivityNotFoundException if no app can handle it.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://weibo.com/u/2804903640"));
					startActivity(intent);
				}
				if (field.getFieldName().equals("url2"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://t.qq.com/whgjjzx"));
					startActivity(intent);
				}
				if (field.getFieldName().equals("url3"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://www.whgjj.org.cn"));
					startActivity(intent);
				}
				return true;
			}
		});
		cjrow.setViewBinder(new ViewBinder()
		{
			@Override
			public boolean setViewValue(View view, Object data, int position,
					String from)
			{
				return false;
			}
		});
	}
}
