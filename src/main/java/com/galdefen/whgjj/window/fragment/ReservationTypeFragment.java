/*
 * Lists the reservation business types from the sp_yyywbl_array string array. Tapping one reports
 * step 1 to the host, with the chosen name under the type key. The array is read in onAttach and
 * shown through a plain ArrayAdapter that fills the text_content view of list_reservation_item.
 * The back button closes the host activity, which must be a BaseActivity.
 */
package com.galdefen.whgjj.window.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.listener.FragmentCallBack;

/**
 * 业务类型
 */
public class ReservationTypeFragment extends Fragment implements View.OnClickListener{

	String[] typeNames;
	Activity mActivity;
	public static ReservationTypeFragment newInstance(){
		return new ReservationTypeFragment();
	}
	
	FragmentCallBack fragmentCallBack = null;//回调本次activity的fragment的方法
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity=activity;
		this.fragmentCallBack = (BaseActivity)activity;
		// Read here so typeNames is ready before onCreateView builds the adapter from it.
		typeNames = activity.getResources().getStringArray(R.array.sp_yyywbl_array);
	}

	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
        View view = inflater.inflate(R.layout.universal_listview_layout,  
                container, false);  
    	setTitle(view);
    	ListView mlist=(ListView) view.findViewById(R.id.listview);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity,R.layout.list_reservation_item,R.id.text_content,typeNames);
		mlist.setAdapter(adapter);
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle=new Bundle();
				bundle.putInt("step", 1);
				// The adapter was built from this same array, so position indexes it directly;
				// tapping the third row sends typeNames[2].
				bundle.putString("type", typeNames[position]);
				fragmentCallBack.callbackFun1(bundle);
			}
		});
        return view;  
    }                 
	
	void setTitle(View view){
		Button back=(Button) view.findViewById(R.id.btn_back);
		TextView title = (TextView) view.findViewById(R.id.title_txt);
		back.setOnClickListener(this);
		title.setText(R.string.fund_reservation_ywbl_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Finishes the activity instead of going back a step.
			mActivity.finish();
			break;
		default:
			break;
		}
		
	}



}
