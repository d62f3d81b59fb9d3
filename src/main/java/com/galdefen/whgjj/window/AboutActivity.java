/*
 * Displays the about screen. setLayout loads the about layout, and setTitle sets up the shared
 * title bar: it shows the back button, which closes the activity, hides the other button and sets
 * the title; nothing else is wired.
 */
package com.galdefen.whgjj.window;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_about_layout);
	}
	
	@Override
	protected void setTitle() {
		Button btn_other = (Button)findViewById(R.id.btn_other);
		Button btn_back = (Button)findViewById(R.id.btn_back);
		TextView title_txt = (TextView)findViewById(R.id.title_txt);
		btn_back.setVisibility(View.VISIBLE);
		// INVISIBLE still reserves the button's space in the title bar, unlike GONE.
		btn_other.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(this);
		title_txt.setText(R.string.fund_setting_about);
	}
	
	@Override
	protected void findViews() {

	}
	
	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so no other id reaches this switch.
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
}
