/*
 * Shows one category's news through a ListSeparatedNewsAdapter whose rows are NewsTopBean objects
 * that NewsBuz builds from every NewsBean loaded so far. listTemp gathers the beans of each loaded
 * page. Each successful NewsTask regroups the whole gathering, replaces the adapter's list with
 * the result and keeps it in listCache. onCreateView reuses listCache when it holds rows and
 * otherwise triggers a refresh after one second. Taps open NewsViewActivity, and a plain click
 * also passes the category name currently selected in the host's slide menu.
 */
package com.galdefen.whgjj.window.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.CustomSlideMenuAdapter;
import com.galdefen.whgjj.adapter.ListSeparatedNewsAdapter;
import com.galdefen.whgjj.bean.NewsBean;
import com.galdefen.whgjj.bean.NewsBeanList;
import com.galdefen.whgjj.bean.NewsTopBean;
import com.galdefen.whgjj.buz.NewsBuz;
import com.galdefen.whgjj.customcomponent.CJSlideMenu;
import com.galdefen.whgjj.customcomponent.RefreshSupportListView;
import com.galdefen.whgjj.http.NewsManager;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.window.NewsViewActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NewsTopPagerFragment extends Fragment {
	RefreshSupportListView list;
	ListSeparatedNewsAdapter ada;
	/**
	 * Last rows built; recreated empty in onAttach, so it only outlives a view rebuild while the
	 * fragment stays attached.
	 */
	List<NewsTopBean> listCache;
	/**
	 * Every bean from page 0 up to the last loaded page, in load order; refresh empties it.
	 */
	List<NewsBean> listTemp;
	private final static String TAG = "TestFragment";

	private Activity pAct;
	String catid;

	int iPage = 0;
	/**
	 * Holds only load-more tasks, so the cancel in the refresh listener reaches just the most
	 * recent one.
	 */
	NewsTask loadTask;

	static NewsTopPagerFragment newInstance(String catid) {
		NewsTopPagerFragment newFragment = new NewsTopPagerFragment();
		newFragment.catid = catid;
		return newFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		pAct = activity;
		// Fresh lists on each attach, so listCache is never null afterwards.
		listCache = new ArrayList<NewsTopBean>();
		listTemp = new ArrayList<NewsBean>();
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CCLog.e("ccqx", "NewsTopPagerFragment onCreateView" + catid);
		View view = inflater.inflate(R.layout.act_msxx_newslistview, container,
				false);
		list = (RefreshSupportListView) view.findViewById(R.id.list_article);
		ada = new ListSeparatedNewsAdapter(pAct, catid);
		list.setDivider(pAct.getResources()
				.getDrawable(R.drawable.list_divider_line));
		list.setDividerHeight(0);
		list.setAdapter(ada);
		list.setTextFilterEnabled(true);
		list.setonRefreshListener(new RefreshSupportListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				CCLog.e("ccqx", "onRefresh");
				iPage = 0;
				ada.newslist.clear();
				listTemp.clear();
				// a page still loading would be appended after the clear
				if (loadTask != null) loadTask.cancel(true);
				// This task is not stored in loadTask, so a later refresh cannot cancel it.
				new NewsTask().execute();
				list.onRefreshComplete();
			}
		});
		list.setonLoadListener(new RefreshSupportListView.OnLoadListener() {

			@Override
			public void onLoad() {
				CCLog.e("ccqx", "onLoad");
				// Advanced before the fetch; if the page fails, onPostExecute steps it back.
				iPage++;
				loadTask = new NewsTask();
				loadTask.execute();
				list.onLoadComplete();
			}
		});
		// Both callbacks read the newsid and _dataholder tags, which every clicked view must
		// carry.
		ada.setListener(new ListSeparatedNewsAdapter.OnTopListClickListener() {
			@Override
			public void onRightClick(View v) {
				Intent intent = new Intent(pAct, NewsViewActivity.class);
				intent.putExtra("newsid", v.getTag(R.id.newsid).toString());
				intent.putExtra("news", v.getTag(R.id._dataholder).toString());
				pAct.startActivity(intent);
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(pAct, NewsViewActivity.class);
				intent.putExtra("newsid", v.getTag(R.id.newsid).toString());
				intent.putExtra("news", v.getTag(R.id._dataholder).toString());
				// The host must hold a CJSlideMenu with id layout_slide whose adapter is a
				// CustomSlideMenuAdapter; currIndex picks the bean whose catname is sent.
				CJSlideMenu mSlideMenu = (CJSlideMenu) pAct
						.findViewById(R.id.layout_slide);
				CustomSlideMenuAdapter menuAdapter = (CustomSlideMenuAdapter) mSlideMenu
						.getAdapter();
				intent.putExtra("catname", menuAdapter.beans.get(menuAdapter.currIndex)
						.getCatname());
				pAct.startActivity(intent);
			}
		});
		// Rows kept from an earlier view of this same attachment are shown at once, with no fetch.
		if (listCache != null && listCache.size() > 0) {
			ada.newslist = listCache;
			ada.notifyDataSetChanged();
		} else {
			// Calls the list's onRefresh 1000 ms after the view is built.
			list.postDelayed(new Runnable() {

				@Override
				public void run() {
					list.onRefresh();
				}
			}, 1000);
		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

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

	private class NewsTask extends AsyncTask<Void, Void, NewsBeanList> {
		@Override
		public NewsBeanList doInBackground(Void... params) {
			return NewsManager
					.getNews("status=1 and catid=" + catid, iPage + "");
		}

		@Override
		public void onPostExecute(NewsBeanList result) {
			// Cancelling a task with cancel(true) keeps AsyncTask from calling this method for it.
			if (StringUtil.isSucc(result)) {
				// For example, pages of 10 and 10 beans leave 20 in listTemp, and NewsBuz regroups
				// all 20 into a new row list.
				listTemp.addAll(result.getBeans());
				List<NewsTopBean> rows = NewsBuz.getNewsViewBean(listTemp);
				// An empty or null grouping leaves the adapter showing its previous rows.
				if (rows != null && rows.size() > 0) {
					ada.newslist = rows;
					// listCache and the adapter share this one list object, so a rebuilt view
					// shows exactly these rows.
					listCache = rows;
					ada.notifyDataSetChanged();

				}
			} else if (iPage > 0) {
				// A failed page is asked for again at the next load.
				iPage--;
			}
		}
	}

}
