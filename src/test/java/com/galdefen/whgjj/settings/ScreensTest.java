/*
 * Tests the small settings screens under Robolectric after running the launcher activity: the
 * links, about, privacy and questions pages. row finds a CJRow child by its label text and is
 * reused by SettingTest. Clicks are checked through the next started intent, the finishing state
 * or the latest alert dialog. The privacy and question tests read the WebView's last loaded URL
 * and the object registered as "javatojs", whose getPrivate result depends on the "settings" entry
 * in shared preferences.
 */
package com.galdefen.whgjj.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.window.AboutActivity;
import com.galdefen.whgjj.window.LinkedActivity;
import com.galdefen.whgjj.window.UserPrivateActivity;
import com.galdefen.whgjj.window.UserQuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void launcher() {
		Robolectric.buildActivity(BaseActivity.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)).setup();
	}

	/** The row of a CJRow whose label reads label. */
	static View row(Activity a, String label) {
		// Labels are matched whole with equals; throwing AssertionError when none matches lets
		// callers fail on a missing row.
		ViewGroup cjrow = (ViewGroup) a.findViewById(R.id.cjrow);
		for (int i = 0; i < cjrow.getChildCount(); i++) {
			View r = cjrow.getChildAt(i);
			if (label.equals(((TextView) r.findViewById(R.id.plan_item)).getText().toString()))
				return r;
		}
		throw new AssertionError("no row " + label);
	}

	@Test
	public void linkedRowsOpenTheirSitesInTheBrowser() {
		LinkedActivity a = Robolectric.buildActivity(LinkedActivity.class).setup().get();
		assertEquals("链接", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
		String[][] rows = { { "公积金新浪微博", "http://weibo.com/u/2804903640" },
				{ "公积金腾讯微博", "http://t.qq.com/whgjjzx" },
				{ "武汉住房公积金网", "http://www.whgjj.org.cn" } };
		for (String[] r : rows) {
			// getNextStartedActivity hands out each started intent once, so each loop pass sees
			// only the intent of its own click.
			row(a, r[0]).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, next.getAction());
			assertEquals(r[1], next.getDataString());
		}
		a.findViewById(R.id.btn_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aboutShowsItsTitleAndBackCloses() {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("关于", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
		a.findViewById(R.id.btn_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void privacyPageShowsStoredPrivacyElseTheStringAndNeedsTheBoxTicked() throws Exception {
		Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
		// With "settings" removed, getPrivate must fall back to the user_private string resource.
		ctx.getSharedPreferences("wuhanfund", Context.MODE_PRIVATE).edit().remove("settings").commit();
		UserPrivateActivity a = Robolectric.buildActivity(UserPrivateActivity.class).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webview1);
		assertEquals("file:///android_asset/www/private.html", shadowOf(web).getLastLoadedUrl());
		// the page is in the app's assets and asks the bridge for its text
		InputStream in = a.getAssets().open("www/private.html");
		// The asset page asks the bridge for its text, so the shown text comes from getPrivate.
		assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("javatojs.getPrivate()"));
		// The registered bridge is the activity itself, so getPrivate can be called directly here.
		UserPrivateActivity bridge = (UserPrivateActivity) shadowOf(web).getJavascriptInterface("javatojs");
		assertEquals(a.getString(R.string.user_private), bridge.getPrivate());
		// the settings LoginService stores from userPrivacyApp.do
		ctx.getSharedPreferences("wuhanfund", Context.MODE_PRIVATE).edit()
				.putString("settings", "{\"privacy\":\"<p>stored</p>\",\"reservationRemark\":\"r\"}").commit();
		// The activity is not rebuilt, so getPrivate must read the stored value at call time.
		assertEquals("<p>stored</p>", bridge.getPrivate());

		CheckBox agree = (CheckBox) a.findViewById(R.id.agree);
		// The box starts ticked; unticked, submit shows an alert and keeps the page open, and only
		// after ticking again does submit finish it.
		assertTrue(agree.isChecked());
		agree.setChecked(false);
		a.findViewById(R.id.btn_submit).performClick();
		assertFalse(a.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		agree.setChecked(true);
		a.findViewById(R.id.btn_submit).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void questionPageShowsTheQuestions() {
		UserQuestionActivity a = Robolectric.buildActivity(UserQuestionActivity.class).setup().get();
		assertEquals("常见问题", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
		WebView web = (WebView) a.findViewById(R.id.webview1);
		// The question page loads the same asset page as the privacy page; its bridge returns the
		// user_question string instead.
		assertEquals("file:///android_asset/www/private.html", shadowOf(web).getLastLoadedUrl());
		UserQuestionActivity bridge = (UserQuestionActivity) shadowOf(web).getJavascriptInterface("javatojs");
		assertEquals(a.getString(R.string.user_question), bridge.getPrivate());
	}
}
