/*
 * Checks the right sliding menu in both states. Logged out, only the title leads to login, the
 * other entries start nothing, and logout is hidden. Logged in, the badges read counts from the
 * wuhanfund preferences, the login broadcast fills the title and opens the entries, and the update
 * broadcast rereads the counts. Confirming logout clears the user, greys the entries, hides logout
 * and stops LoginService. All lookups are scoped to menu_frame_two.
 */
package com.galdefen.whgjj.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.service.LoginService;
import com.galdefen.whgjj.window.MainHostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RightMenuTest {

	@Before
	public void setUp() {
		Host.session();
	}

	/** The right menu's views (the left menu has a txt_title too). */
	private static View view(MainHostActivity a, int id) {
		// Searching inside the right menu's frame keeps findViewById from returning the left
		// menu's view with the same id.
		return a.findViewById(R.id.menu_frame_two).findViewById(id);
	}

	private static String click(MainHostActivity a, int id) {
		view(a, id).performClick();
		return Host.next(a);
	}

	private static String text(MainHostActivity a, int id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	@Test
	public void loggedOutOnlyTheTitleLeadsToLogin() {
		UserInfo.clear();
		MainHostActivity a = Host.main();
		// btn_other opens the secondary menu, the right one.
		a.findViewById(R.id.btn_other).performClick();
		assertTrue(a.getSlidingMenu().isSecondaryMenuShowing() && a.findViewById(R.id.menu_frame_two).isShown());
		assertEquals(".window.LoginActivity", click(a, R.id.txt_title));
		// null means the click started nothing, because the entries are inert while logged out.
		assertNull(click(a, R.id.txt_grzl));
		assertEquals(View.GONE, a.findViewById(R.id.txt_logout).getVisibility());
	}

	@Test
	public void loggedInItsScreensBadgesAndLogout() {
		Host.seedUser();
		// The counts are read when the main screen is built. A reserve count of 2 shows the
		// reservation row with badge "2", and a reply count of 0 hides the feedback row.
		RuntimeEnvironment.getApplication().getSharedPreferences("wuhanfund", Context.MODE_PRIVATE).edit()
				.putInt("newreservecount", 2).putInt("newrecount", 0).commit();
		MainHostActivity a = Host.main();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_wdyy).getVisibility());
		assertEquals("2", text(a, R.id.txt_wdyy_tip));
		assertEquals(View.GONE, a.findViewById(R.id.layout_wdfk).getVisibility());
		// LoginService's broadcast wires the menu for the saved user
		a.sendBroadcast(new Intent("com.galdefen.whgjj.login"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("用户：13800000001", text(a, R.id.txt_title));
		assertEquals(".window.MyInformationActivity", click(a, R.id.txt_grzl));
		assertEquals(".window.MyNewsCommentsActivity", click(a, R.id.txt_wdpl));
		assertEquals(".window.MyReservationActivity", click(a, R.id.txt_wdyy));
		assertEquals(".window.MyConsultActivity", click(a, R.id.txt_wdfk));
		assertEquals(".window.MyNewsCollectActivity", click(a, R.id.txt_wdsc));
		// The counts are swapped: reserve 0 should hide the reservation row, and reply 3 should
		// show "3" on the feedback badge once the update broadcast is handled.
		RuntimeEnvironment.getApplication().getSharedPreferences("wuhanfund", Context.MODE_PRIVATE).edit()
				.putInt("newreservecount", 0).putInt("newrecount", 3).commit();
		a.sendBroadcast(new Intent("com.galdefen.whgjj.update"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, a.findViewById(R.id.layout_wdyy).getVisibility());
		assertEquals("3", text(a, R.id.txt_wdfk_tip));

		a.findViewById(R.id.txt_logout).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要登出吗？", shadowOf(d).getMessage().toString());
		// The positive button confirms the logout, and idling lets its work finish before the
		// state is checked.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(UserInfo.load());
		assertEquals("用户：未登录", text(a, R.id.txt_title));
		// After logout the entries are drawn in gray, which matches their inert state checked two
		// lines below.
		assertEquals(a.getResources().getColor(R.color.gray), ((TextView) view(a, R.id.txt_grzl)).getCurrentTextColor());
		assertEquals(View.GONE, a.findViewById(R.id.txt_logout).getVisibility());
		assertNull(click(a, R.id.txt_wdsc));
		assertEquals(".window.LoginActivity", click(a, R.id.txt_title));
		// Logout stops LoginService, which the login path had started.
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(LoginService.class.getName(), stopped.getComponent().getClassName());
		// The ywbl tab also sends a logged-out member to login.
		a.findViewById(R.id.txt_ywbl).performClick();
		assertEquals(".window.LoginActivity", Host.next(a));
	}
}
