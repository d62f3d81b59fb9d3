/*
 * Shows a reservation's name, date, address and type and reports step 4 to the host when the
 * submit button is tapped. It follows the same path as ReservationDetailFragment: a JSON string in
 * an ARResponse, the reservation table from ReservationBuz, and CJRow to render them. Before that,
 * it marks the table's number field as not shown. The host activity must be a BaseActivity.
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

/**
 * 预约详情
 */
public class ReservationFormFragment extends Fragment implements View.OnClickListener{

	CJRow cjrow;//布局在这里
	ARResponse response;
	Activity mActivity;
	Table table;
	public static ReservationFormFragment newInstance(String name,String date,String address,String type){
		ReservationFormFragment f=new ReservationFormFragment();
		f.response=new ARResponse();
		// Each value is placed between quotes as given; with name Wang and type A the text becomes
		// {"data":{"name":"Wang",…,"type":"A"}}. There is no number key, matching the number field
		// hidden in onAttach.
		f.response.setResponse(String.format("{\"data\":{\"name\":\"%s\",\"date\":\"%s\",\"address\":\"%s\",\"type\":\"%s\"}}",
				name,
				date,
				address,
				type));
		return f;
	}
	
	/**
	 * Needs the response created by newInstance; this fragment passes it to CJRow only in
	 * onCreateView.
	 */
	public void setARResponse(String name,String date,String address,String type){
		response.setResponse(String.format("{\"data\":{\"name\":\"%s\",\"date\":\"%s\",\"address\":\"%s\",\"type\":\"%s\"}}",
				name,
				date,
				address,
				type));
	}
	
	FragmentCallBack fragmentCallBack = null;//回调本次activity的fragment的方法
	int []mTo={ (R.id.plan_item),(R.id.plan_item_detail)};
	int layout = R.layout.cj_plan;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity=activity;
		this.fragmentCallBack = (BaseActivity)activity;
		this.table=ReservationBuz.getReservationTable();
		// Runs on every attach, before onCreateView passes the table to CJRow. getField("number")
		// must find a field, or this line throws.
		this.table.getField("number").setCanShow(false);
	}

	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
        View view = inflater.inflate(R.layout.fragment_reservation_yyxq_detail,  
                container, false);    
        setTitle(view);
        cjrow = (CJRow) view.findViewById(R.id.cjrow);
		Button mBtnSubmit=(Button) view.findViewById(R.id.btn_submit);
		// The button keeps the text from the layout, unlike ReservationDetailFragment, which sets
		// normal_define.
		mBtnSubmit.setOnClickListener(this);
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
			// Step 4 carries no values of its own.
			bundle.putInt("step", 4);
			fragmentCallBack.callbackFun1(bundle);
			break;
		}
	}
}
