/*
 * Opens each tab of the main screen and clicks every item in its grid, first logged out and then
 * logged in. For each item it records which screen or intent starts. Logged out, the items that
 * need a member go to LoginActivity. After seedUser and a freshly built main screen, the same
 * items open the account screens, and ywbl opens ReservationHostActivity.
 */
package com.galdefen.whgjj.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.window.MainHostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Before
	public void setUp() {
		Host.session();
	}

	/** Clicks each item of the tab's grid and names what opened. */
	private static String items(MainHostActivity a, int tab) {
		a.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup details = (ViewGroup) a.findViewById(R.id.details);
		GridView grid = null;
		// The page shown for the tab is the visible child of details. If several are visible the
		// last one wins, and if none is, grid stays null and the loop below throws.
		for (int i = 0; i < details.getChildCount(); i++)
			if (details.getChildAt(i).getVisibility() == View.VISIBLE)
				grid = (GridView) details.getChildAt(i).findViewById(R.id.more_gv);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each item gets a freshly built adapter view, and its position is also passed as the
			// id.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			s.append(Host.next(a)).append(';');
		}
		return s.toString();
	}

	@Test
	public void theFourTabsAndEveryGridItem() throws Exception {
		UserInfo.clear();
		MainHostActivity a = Host.main();
		assertEquals(".window.LoginActivity;.window.LoginActivity;.window.LoginActivity;.window.AccountDKJDActivity;"
				+ ".window.AccountKDEDFormActivity;.window.LoginActivity;.window.LoginActivity;", items(a, R.id.txt_zhcx));
		assertEquals(".window.BuffetWebviewActivity;.window.BuffetSSFWActivity;.window.BuffetWebviewActivity;"
				+ ".window.BuffetWebviewActivity;android.intent.action.CALL tel:5550100;.window.LoginActivity;"
				+ ".window.BuffetWebviewActivity;", items(a, R.id.txt_zzfw));
		a.findViewById(R.id.txt_ywbl).performClick();
		assertEquals(".window.LoginActivity", Host.next(a));
		a.findViewById(R.id.txt_xwdt).performClick();
		// Returning to the news tab brings back the slide layout.
		assertNotNull(a.findViewById(R.id.layout_slide));

		Host.seedUser();
		// A new main screen is built after seeding so that it starts in the logged-in state.
		a = Host.main();
		assertEquals(".window.AccountJBXXActivity;.window.AccountZHMXActivity;.window.AccountDKXXActivity;"
				+ ".window.AccountDKJDActivity;.window.AccountKDEDFormActivity;.window.AccountYQCXActivity;"
				+ ".window.BuffetLMKActivity;", items(a, R.id.txt_zhcx));
		assertTrue(items(a, R.id.txt_zzfw).contains(";.window.BuffetZXLYActivity;"));
		a.findViewById(R.id.txt_ywbl).performClick();
		assertEquals(".window.ReservationHostActivity", Host.next(a));
	}
}
