package com.galdefen.whgjj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One category page per fragment, held in the host's child fragment manager. Pages are removed
 * when their adapter is replaced, so a rebuilt list shows its own new fragments.
 */
public class ViewPagerFragmentNewsHostAdapter extends FragmentStatePagerAdapter {
	/**
	 * The list is kept by reference, not copied; call notifyDataSetChanged after changing it so
	 * getCount stays in step.
	 */
	private ArrayList<Fragment> fragmentsList;

	public ViewPagerFragmentNewsHostAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
		super(fm);
		this.fragmentsList = fragmentsList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}
}
