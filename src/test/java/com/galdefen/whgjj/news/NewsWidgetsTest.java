/*
 * Builds the news widgets by hand in plain activities and drives them with direct calls and touch
 * events, outside the news screens. The tests check four things. The slide menu gives its children
 * equal shares of the screen width and tracks the selected one. The refresh list tells a pull from
 * a short move and handles a footer click. The nested pager tells a tap from a swipe. The host
 * adapter leaves no old fragments added once it is replaced.
 */
package com.galdefen.whgjj.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.CustomSlideMenuAdapter;
import com.galdefen.whgjj.adapter.ViewPagerFragmentNewsHostAdapter;
import com.galdefen.whgjj.bean.NewsCategoryBean;
import com.galdefen.whgjj.customcomponent.CJSlideMenu;
import com.galdefen.whgjj.customcomponent.NestedSupportPager;
import com.galdefen.whgjj.customcomponent.RefreshSupportListView;
import com.galdefen.whgjj.http.NewsManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news part's widgets outside the screens: slide menu, refresh list, pager, host adapter. */
@RunWith(RobolectricTestRunner.class)
public class NewsWidgetsTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void slideMenuShowsTheSeedCategoriesAtEqualWidthsAndSelectsOnTap() {
		List<NewsCategoryBean> beans = NewsManager.getCategory().getBeans();
		// The seed holds three categories, so the menu is expected to build three children.
		assertEquals(3, beans.size());
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		CJSlideMenu menu = new CJSlideMenu(act, null);
		CustomSlideMenuAdapter ada = new CustomSlideMenuAdapter(act, beans);
		menu.setAdapter(ada);
		act.setContentView(menu);
		idle();
		assertEquals(3, menu.getChildCount());
		assertEquals("中心动态", ((TextView) menu.getChildAt(0).findViewById(R.id.txt_menu_title)).getText());
		int w = menu.getChildAt(0).getMeasuredWidth();
		assertEquals(w, menu.getChildAt(2).getMeasuredWidth());
		// Each child gets about a third of the screen width, with one pixel allowed for integer
		// division, e.g. 480 / 3 = 160.
		assertTrue(w >= act.getResources().getDisplayMetrics().widthPixels / 3 - 1);
		// The first item starts selected before any tap.
		assertTrue(menu.getChildAt(0).findViewById(R.id.txt_menu_title).isSelected());
		// A one-element array lets the anonymous listener hand the clicked index back to the test.
		final int[] clicked = { -1 };
		ada.setListener(new CustomSlideMenuAdapter.OnCCItemClickListener() {
			public void onClick(int arg) {
				clicked[0] = arg;
			}
		});
		// Tapping the third child must report index 2 and move currIndex and the selection to it.
		menu.getChildAt(2).performClick();
		idle();
		assertEquals(2, clicked[0]);
		assertEquals(2, ada.currIndex);
		assertTrue(menu.getChildAt(2).findViewById(R.id.txt_menu_title).isSelected());
		// a new adapter replaces the children; image items count in the width like the others
		menu.setAdapter(new ArrayAdapter<String>(act, 0, new String[] { "a", "b" }) {
			public View getView(int p, View v, ViewGroup g) {
				return new ImageView(getContext());
			}
		});
		idle();
		assertEquals(2, menu.getChildCount());
		assertTrue(menu.getChildAt(1) instanceof ImageView);
		// With two items each child gets half the width, e.g. 240 px on a 480 px screen.
		assertEquals(act.getResources().getDisplayMetrics().widthPixels / 2, menu.getChildAt(1).getMeasuredWidth());
	}

	private static MotionEvent ev(int action, float y) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
	}

	@Test
	public void refreshListRefreshesOnAPullAndLoadsOnTheFooterButNotOnAShortMove() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		View root = LayoutInflater.from(act).inflate(R.layout.act_msxx_newslistview, null);
		RefreshSupportListView list = (RefreshSupportListView) root.findViewById(R.id.list_article);
		list.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		act.setContentView(root);
		idle();
		// n[0] counts refreshes and n[1] counts loads.
		final int[] n = new int[2];
		list.setonRefreshListener(new RefreshSupportListView.OnRefreshListener() {
			public void onRefresh() {
				n[0]++;
			}
		});
		list.setonLoadListener(new RefreshSupportListView.OnLoadListener() {
			public void onLoad() {
				n[1]++;
			}
		});
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 5));
		// A 15-pixel move is below the pull distance, so this gesture must not refresh.
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 20));
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 20));
		assertEquals(0, n[0]);
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 5));
		// A move of 295 pixels down, in two steps, passes the pull distance and fires exactly one
		// refresh.
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 150));
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 300));
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 300));
		assertEquals(1, n[0]);
		// header and footer are not items
		assertFalse(list.getAdapter().isEnabled(0));
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// Clicking the footer must fire the load listener once.
		footer.performClick();
		assertEquals(1, n[1]);
	}

	@Test
	public void nestedPagerReportsATapButNotASwipe() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(act);
		NestedSupportPager pager = new NestedSupportPager(act);
		// A fixed 300 by 150 size gives the pager a real area for the touch events below.
		parent.addView(pager, new FrameLayout.LayoutParams(300, 150));
		act.setContentView(parent);
		idle();
		final int[] taps = { 0 };
		pager.setOnSingleTouchListener(new NestedSupportPager.OnSingleTouchListener() {
			public void onSingleTouch() {
				taps[0]++;
			}
		});
		pager.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50));
		pager.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 50));
		assertEquals(1, taps[0]);
		pager.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50));
		// A 70-pixel move between down and up makes a swipe, which must not count as a tap.
		pager.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 120));
		pager.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 120));
		assertEquals(1, taps[0]);
	}

	/**
	 * A minimal page whose view is a TextView showing name, which the last test uses to tell old
	 * pages from new ones.
	 */
	public static class Page extends Fragment {
		String name;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle b) {
			TextView tv = new TextView(getActivity());
			tv.setText(name);
			return tv;
		}
	}

	/**
	 * Builds one Page per name, in the given order.
	 */
	private static ArrayList<Fragment> pages(String... names) {
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		for (String s : names) {
			Page p = new Page();
			p.name = s;
			list.add(p);
		}
		return list;
	}

	@Test
	public void hostAdapterShowsTheNewPagesWhenTheyAreRebuilt() {
		FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ViewPager vp = new ViewPager(act);
		vp.setId(R.id.vp);
		act.setContentView(vp);
		vp.setAdapter(new ViewPagerFragmentNewsHostAdapter(act.getSupportFragmentManager(), pages("old0", "old1")));
		idle();
		ArrayList<Fragment> fresh = pages("new0", "new1", "new2");
		// The second adapter replaces the first on the same pager and fragment manager, with three
		// fresh pages.
		vp.setAdapter(new ViewPagerFragmentNewsHostAdapter(act.getSupportFragmentManager(), fresh));
		vp.setCurrentItem(0);
		idle();
		// With the pager's default offscreen limit of one, only pages 0 and 1 are added, which
		// gives two child views.
		assertTrue(fresh.get(0).isAdded() && fresh.get(1).isAdded());
		assertEquals(2, vp.getChildCount());
		// getFragments can hold null entries, hence the null check. No fragment that is still
		// added may be one of the old pages.
		for (Fragment f : act.getSupportFragmentManager().getFragments()) {
			assertFalse(f != null && f.isAdded() && ((Page) f).name.startsWith("old"));
		}
	}
}
