/*
 * Shows the account-query screen: a grid of seven entries, each a title string and an icon, where
 * a tap opens an account activity through the hosting IBaseActivity. onAttach loads the saved
 * UserInfo. The grid listener reads its user id at tap time and sends users with no id to
 * LoginActivity, except for grid positions 3 and 4. The title bar's two buttons drive the hosting
 * BaseMenuActivity's sliding menus, and onDetach clears the support Fragment's child fragment
 * manager by reflection.
 */
package com.galdefen.whgjj.window.fragment;

import android.app.Activity;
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
import com.galdefen.whgjj.window.AccountDKJDActivity;
import com.galdefen.whgjj.window.AccountDKXXActivity;
import com.galdefen.whgjj.window.AccountJBXXActivity;
import com.galdefen.whgjj.window.AccountKDEDFormActivity;
import com.galdefen.whgjj.window.AccountYQCXActivity;
import com.galdefen.whgjj.window.AccountZHMXActivity;
import com.galdefen.whgjj.window.BuffetLMKActivity;
import com.galdefen.whgjj.window.LoginActivity;

import java.lang.reflect.Field;

public class HostAccountFragment extends Fragment implements View.OnClickListener {
	private IBaseActivity iActivity;
	private GridView mGridView;
	private Activity activity;

	private UserInfo userInfo;

	/**
	 * Grid titles in display order, where an entry's grid position is its index here. The switch
	 * in onItemClick relies on the same order, so adding or moving an entry means changing that
	 * switch and aTitleSrc together.
	 */
	private int[] aTitleTxt = { R.string.fund_account_jbxx_title,
			R.string.fund_account_zhmx_title, R.string.fund_account_dkxx_title,
			R.string.fund_account_dkjd_title, R.string.fund_account_kded_title,
			R.string.fund_account_yqcx_title, R.string.fund_business_lmk_title };

	/**
	 * Icons paired by index with aTitleTxt. Both arrays go to GridAdapter together, so they must
	 * keep the same length and order.
	 */
	private int[] aTitleSrc = { R.drawable.fund_account_jbxx_icon,
			R.drawable.fund_account_zhmx_icon,
			R.drawable.fund_account_dkxx_icon,
			R.drawable.fund_account_dkjd_icon,
			R.drawable.fund_account_kded_icon,
			R.drawable.fund_account_yqcx_icon,
			R.drawable.fund_business_lmk_icon

	};

	@Override
	public void onAttach(Activity activity) {
		// The host must implement IBaseActivity, and onClick later casts the same object to
		// BaseMenuActivity; any other host fails here with a ClassCastException.
		iActivity = (IBaseActivity) activity;
		this.activity = activity;
		userInfo = UserInfo.load();
		// With no saved user, an empty UserInfo is used instead, so the click handler can call
		// getUserid() without a null check; an empty id then counts as not logged in.
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		super.onAttach(activity);
	}

	/**
	 * Replaces the user that the grid listener reads at tap time, so the new user applies from the
	 * next tap without rebuilding the view.
	 */
	public void setInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fund_fragment_host_account_layout, null);
		setTitle(view);

		mGridView = (GridView) view.findViewById(R.id.more_gv);

		GridAdapter adapter = new GridAdapter(getActivity(), aTitleTxt,
				aTitleSrc);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int index,
					long id) {
				// loan progress and credit-limit form are available without login
				if (index == 3) {
					iActivity.jumpToActivity(AccountDKJDActivity.class);
					return;
				}
				if (index == 4) {
					iActivity.jumpToActivity(AccountKDEDFormActivity.class);
					return;
				}
				// Every other position needs a user id; for example, a tap on position 0 with no
				// id opens LoginActivity instead of AccountJBXXActivity.
				if (StringUtil.isEmpty(userInfo.getUserid())) {
					iActivity.jumpToActivity(LoginActivity.class);
					return;
				}
				switch (index) {
				case 0:
					iActivity.jumpToActivity(AccountJBXXActivity.class);
					break;
				case 1:
					iActivity.jumpToActivity(AccountZHMXActivity.class);
					break;
				case 2:
					iActivity.jumpToActivity(AccountDKXXActivity.class);
					break;
				case 3:
					iActivity.jumpToActivity(AccountDKJDActivity.class);
					break;
				case 4:
					iActivity.jumpToActivity(AccountKDEDFormActivity.class);
					break;
				case 5:
					iActivity.jumpToActivity(AccountYQCXActivity.class);
					break;
				case 6:
					iActivity.jumpToActivity(BuffetLMKActivity.class);
					break;
				default:
					break;
				}
			}
		});
		return view;
	}

	void setTitle(View view) {
		View mLeft = view.findViewById(R.id.btn_back);
		View mRight = view.findViewById(R.id.btn_other);
		TextView mTitle = (TextView) view.findViewById(R.id.title_txt);
		mLeft.setOnClickListener(this);
		mRight.setOnClickListener(this);
		mTitle.setText(R.string.fund_host_bottom_zhcx);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			((BaseMenuActivity) activity).toggle();
			break;
		case R.id.btn_other:
			// Opens the right-hand menu only when it is not already showing, so repeated taps
			// leave it open rather than closing it.
			if (!((BaseMenuActivity) activity).getSlidingMenu()
					.isSecondaryMenuShowing()) {
				((BaseMenuActivity) activity).getSlidingMenu()
						.showSecondaryMenu();// 显示右侧
			}
			break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Sets the support Fragment's private mChildFragmentManager field to null after detaching;
		// a missing or unwritable field is rethrown as a RuntimeException rather than ignored.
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
