/*
 * Drives the main screen's back key. From another tab, the first press only switches back to the
 * news tab and shows no toast. On the news tab a press shows the press-again-to-exit toast. A
 * press after the two-second window shows the toast again, while a press inside the window calls
 * System.exit with status 0.
 */
package com.galdefen.whgjj.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.window.MainHostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

	@Before
	public void setUp() {
		Host.session();
	}

	/**
	 * Calls onKeyDown directly and then idles the main looper, so the tab change or toast posted
	 * by the handler has happened before the caller asserts.
	 */
	private static void back(MainHostActivity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("removal")
	@Test
	public void backReturnsToNewsThenASecondPressWithinTwoSecondsExits() throws Exception {
		MainHostActivity a = Host.main();
		int selected = a.getResources().getColor(R.color.app_color_nor);
		a.findViewById(R.id.txt_zzfw).performClick();
		back(a);
		assertEquals(selected, ((TextView) a.findViewById(R.id.txt_xwdt)).getCurrentTextColor());
		assertNull(ShadowToast.getTextOfLatestToast());

		back(a);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		// 2100 ms is past the two-second window, so the next press counts as a first press again.
		// ShadowToast.reset clears the old toast, so the assert can only pass on a newly shown
		// one.
		Thread.sleep(2100);
		ShadowToast.reset();
		back(a);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());

		final int[] exit = { -1 };
		// This security manager turns System.exit into a SecurityException that records the
		// status, so the test JVM keeps running. checkPermission is left empty so that no other
		// check is refused.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			back(a);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals(0, exit[0]);
		} finally {
			// Removed in finally so that later tests run without the exit trap, even if the assert
			// failed.
			System.setSecurityManager(null);
		}
	}
}
