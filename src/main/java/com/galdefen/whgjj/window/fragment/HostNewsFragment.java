/*
 * Shows news by category: a CJSlideMenu of category names above a ViewPager holding one
 * NewsTopPagerFragment per category, both built from the same NewsCategoryList in the same order.
 * The list starts as the saved copy loaded in onAttach. One second after the view is created, a
 * CategoryTask fetches the list from the server and, when it differs, saves it and rebuilds the
 * menu and pager. Menu taps move the pager and page changes move the menu highlight, so both stay
 * on the same index.
 */
package com.galdefen.whgjj.window.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.CustomSlideMenuAdapter;
import com.galdefen.whgjj.adapter.ViewPagerFragmentNewsHostAdapter;
import com.galdefen.whgjj.base.BaseMenuActivity;
import com.galdefen.whgjj.base.IBaseActivity;
import com.galdefen.whgjj.bean.NewsCategoryBean;
import com.galdefen.whgjj.bean.NewsCategoryList;
import com.galdefen.whgjj.customcomponent.CJSlideMenu;
import com.galdefen.whgjj.http.NewsManager;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.util.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HostNewsFragment extends Fragment implements View.OnClickListener {

	Activity activity;
	IBaseActivity iActivity;

	/**
	 * Shared by the menu adapter and InitViewPager; it is replaced only by a successful server
	 * result that differs from the current list.
	 */
	NewsCategoryList list;
	private ArrayList<Fragment> fragmentsList;

	ViewPager vp;

	CJSlideMenu mSlideMenu;
	CustomSlideMenuAdapter mMenuAdapter;

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		this.iActivity = (IBaseActivity) activity;
		list = NewsCategoryList.load();
		if(list==null){
			list = new NewsCategoryList();
		}
		super.onAttach(activity);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CCLog.e("ccqx", "onCreateView");
		// Built from the cached list before the view exists, so the menu first shows the saved
		// categories.
		mMenuAdapter = new CustomSlideMenuAdapter(activity, list.getBeans());		
		View view = inflater.inflate(R.layout.fund_fragment_host_news_layout,
				null);
		setTitle(view);
		mSlideMenu = (CJSlideMenu) view.findViewById(R.id.layout_slide);
		vp = (ViewPager)view.findViewById(R.id.view_pager);
		mSlideMenu.setAdapter(mMenuAdapter);

		mMenuAdapter.setListener(new CustomSlideMenuAdapter.OnCCItemClickListener() {
			@Override
			public void onClick(int position) {
				// Highlights the tapped name and moves the pager. When the page changes,
				// onPageSelected then sets the same index again, which leaves the highlight as it
				// is.
				mMenuAdapter.setIndex(position);
				vp.setCurrentItem(position);
			}
		});
		
		InitViewPager();
		// refresh the categories from the server after a short delay, unless the fragment has
		// gone by then
		mSlideMenu.postDelayed(new Runnable() {      
		    @Override  
		    public void run() {  			    	
		    	if (!isAdded())
		    		return;
		    	task = new CategoryTask();
				task.execute();
		    }  
		}, 1000);
		
		return view;
	}

	void setTitle(View view) {
		View mLeft = view.findViewById(R.id.btn_back);
		View mRight = view.findViewById(R.id.btn_other);
		TextView mTitle = (TextView) view.findViewById(R.id.title_txt);
		mLeft.setOnClickListener(this);
		mRight.setOnClickListener(this);
		mTitle.setText(R.string.fund_host_bottom_xwdt);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			((BaseMenuActivity) activity).toggle();
			break;
		case R.id.btn_other:
			if (!((BaseMenuActivity) activity).getSlidingMenu()
					.isSecondaryMenuShowing()) {
				((BaseMenuActivity) activity).getSlidingMenu()
						.showSecondaryMenu();
			}
			break;
		}
	}
	
	/**
	 * Kept so onDestroy can cancel a fetch still in flight. A cancelled AsyncTask does not run
	 * onPostExecute, so a fetch that finishes afterwards does not update this fragment's views.
	 */
	CategoryTask task;
	@Override
	public void onDestroy() {
		if (task != null) {
			task.cancel(true);
		}

		super.onDestroy();
	}

	private class CategoryTask extends
			AsyncTask<Void, Void, NewsCategoryList> {
		@Override
		public NewsCategoryList doInBackground(Void... params) {
			return NewsManager.getCategory();
		}

		@Override
		public void onPostExecute(NewsCategoryList result) {
			// A result is applied only when it is non-null, isSucc accepts it and isSame() is
			// false; an unchanged list skips the save and leaves the current pages alone.
			if (result != null && StringUtil.isSucc(result)) {
				if(result.isSame())
					return;
				result.save();
				list = result;
				mMenuAdapter.refreshData(result.getBeans());
				InitViewPager();
			}

		}
	}
	
	private void InitViewPager() {
		// Rebuilds every page from scratch with one NewsTopPagerFragment per category id, in list
		// order, so page i matches menu item i. A null bean list leaves the pager with no pages.
		// The adapter uses the child fragment manager, and the pager goes back to page 0.
		fragmentsList = new ArrayList<Fragment>();
		List<NewsCategoryBean> beans = list.getBeans();
		if(beans != null){
			for (int i = 0; i < beans.size(); i++) {
				fragmentsList.add(NewsTopPagerFragment.newInstance(beans.get(i).getCatid()));	
			}
		}
		vp.setAdapter(new ViewPagerFragmentNewsHostAdapter(getChildFragmentManager(), fragmentsList));
		vp.setCurrentItem(0);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			mMenuAdapter.setIndex(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageScrollStateChanged(int state) {}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Clears the private child fragment manager field that the pager adapter used, after
			// super.onDetach; a missing or unwritable field is rethrown as a RuntimeException.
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
