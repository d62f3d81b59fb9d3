/*
 * Checks the left sliding menu. The menu is hidden at first and opens from btn_back. Each entry
 * starts its own screen or a VIEW intent. The update entry shows a dialog, then a new-version
 * alert whose positive button starts DownloadService with the apk url. Each click is read at once
 * with Host.next, because that call takes one started intent off the queue.
 */
package com.galdefen.whgjj.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.service.DownloadService;
import com.galdefen.whgjj.window.MainHostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {

	@Before
	public void setUp() {
		Host.session();
	}

	/**
	 * performClick runs the listener synchronously, so the intent it started is already queued
	 * when next reads it.
	 */
	private static String click(MainHostActivity a, int id) {
		a.findViewById(id).performClick();
		return Host.next(a);
	}

	@Test
	public void leftMenuOpensItsScreensLinksAndTheVersionCheck() throws Exception {
		final MainHostActivity a = Host.main();
		View menu = a.findViewById(R.id.menu_frame);
		// isShown is false while the menu is closed, because it needs every ancestor to be
		// visible.
		assertFalse(menu.isShown());
		a.findViewById(R.id.btn_back).performClick();
		// Both the sliding menu's own state and the frame's visibility must agree that the menu is
		// open.
		assertTrue(a.getSlidingMenu().isMenuShowing() && menu.isShown());

		assertEquals(".window.SettingActivity", click(a, R.id.img_setup));
		assertEquals(".window.SettingActivity", click(a, R.id.txt_title));
		assertEquals("android.intent.action.VIEW http://weibo.com/u/1234567890", click(a, R.id.txt_xlwb));
		assertEquals("android.intent.action.VIEW http://t.qq.com/fundcenter", click(a, R.id.txt_txwb));
		assertEquals("android.intent.action.VIEW http://www.fund-center.example", click(a, R.id.txt_website));
		assertEquals(".window.UserPrivateActivity", click(a, R.id.txt_private));
		assertEquals(".window.LinkedActivity", click(a, R.id.txt_linked));

		a.findViewById(R.id.txt_update).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The version answer comes back from background work, so the test polls until the latest
		// alert carries the new-version title. The dialog checked just before is the earlier one.
		Host.waitFor(() -> "新版本提示".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本提示", shadowOf(d).getTitle().toString());
		// The message must mention version 1.1, the same version that appears in the download url
		// checked below.
		assertTrue(shadowOf(d).getMessage().toString().contains("1.1"));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The download is read from the application's started services after the positive click
		// and an idle; the url extra names the apk to fetch.
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("https://app-server.example/app/whgjj-1.1.apk", download.getStringExtra("url"));
	}
}
