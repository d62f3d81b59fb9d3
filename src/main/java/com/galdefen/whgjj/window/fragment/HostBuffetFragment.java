/*
 * Shows the self-service screen: a seven-entry grid of titles and icons whose taps open a shared
 * web-view activity, a dedicated activity, or a phone call. Web-view entries pass the tapped
 * entry's title string resource as the "moduleId" extra, which lets one BuffetWebviewActivity
 * serve several entries. Only grid position 5 checks the saved user, sending it to LoginActivity
 * when no id is set. The screen reuses the account grid layout with its tip hidden, drives the
 * host's sliding menus from the title bar, and clears the child fragment manager by reflection on
 * detach.
 */
package com.galdefen.whgjj.window.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.GridAdapter;
import com.galdefen.whgjj.base.BaseMenuActivity;
import com.galdefen.whgjj.base.IBaseActivity;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.window.BuffetSSFWActivity;
import com.galdefen.whgjj.window.BuffetWebviewActivity;
import com.galdefen.whgjj.window.BuffetZXLYActivity;
import com.galdefen.whgjj.window.LoginActivity;

import java.lang.reflect.Field;

public class HostBuffetFragment extends Fragment implements View.OnClickListener {

	
	private IBaseActivity iActivity;
	private GridView mGridView;
	private Activity activity;
	
	private UserInfo userInfo;
	
	/**
	 * Titles in grid order. Positions 0 to 6 here match the switch cases in onItemClick and the
	 * icons in aTitleSrc, so all three must change together.
	 */
	private int[] aTitleTxt = {
			 R.string.fund_buffet_bszn_title 
			,R.string.fund_buffet_ssfw_title 
			,R.string.fund_buffet_wdzn_title 
			,R.string.fund_buffet_dkll_title 
			,R.string.fund_buffet_ddh_title 
			,R.string.fund_buffet_zxly_title 
			,R.string.fund_buffet_mcjs_title 

	};
	
	private int[] aTitleSrc = {
			R.drawable.fund_buffet_bszn_icon
			,R.drawable.fund_buffet_ssfw_icon
			,R.drawable.fund_buffet_wdzn_icon
			,R.drawable.fund_buffet_dkll_icon
			,R.drawable.fund_buffet_ddh_icon
			,R.drawable.fund_buffet_zxly_icon
			,R.drawable.fund_buffet_mcjs_icon
			
	};
	

	@Override
	public void onAttach(Activity activity) {
		iActivity = (IBaseActivity) activity;
		this.activity = activity;
		userInfo = UserInfo.load();
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		super.onAttach(activity);
	}

	public void setInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fund_fragment_host_account_layout, null);
		setTitle(view);
		
		mGridView = (GridView) view.findViewById(R.id.more_gv);
		
		GridAdapter adapter = new GridAdapter(getActivity(), aTitleTxt,
				aTitleSrc);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int index, long id) {
				// A bundle is created on every tap but is filled and passed only for web-view
				// entries; for example, position 3 puts moduleId =
				// R.string.fund_buffet_dkll_title.
				Bundle bundle = new Bundle();
				switch (index) {
				case 0:
					bundle.putInt("moduleId",
							R.string.fund_buffet_bszn_title);
					iActivity.jumpToActivity(BuffetWebviewActivity.class, bundle);
					break;
				case 1:
					iActivity.jumpToActivity(BuffetSSFWActivity.class);
					break;
				case 2:
					bundle.putInt("moduleId",
							R.string.fund_buffet_wdzn_title);
					iActivity.jumpToActivity(BuffetWebviewActivity.class, bundle);
					break;
				case 3:
					bundle.putInt("moduleId",
							R.string.fund_buffet_dkll_title);
					iActivity.jumpToActivity(BuffetWebviewActivity.class, bundle);
					break;
				case 4:
					// ACTION_CALL places the call at once instead of opening the dialler, and it
					// needs the CALL_PHONE permission; without that permission startActivity
					// throws a SecurityException.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:5550100"));
					startActivity(intent);
					break;
				case 5:
					// This is the only entry that requires login: an empty user id sends the tap
					// to LoginActivity and returns before BuffetZXLYActivity opens.
					if (StringUtil.isEmpty(userInfo.getUserid())) {
						iActivity.jumpToActivity(LoginActivity.class);
						return;
					}
					iActivity.jumpToActivity(BuffetZXLYActivity.class);
					break;
				case 6:
					bundle.putInt("moduleId",
							R.string.fund_buffet_mcjs_title);
					iActivity.jumpToActivity(BuffetWebviewActivity.class, bundle);
					break;
				default:
					break;
				}
				
			}
		});
		// The shared layout carries a txt_tip view, which this screen removes from the layout with
		// GONE so it leaves no blank space.
		view.findViewById(R.id.txt_tip).setVisibility(View.GONE);
		return view;
	}
	

	void setTitle(View view){
		View mLeft = view.findViewById(R.id.btn_back);
		View mRight = view.findViewById(R.id.btn_other);
		TextView mTitle = (TextView) view.findViewById(R.id.title_txt);
		mLeft.setOnClickListener(this);
		mRight.setOnClickListener(this);
		mTitle.setText(R.string.fund_host_bottom_zzfw);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			((BaseMenuActivity)activity).toggle();
			break;
		case R.id.btn_other:
			if(!((BaseMenuActivity)activity).getSlidingMenu().isSecondaryMenuShowing()){
				 ((BaseMenuActivity)activity).getSlidingMenu().showSecondaryMenu();//显示右侧
			}
			break;
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
