/*
 * Shows one category's news as a paged list. newInstance stores the category id, and onCreateView
 * builds a RefreshSupportListView on a new ListNewsAdapter and starts loading page 0. Each
 * NewsTask fetches one page as JSON off the main thread and appends that page's objects to the
 * adapter on the main thread. Pull-to-refresh resets the page and empties the adapter before
 * fetching, load-more advances the page, and tapping a row opens NewsViewActivity.
 */
package com.galdefen.whgjj.window.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.ListNewsAdapter;
import com.galdefen.whgjj.customcomponent.RefreshSupportListView;
import com.galdefen.whgjj.http.NewsManager;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.window.NewsViewActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsPagerFragment extends Fragment {
	RefreshSupportListView list;
	ListNewsAdapter ada;
	private final static String TAG = "TestFragment";

	private Activity pAct;
	/**
	 * Set only by newInstance and joined into the query's where clause.
	 */
	String catid;

	/**
	 * Zero-based page index sent with each request; doInBackground reads whatever value it holds
	 * when the task runs.
	 */
	int iPage;

	static NewsPagerFragment newInstance(String catid) {
		NewsPagerFragment newFragment = new NewsPagerFragment();
		newFragment.catid = catid;
		return newFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		pAct = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("TestFragment", "TestFragment-----onCreateView");
		View view = inflater.inflate(R.layout.act_msxx_newslistview, container,
				false);
		list = (RefreshSupportListView) view.findViewById(R.id.list_article);
		ada = new ListNewsAdapter(pAct, catid);
		list.setDivider(pAct.getResources()
				.getDrawable(R.drawable.list_divider_line));
		// With height 0 the divider drawable set above takes no space.
		list.setDividerHeight(0);
		list.setAdapter(ada);
		list.setTextFilterEnabled(true);
		list.setonRefreshListener(new RefreshSupportListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 刷新数据
				iPage = 0;
				ada.newslist.clear();
				new NewsTask().execute();
				// The indicator is closed right after the task starts, before its data has
				// arrived.
				list.onRefreshComplete();
			}
		});
		list.setonLoadListener(new RefreshSupportListView.OnLoadListener() {

			@Override
			public void onLoad() {
				CCLog.e("ccqx", "onLoad");
				// Advanced before the fetch, so after page 0 the next load asks for "1".
				iPage++;
				new NewsTask().execute();
				list.onLoadComplete();
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row view must carry both tags; a missing one makes toString throw.
				if (view != null) {
					Intent intent = new Intent(pAct, NewsViewActivity.class);
					intent.putExtra("newsid", view.getTag(R.id.newsid)
							.toString());
					intent.putExtra("news", view.getTag(R.id._dataholder)
							.toString());
					pAct.startActivity(intent);
				}
			}
		});

		// The first page loads every time the view is created, into the new empty adapter.
		iPage = 0;
		new NewsTask().execute();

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

	private class NewsTask extends AsyncTask<Void, Void, JSONObject> {
		@Override
		public JSONObject doInBackground(Void... params) {
			// With catid "12" and iPage 2 this sends "status=1 and catid=12" and "2".
			return NewsManager.getNewsWithJson("status=1 and catid="
					+ catid, iPage + "");
		}

		@Override
		public void onPostExecute(JSONObject result) {
			// A null result leaves the list unchanged, and iPage keeps its advanced value.
			if (result != null) {
				// Each result's "data" items are appended, so pages pile up in the adapter in the
				// order they arrive; a reply without "data" adds nothing.
				JSONArray jsArr = result.optJSONArray("data");
				List<JSONObject> items = new ArrayList<JSONObject>();
				// optJSONObject gives null for an entry that is not an object, and that null is
				// still added.
				for (int i = 0; jsArr != null && i < jsArr.length(); i++) {
					items.add(jsArr.optJSONObject(i));
				}
				ada.newslist.addAll(items);
				ada.notifyDataSetChanged();
			}
		}
	}

}
