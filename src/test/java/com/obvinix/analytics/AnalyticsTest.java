/*
 * Robolectric tests of the analytics code as BaseActivity and the application context drive it: a
 * launcher start stores a session naming the page while a plain MAIN intent stores none, a Stat
 * can be built with no active network, and the crash handler both keeps an uncaught exception and
 * passes it to the handler that was the default before.
 */
package com.obvinix.analytics;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galdefen.whgjj.base.BaseActivity;
import com.obvinix.analytics.bean.Stat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void launcherActivityRecordsASessionWithItsPage() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() takes the activity through create, start, post-create and resume and makes it
		// visible; pause then ends the resumed stretch before the stored sessions are read.
		Robolectric.buildActivity(BaseActivity.class, launch).setup().pause();
		String sessions = MobclickAgent.getSP_Sessions(RuntimeEnvironment.getApplication());
		// The stored session text is the assertion message, so a failure shows what was actually
		// kept.
		assertTrue(sessions, sessions.contains("\"page_name\":\"" + BaseActivity.class.getName() + "\""));
	}

	@Test
	public void mainIntentWithoutCategoriesResumesAndPausesWithNoSession() {
		Robolectric.buildActivity(BaseActivity.class, new Intent(Intent.ACTION_MAIN)).setup().pause();
		assertEquals("", MobclickAgent.getSP_Sessions(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void statIsBuiltWithoutANetwork() {
		Context app = RuntimeEnvironment.getApplication();
		// With the active network info cleared, ConnectivityManager reports no network, and
		// access_type must then come out empty.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("", new Stat(app).misc_info.access_type);
	}

	@Test
	public void crashHandlerKeepsTheCrashAndHandsItOn() {
		final Throwable[] handedOn = new Throwable[1];
		// The process-wide default handler is saved here and put back in finally, so whatever init
		// installs does not reach other tests.
		Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
		try {
			// This recorder must be the default before init runs, because the assertion below
			// expects the crash to be handed on to it.
			Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
			CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
			IllegalStateException crash = new IllegalStateException("boom");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertSame(crash, handedOn[0]);
			String kept = MobclickAgent.getSP(RuntimeEnvironment.getApplication(), MobclickAgent.SP_ERROR);
			assertTrue(kept, kept.contains("IllegalStateException: boom"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(saved);
		}
	}
}
