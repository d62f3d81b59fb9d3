/*
 * Provides the left sliding menu. onCreateView wires eight views of the menu layout to this
 * fragment, and onClick routes each click by view id to the settings screen, the host's version
 * check, an external web page or an in-app activity. The update entry requires the host to be a
 * BaseMenuActivity. On detach, the support Fragment's child fragment manager is cleared by
 * reflection.
 */
package com.galdefen.whgjj.window.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseMenuActivity;
import com.galdefen.whgjj.window.LinkedActivity;
import com.galdefen.whgjj.window.SettingActivity;
import com.galdefen.whgjj.window.UserPrivateActivity;

import java.lang.reflect.Field;

public class HostLeftMenuFragment extends Fragment implements View.OnClickListener {
	private Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// prepare() runs before the activity field is assigned, so code added to it cannot use
		// that field yet.
		prepare();
		this.activity = activity;
	}

	void prepare() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fund_fragment_left_menu_layout,
				null);
		view.findViewById(R.id.img_setup).setOnClickListener(this);
		view.findViewById(R.id.txt_title).setOnClickListener(this);

		view.findViewById(R.id.txt_xlwb).setOnClickListener(this);
		view.findViewById(R.id.txt_txwb).setOnClickListener(this);
		view.findViewById(R.id.txt_website).setOnClickListener(this);
		view.findViewById(R.id.txt_private).setOnClickListener(this);
		view.findViewById(R.id.txt_update).setOnClickListener(this);
		view.findViewById(R.id.txt_linked).setOnClickListener(this);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Nulls the private mChildFragmentManager field after super.onDetach; if the field cannot
		// be found or written, the failure is rethrown as a RuntimeException.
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

	@Override
	public void onClick(View v) {
		// Both the settings icon and the title text open SettingActivity. This check stands apart
		// from the chain below, but the ids all differ, so one click starts at most one activity.
		if (v.getId() == R.id.img_setup || v.getId() == R.id.txt_title) {
			Log.d("XXX", "click img_setup");
			Intent intent = new Intent(v.getContext(), SettingActivity.class);
			startActivity(intent);
		}

		if (v.getId() == R.id.txt_update) {
			((BaseMenuActivity) activity).onCheckLatestVersion();
		} else if (v.getId() == R.id.txt_xlwb) {
			Log.d("XXX", "click txt_xlwb");
			// An ACTION_VIEW intent with an http URI goes to an installed browser; if no app can
			// handle it, startActivity throws ActivityNotFoundException.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://weibo.com/u/1234567890"));
			startActivity(intent);
		} else if (v.getId() == R.id.txt_txwb) {
			Log.d("XXX", "click txt_txwb");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://t.qq.com/fundcenter"));
			startActivity(intent);
		} else if (v.getId() == R.id.txt_website) {
			Log.d("XXX", "click txt_website");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.fund-center.example"));
			startActivity(intent);
		} else if (v.getId() == R.id.txt_private) {
			Log.d("XXX", "click txt_private");
			Intent intent = new Intent(v.getContext(),
					UserPrivateActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.txt_linked) {
			Intent intent = new Intent(v.getContext(), LinkedActivity.class);
			startActivity(intent);
		}
	}
}
