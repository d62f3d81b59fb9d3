/*
 * Hosts a news category fragment in a bare FragmentActivity, inside the slide menu and frame it is
 * placed in. It then drives the fragment's RefreshSupportListView as a user would: paging with the
 * footer, pulling to refresh, and tapping rows and the carousel. Page loads run on AsyncTask's
 * serial executor, so waitRows queues a marker task behind them and idles the main looper until
 * the marker runs, then counts rows. The fields act and list are set by open and read by every
 * helper, so open must run first in each test.
 */
package com.galdefen.whgjj.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.CustomSlideMenuAdapter;
import com.galdefen.whgjj.adapter.ListNewsAdapter;
import com.galdefen.whgjj.bean.NewsBeanList;
import com.galdefen.whgjj.customcomponent.CJSlideMenu;
import com.galdefen.whgjj.customcomponent.RefreshSupportListView;
import com.galdefen.whgjj.http.NewsManager;
import com.galdefen.whgjj.window.NewsViewActivity;
import com.galdefen.whgjj.window.fragment.NewsPagerFragment;
import com.galdefen.whgjj.window.fragment.NewsTopPagerFragment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A category's page (NewsTopPagerFragment) against the stand-in's seed: 12 news in category 1. */
@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {
	FragmentActivity act;
	RefreshSupportListView list;

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Rows shown, header and footer left out. */
	private int rows() {
		// The adapter wraps the news with one header and one footer view, so two are taken off the
		// count. For example, 11 entries mean 9 rows.
		return list.getAdapter().getCount() - 2;
	}

	private String title(int row) {
		ListAdapter a = list.getAdapter();
		// Adapter position 0 is the header, so row n is read from position n + 1.
		return ((TextView) a.getView(row + 1, null, list).findViewById(R.id.text_title)).getText().toString();
	}

	/** Waits until the page tasks started so far have finished (AsyncTask runs them in order), then checks the rows. */
	private void waitRows(int n) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks one after another, so this marker runs only after every
		// page task queued before it has finished its background work.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// Polls up to 100 times at 100 ms each, about ten seconds, idling the main looper between
		// polls so work posted there can run.
		for (int i = 0; i < 100 && !done.await(100, TimeUnit.MILLISECONDS); i++) {
			idle();
		}
		// One more idle lets results posted by the last task reach the adapter before the rows are
		// counted.
		idle();
		// A count still at 1 means the wait ran out.
		assertEquals(0, done.getCount());
		assertEquals(n, rows());
	}

	private void open(Class<?> page, String catid) throws Exception {
		act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LinearLayout root = new LinearLayout(act);
		root.setOrientation(LinearLayout.VERTICAL);
		// Gives the activity a slide menu filled with the server's categories under the id
		// layout_slide, placed above the frame vp that receives the fragment.
		CJSlideMenu menu = new CJSlideMenu(act, null);
		menu.setId(R.id.layout_slide);
		menu.setAdapter(new CustomSlideMenuAdapter(act, NewsManager.getCategory().getBeans()));
		root.addView(menu);
		FrameLayout box = new FrameLayout(act);
		box.setId(R.id.vp);
		root.addView(box, new LinearLayout.LayoutParams(-1, -1));
		act.setContentView(root);
		// newInstance is found by reflection and made accessible, so the one helper serves both
		// fragment classes whatever the method's access.
		Method m = page.getDeclaredMethod("newInstance", String.class);
		m.setAccessible(true);
		act.getSupportFragmentManager().beginTransaction().add(R.id.vp, (Fragment) m.invoke(null, catid)).commit();
		idle();
		list = (RefreshSupportListView) act.findViewById(R.id.list_article);
		// Advancing the main looper's clock by one second lets delayed posts from the first load
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	private static MotionEvent ev(int action, float y) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
	}

	@Test
	public void categoryPageShowsCarouselAndListPagesRefreshesAndOpensTheNews() throws Exception {
		open(NewsTopPagerFragment.class, "1");
		// page 0: ids 1-10; focus 1 and 2 make the carousel, then rows 3..10
		waitRows(9);
		// View type 2 at adapter position 1 marks the first row as the carousel rather than a
		// plain news row.
		assertEquals(2, list.getAdapter().getItemViewType(1));
		View carousel = list.getChildAt(1);
		assertEquals("住房公积金年度缴存基数调整工作启动",
				((TextView) carousel.findViewById(R.id.pagertitlestrip)).getText().toString());
		assertNotNull(carousel.findViewById(R.id.indicator_news));
		// the row keeps the layout's 160dp, and its page (the picture) fills it
		int px = Math.round(160 * act.getResources().getDisplayMetrics().density);
		assertEquals(px, carousel.getHeight());
		ImageView picture = (ImageView) ((ViewGroup) carousel.findViewById(R.id.pager_focusnews)).getChildAt(0);
		assertEquals(px, picture.getHeight());
		assertNotNull(picture.getDrawable());
		assertEquals("线上业务大厅新增七项服务", title(1));
		assertEquals("中心召开年度工作会议", title(5));

		// load more: page 1 adds 11 and 12
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitRows(11);
		assertEquals("关于防范冒用公积金名义诈骗的提示", title(10));
		// page 2 is an empty reply: what is shown stays
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitRows(11);

		// pull to refresh: page 0 again
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 5));
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 200));
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 400));
		list.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 400));
		waitRows(9);

		// a row opens its news with the category name
		list.getAdapter().getView(2, null, list).performClick();
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(NewsViewActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("3", it.getStringExtra("newsid"));
		assertEquals("线上业务大厅新增七项服务", new JSONObject(it.getStringExtra("news")).getString("title"));
		assertEquals("中心动态", it.getStringExtra("catname"));

		// a tap on the carousel opens the page shown
		View pager = list.getChildAt(1).findViewById(R.id.pager_focusnews);
		// A down and an up at the same point make a tap on the nested pager rather than a swipe.
		pager.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50));
		pager.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 50));
		it = shadowOf(act).getNextStartedActivity();
		assertEquals("1", it.getStringExtra("newsid"));
		assertEquals("中心动态", it.getStringExtra("catname"));
	}

	@Test
	public void aCategoryWithoutFocusNewsShowsAnEmptyCarouselAndItsFourNews() throws Exception {
		open(NewsTopPagerFragment.class, "3");
		// category 3: 4 news, none in focus: an empty carousel row, then 4 rows; page 1 is empty
		waitRows(5);
		assertEquals("如何办理租房提取", title(1));
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitRows(5);
	}

	@Test
	public void theNewsListIsSavedLoadedBackAndCleared() {
		// save and load must round-trip the four news of category 3, and after clear, load must
		// return null.
		NewsManager.getNews("status=1 and catid=3", "0").save();
		Object back = NewsBeanList.load();
		assertEquals(4, ((NewsBeanList) back).getBeans().size());
		NewsBeanList.clear();
		assertNull(NewsBeanList.load());
	}

	@Test
	public void plainCategoryPageShowsPageZeroAgainWhenItsViewIsRebuilt() throws Exception {
		open(NewsPagerFragment.class, "1");
		waitRows(10);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitRows(12);
		FragmentManager fm = act.getSupportFragmentManager();
		Fragment f = fm.findFragmentById(R.id.vp);
		// Detaching and attaching the fragment destroys and recreates its view, so the list has to
		// be looked up again afterwards.
		fm.beginTransaction().detach(f).commit();
		idle();
		fm.beginTransaction().attach(f).commit();
		idle();
		list = (RefreshSupportListView) act.findViewById(R.id.list_article);
		// The rebuilt view shows page 0 again: 10 rows, not the 12 loaded before the detach.
		waitRows(10);
		assertEquals("住房公积金年度缴存基数调整工作启动", title(0));
		// a focus item whose image source is not double-quoted still shows
		ListNewsAdapter ada = (ListNewsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Writing into the adapter's list and then reading the row runs getView on the new item
		// without any reload.
		ada.newslist.set(0, new JSONObject("{\"focus\":1,\"title\":\"单引号\",\"content\":\"<img src='/a.jpg'>\"}"));
		assertEquals("单引号", title(0));
	}
}
