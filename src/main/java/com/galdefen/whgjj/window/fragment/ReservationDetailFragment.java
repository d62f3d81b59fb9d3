/*
 * Shows a reservation's name, date, address, type and number and reports step 5 to the host when
 * the submit button is tapped. newInstance packs the five values into a JSON string held by an
 * ARResponse. onAttach fetches the field table from ReservationBuz, and onCreateView hands the
 * table and response to CJRow together with the row layout and its two view ids. The host activity
 * must be a BaseActivity.
 */
package com.galdefen.whgjj.window.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.buz.ReservationBuz;
import com.galdefen.whgjj.customcomponent.CJRow;
import com.galdefen.whgjj.dic.impl.Table;
import com.galdefen.whgjj.listener.FragmentCallBack;

import org.json.JSONObject;

public class ReservationDetailFragment extends Fragment implements View.OnClickListener{

	CJRow cjrow;//布局在这里
	/**
	 * Created only in newInstance; setARResponse writes into it, so it works only on instances
	 * made by newInstance.
	 */
	ARResponse response;
	Activity mActivity;
	Table table;
	/**
	 * Builds the data as a JSON string with %s; each value goes in as a quoted JSON string, so a
	 * double quote or backslash in it stays part of the value.
	 */
	public static ReservationDetailFragment newInstance(String name,String date,String address,String type,String num){
		ReservationDetailFragment f=new ReservationDetailFragment();
		f.response=new ARResponse();
		// With name Li and num 7 the text becomes {"data":{"name":"Li",…,"number":"7"}}, one key
		// per argument in this order.
		f.response.setResponse(String.format("{\"data\":{\"name\":%s,\"date\":%s,\"address\":%s,\"type\":%s,\"number\":%s}}",
				JSONObject.quote(name),
				JSONObject.quote(date),
				JSONObject.quote(address),
				JSONObject.quote(type),
				JSONObject.quote(num)));
		return f;
	}
	
	/**
	 * Replaces the data after creation; this fragment passes response to CJRow only in
	 * onCreateView, so a view that is already built is not refilled from here.
	 */
	public void setARResponse(String name,String date,String address,String type,String num){
		response.setResponse(String.format("{\"data\":{\"name\":%s,\"date\":%s,\"address\":%s,\"type\":%s,\"number\":%s}}",
				JSONObject.quote(name),
				JSONObject.quote(date),
				JSONObject.quote(address),
				JSONObject.quote(type),
				JSONObject.quote(num)));
	}
	
	FragmentCallBack fragmentCallBack = null;//回调本次activity的fragment的方法
	/**
	 * Ids of two views inside the cj_plan row layout, passed to CJRow.setData together with that
	 * layout.
	 */
	int []mTo={ (R.id.plan_item),(R.id.plan_item_detail)};
	int layout = R.layout.cj_plan;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity=activity;
		this.fragmentCallBack = (BaseActivity)activity;
		this.table=ReservationBuz.getReservationTable();
	}

	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
        View view = inflater.inflate(R.layout.fragment_reservation_yyxq_detail,  
                container, false);    
        setTitle(view);
        cjrow = (CJRow) view.findViewById(R.id.cjrow);
		Button mBtnSubmit=(Button) view.findViewById(R.id.btn_submit);
		mBtnSubmit.setText(R.string.normal_define);
		mBtnSubmit.setOnClickListener(this);
        // table was set in onAttach and response in newInstance, both before this runs.
        cjrow.setData(mActivity, table, response, layout, mTo);
        
        return view;  
    }                 
	void setTitle(View view){
		Button back=(Button) view.findViewById(R.id.btn_back);
		TextView title = (TextView) view.findViewById(R.id.title_txt);
		back.setOnClickListener(this);
		title.setText(R.string.fund_reservation_yyxq_title);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			mActivity.finish();
			break;
		case R.id.btn_submit:
			Bundle bundle = new Bundle();
			// Step 5 carries no other values.
			bundle.putInt("step", 5);
			fragmentCallBack.callbackFun1(bundle);
			break;
		}
	}
	
}
