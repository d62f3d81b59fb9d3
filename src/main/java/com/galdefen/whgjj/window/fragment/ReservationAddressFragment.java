/*
 * Shows the saved list of reservation branches and reports step 2 to the host activity when one is
 * tapped. On attach it loads the branch list, falling back to an empty list, and the view binds
 * that list to a ListView through ListReservationBranchAdapter. A tap sends a Bundle with the
 * branch id and name under add_id and add_name through FragmentCallBack.callbackFun1. The host
 * must be a BaseActivity, because onAttach casts it.
 */
package com.galdefen.whgjj.window.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.ListReservationBranchAdapter;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.ReservationBranchList;
import com.galdefen.whgjj.listener.FragmentCallBack;

/**
 * 业务地点
 */
public class ReservationAddressFragment extends Fragment implements View.OnClickListener{

	ListReservationBranchAdapter adapter;
	Activity mActivity;
	public static ReservationAddressFragment newInstance(){
		return new ReservationAddressFragment();
	}
	
	FragmentCallBack fragmentCallBack = null;//回调本次activity的fragment的方法
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity=activity;
		this.fragmentCallBack = (BaseActivity)activity;
		// Loaded here and not in onCreateView: the framework calls onAttach first, so branchList
		// is set before the adapter reads getBeans(). A null load becomes an empty list, so the
		// screen shows no rows instead of failing on null.
		branchList = ReservationBranchList.load();
		if(branchList==null){
			branchList = new ReservationBranchList();
		}
	}

	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
        View view = inflater.inflate(R.layout.universal_listview_layout,  
                container, false);  
        setTitle(view);
        ListView mlist=(ListView) view.findViewById(R.id.listview);
		adapter=new ListReservationBranchAdapter(mActivity,branchList.getBeans());
		mlist.setAdapter(adapter);
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle=new Bundle();
				bundle.putInt("step", 2);
				// Both values are read from the adapter row at the tapped position, so the id and
				// name describe the same branch.
				bundle.putString("add_id", adapter.getItem(position).getId());
				bundle.putString("add_name", adapter.getItem(position).getName());
				fragmentCallBack.callbackFun1(bundle);
			}
		});
        return view;  
    }                 
	/*获取预约业务地点*/
	ReservationBranchList branchList ;
	
	void setTitle(View view){
		Button back=(Button) view.findViewById(R.id.btn_back);
		TextView title = (TextView) view.findViewById(R.id.title_txt);
		back.setOnClickListener(this);
		title.setText(R.string.fund_reservation_ywblwd_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back closes the whole host activity, not just this fragment.
			mActivity.finish();
			break;
		default:
			break;
		}
		
	}
}
