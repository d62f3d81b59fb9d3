package com.galdefen.whgjj.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import com.galdefen.whgjj.MyApplication;
import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.CustomSlideMenuAdapter;
import com.galdefen.whgjj.bean.NewsCategoryBean;
import com.galdefen.whgjj.bean.NewsCategoryList;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.customcomponent.CJSlideMenu;
import com.galdefen.whgjj.http.NewsManager;
import com.galdefen.whgjj.service.LoginService;
import com.galdefen.whgjj.window.MainHostActivity;
import com.priderex.FirstApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsTheSplashThenTheNewsTabWithTheServersCategories() throws Exception {
		UserInfo.clear();
		// stored categories whose first name the server has since changed
		NewsCategoryList stored = NewsManager.getCategory();
		// Renaming the first stored entry lets the wait below tell when the server's list has
		// replaced it.
		stored.getBeans().get(0).setCatname("旧分类");
		stored.save();
		assertTrue(RuntimeEnvironment.getApplication() instanceof FirstApplication);
		assertNotNull(MyApplication.instance());
		Activity splash = Host.launch();
		// The splash waits: nothing starts until two seconds of looper time have passed.
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainHostActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// No saved user (cleared above), so no LoginService starts, unlike
		// splashStartsLoginServiceForASavedUser.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		final MainHostActivity main = Robolectric.buildActivity(MainHostActivity.class, next).setup().get();
		assertEquals("新闻动态", ((TextView) main.findViewById(R.id.title_txt)).getText().toString());
		assertEquals(main.getResources().getColor(R.color.app_color_nor),
				((TextView) main.findViewById(R.id.txt_xwdt)).getCurrentTextColor());
		// Category loading starts after about a second on the news tab; 1100 ms goes past that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		final CJSlideMenu slide = (CJSlideMenu) main.findViewById(R.id.layout_slide);
		// Waits until the first name is the server's again, not "旧分类".
		Host.waitFor(() -> "中心动态".equals(((CustomSlideMenuAdapter) slide.getAdapter()).beans.get(0).getCatname()));
		List<String> names = new ArrayList<String>();
		for (NewsCategoryBean b : ((CustomSlideMenuAdapter) slide.getAdapter()).beans)
			names.add(b.getCatname());
		assertEquals("[中心动态, 政策法规, 办事指南]", names.toString());
	}

	@Test
	public void leavingTheNewsWithinASecondStartsNoCategoryTask() throws Exception {
		// The screen is destroyed before the one-second delay ends, then time is moved past it.
		Robolectric.buildActivity(MainHostActivity.class).setup().pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		CountDownLatch done = new CountDownLatch(1);
		// A marker queued on the serial executor runs only after any task queued before it. Once
		// it has run, a category task would have saved its list, so a null load means none
		// started.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		Host.waitFor(() -> done.getCount() == 0);
		assertNull(NewsCategoryList.load());
	}

	@Test
	public void splashStartsLoginServiceForASavedUser() throws Exception {
		// With a saved user, the splash starts LoginService after its delay.
		Host.seedUser();
		Host.launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LoginService.class.getName(), service.getComponent().getClassName());
	}
}
