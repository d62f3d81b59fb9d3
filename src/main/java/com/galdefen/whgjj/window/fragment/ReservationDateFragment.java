/*
 * Lets the user pick a reservation date and enter a remark, then reports step 3 to the host with
 * the date as formatted text and the remark. The remark field is prefilled from the JSON stored
 * under settings in the wuhanfund shared preferences. On submit prepare() runs first; if it
 * throws, its message goes to the host's popInfoDialog and nothing is reported. The host must be a
 * BaseActivity, which serves both as IBaseActivity for the dialog and as FragmentCallBack.
 */
package com.galdefen.whgjj.window.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.base.IBaseActivity;
import com.galdefen.whgjj.customcomponent.MyDateWidget;
import com.galdefen.whgjj.listener.FragmentCallBack;
import com.galdefen.whgjj.util.DateUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationDateFragment extends Fragment implements	View.OnClickListener {

	Activity mActivity;
	MyDateWidget mCustomDate;
	EditText mEditRemark;
	/**
	 * Date last submitted from this instance; it is null until the first submit.
	 */
	Date currDate;
	IBaseActivity iActivity = null;

	public static ReservationDateFragment newInstance() {
		return new ReservationDateFragment();
	}

	FragmentCallBack fragmentCallBack = null;// 回调本次activity的fragment的方法

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		// The same host object is cast twice, once for popInfoDialog and once for callbackFun1; a
		// host that is not a BaseActivity throws ClassCastException here.
		this.iActivity = (BaseActivity) activity;
		this.fragmentCallBack = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_reservation_date,
				container, false);
		
		setTitle(view);
		mCustomDate = (MyDateWidget) view.findViewById(R.id.custom_date);
		mEditRemark = (EditText) view.findViewById(R.id.edit_remark);
		
		Button mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
		mBtnSubmit.setText(R.string.normal_define);
		mBtnSubmit.setOnClickListener(this);

		// Hands the widget the last submitted date, so a view rebuilt on this instance shows it
		// again.
		mCustomDate.setSelected(currDate);
		mCustomDate.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 1000);
		
		
		SharedPreferences preferences = mActivity.getSharedPreferences("wuhanfund", Context.MODE_PRIVATE);
		String str = preferences.getString("settings", "");
		// An empty string is the default when no settings are stored, so parsing is skipped. If
		// the stored text is not valid JSON, the exception is printed and the remark keeps the
		// layout's text. A settings object without reservationRemark sets an empty remark.
		if(!"".equals(str)){
			try {
				JSONObject jo = new JSONObject(str);
				mEditRemark.setText(jo.optString("reservationRemark",""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	void setTitle(View view) {
		Button back = (Button) view.findViewById(R.id.btn_back);
		TextView title = (TextView) view.findViewById(R.id.title_txt);
		back.setOnClickListener(this);
		title.setText(R.string.fund_reservation_skyy_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			mActivity.finish();
			break;
		
		case R.id.btn_submit:
			try {
				prepare();
			} catch (Exception e) {
				e.printStackTrace();
				iActivity.popInfoDialog(e.getMessage());
				// Leaving the switch here skips the callback, so the host is not told to move on
				// when prepare() fails.
				break;
			}
			
			
			// Kept in the field before formatting so a later onCreateView can restore it.
			currDate = mCustomDate.getSelected();
			
			Bundle bundle = new Bundle();
			bundle.putInt("step", 3);
			// The date goes to the host as text in DateUtil.dateFormatYMD format under the "date"
			// key, the remark under "remark".
			bundle.putString("date", DateUtil.getStringByFormat(currDate, DateUtil.dateFormatYMD));
			bundle.putString("remark", mEditRemark.getText().toString());
			fragmentCallBack.callbackFun1(bundle);
			
			break;
		}

	}


	void prepare() throws Exception{
		mEditRemark.getText().toString();
	}
}
