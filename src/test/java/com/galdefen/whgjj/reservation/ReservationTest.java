/*
 * Drives the reservation feature end to end under Robolectric. Each test runs the launcher
 * activity, saves a user with a random id, starts LoginService and polls until the branch list and
 * the "settings" JSON are stored. The book helper walks ReservationHostActivity through its steps
 * by clicking list rows, setting the date widget and pressing submit twice, checking the title at
 * every step. Tests then compare the toast, the detail texts, the badge count in shared
 * preferences and the server's own list fetched through ReservationManager, with freshDate and
 * waitFor keeping results independent of other bookings and of background work finishing.
 */
package com.galdefen.whgjj.reservation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.whgjj.Constants;
import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.ReservationBean;
import com.galdefen.whgjj.bean.ReservationBranchList;
import com.galdefen.whgjj.bean.ReservationList;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.customcomponent.MyDateWidget;
import com.galdefen.whgjj.http.ReservationManager;
import com.galdefen.whgjj.service.LoginService;
import com.galdefen.whgjj.window.MyReservationActivity;
import com.galdefen.whgjj.window.ReservationHostActivity;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReservationTest {

	/**
	 * Shared by setUp and freshDate; random user ids and dates keep queries from matching rows
	 * written by other tests or runs.
	 */
	static final Random RND = new Random();
	Context app;
	String userid;
	SharedPreferences sp;

	@Before
	public void setUp() throws Exception {
		Robolectric.buildActivity(BaseActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		app = RuntimeEnvironment.getApplication();
		sp = app.getSharedPreferences(Constants.SP_NAME, 0);
		// a user of its own per test, so the shared stand-in's other rows never show up
		userid = "7" + (100000000 + RND.nextInt(900000000));
		UserInfo user = new UserInfo();
		user.setUserid(userid);
		user.setUsername("13800000001");
		user.setMobile("13800000001");
		user.save();
		// what the app does after login: LoginService stores the settings and the branch list
		Robolectric.buildService(LoginService.class, new Intent(app, LoginService.class)).create().startCommand(0, 1);
		// A missing "settings" key reads as the empty string, so the wait continues until
		// LoginService has actually stored it.
		waitFor(() -> ReservationBranchList.load() != null && !sp.getString("settings", "").isEmpty());
	}

	/** A date in the far future that has no reservation yet (checked through the app's list call). */
	static String freshDate() {
		while (true) {
			// Years 2031 to 2099, months 1 to 12 and days 1 to 28, so every month gives a valid
			// day; draws of 3, 4 and 9 give "2034-05-10".
			String d = String.format("%04d-%02d-%02d", 2031 + RND.nextInt(69), 1 + RND.nextInt(12), 1 + RND.nextInt(28));
			// Loops until the server answers status "1" with no bookings; any other status makes
			// it try another date rather than return.
			ReservationList l = ReservationManager.getReservationList("rdate=" + d, "0");
			if ("1".equals(l.getsStatus()) && l.getBeans().isEmpty())
				return d;
		}
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls up to 100 times with 100 ms sleeps, idling the main looper each round so posted
		// callbacks run; about ten seconds in all.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A final idle flushes callbacks posted after the last check, and the assertion fails the
		// test if the condition never held in time.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.call());
	}

	/**
	 * Collects the text of each visible TextView depth-first, each followed by "|", so visible "A"
	 * and "B" give "A|B|"; hidden TextViews add nothing, while hidden ViewGroups are still walked.
	 */
	static String texts(View v) {
		if (v instanceof TextView)
			return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	static void clickRow(Activity a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.listview);
		// The row view is taken from the adapter, so the click does not depend on laid-out
		// children; idling afterwards runs what the click posted before the caller checks the
		// title.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title_txt)).getText().toString();
	}

	/** Walks type, branch, date and review, then submits; returns the activity. */
	Activity book(String date, int branch) throws Exception {
		// Row 1 of the first list is the type that later reads "贷款业务" on the review; branch is the
		// row index in the branch list.
		Activity a = Robolectric.buildActivity(ReservationHostActivity.class, new Intent(app, ReservationHostActivity.class)).setup().get();
		assertEquals(app.getString(R.string.fund_reservation_ywbl_title), title(a));
		clickRow(a, 1);
		assertEquals(app.getString(R.string.fund_reservation_ywblwd_title), title(a));
		clickRow(a, branch);
		assertEquals(app.getString(R.string.fund_reservation_skyy_title), title(a));
		MyDateWidget w = (MyDateWidget) a.findViewById(R.id.custom_date);
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months are zero-based, so "2034-05-10" sets year 2034, month index 4, day 10;
		// clear() first zeroes the time fields.
		c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1, Integer.parseInt(date.substring(8)));
		w.setSelected(c.getTime());
		// The first submit only reaches the review step, which must not yet show a reservation
		// number.
		a.findViewById(R.id.btn_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.fund_reservation_yyxq_title), title(a));
		String review = texts(a.findViewById(R.id.cjrow));
		assertTrue(review, review.contains(date) && review.contains("贷款业务") && !review.contains("预约号码"));
		// Clearing toasts lets waitFor detect the toast raised by the second submit, which sends
		// the booking; callers check its text.
		ShadowToast.reset();
		a.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return a;
	}

	@Test
	public void bookingStepByStepLandsWithTheNextNumberAndRaisesTheBadge() throws Exception {
		String date = freshDate();
		int badge = sp.getInt(Constants.SP_RES_COUNT, 0);
		// the date step shows today until a day is chosen, and the remark from the stored settings
		Activity a = Robolectric.buildActivity(ReservationHostActivity.class, new Intent(app, ReservationHostActivity.class)).setup().get();
		// Row 0 twice picks the first type and branch, reaching the date step without choosing a
		// day.
		clickRow(a, 0);
		clickRow(a, 0);
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		assertEquals(today, new java.text.SimpleDateFormat("yyyy-MM-dd").format(((MyDateWidget) a.findViewById(R.id.custom_date)).getSelected()));
		String remark = new org.json.JSONObject(sp.getString("settings", "")).getString("reservationRemark");
		assertFalse(remark.isEmpty());
		assertEquals(remark, ((EditText) a.findViewById(R.id.edit_remark)).getText().toString());

		// Branch row 2 on a fresh date must get number 0001, since numbering restarts per date.
		a = book(date, 2);
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		String detail = texts(a.findViewById(R.id.cjrow));
		String branchName = ReservationBranchList.load().getBeans().get(2).getName();
		assertTrue(detail, detail.contains("预约号码|0001|") && detail.contains(date) && detail.contains(branchName));
		// An accepted booking raises the stored badge count by exactly one.
		assertEquals(badge + 1, sp.getInt(Constants.SP_RES_COUNT, 0));
		// it is in the stand-in's t_reserve, seen through the app's own list call
		ReservationList l = ReservationManager.getReservationList("userid=" + userid, "0");
		// Exactly one row, because the user id is new in this test.
		assertEquals(1, l.getBeans().size());
		ReservationBean b = l.getBeans().get(0);
		assertEquals(date + "/0001/贷款业务/" + branchName, b.getRdate() + "/" + b.getRtoken() + "/" + b.getType() + "/" + b.getTbName());
		// On the detail step the submit button closes the activity.
		a.findViewById(R.id.btn_submit).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void sameUserBranchAndDateAgainIsRefused() throws Exception {
		String date = freshDate();
		book(date, 0);
		int badge = sp.getInt(Constants.SP_RES_COUNT, 0);
		// The second identical booking must be refused: the toast reports it, the screen stays on
		// the review without a number, the badge is unchanged and the server still holds one row.
		Activity a = book(date, 0);
		assertEquals("您已预订，请核查", ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.fund_reservation_yyxq_title), title(a));
		assertFalse(texts(a.findViewById(R.id.cjrow)).contains("预约号码"));
		assertEquals(badge, sp.getInt(Constants.SP_RES_COUNT, 0));
		assertEquals(1, ReservationManager.getReservationList("userid=" + userid, "0").getBeans().size());
	}

	@Test
	public void numbersCountPerDateFrom0001() throws Exception {
		String date = freshDate(), other = freshDate();
		String u2 = userid + "2";
		// Books through ReservationManager directly, skipping the screens; getsData carries the
		// assigned number, and u2 is a second user made by appending "2".
		assertEquals("0001", ReservationManager.doReservation(userid, "n", "1", "江岸管理部", date, "提取业务", "").getsData());
		assertEquals("0002", ReservationManager.doReservation(u2, "n", "1", "江岸管理部", date, "提取业务", "").getsData());
		// another branch is no duplicate, and shares the date's numbering
		assertEquals("0003", ReservationManager.doReservation(userid, "n", "2", "武昌管理部", date, "提取业务", "").getsData());
		// another date starts again
		assertEquals("0001", ReservationManager.doReservation(userid, "n", "1", "江岸管理部", other, "提取业务", "").getsData());
		// Repeating u2's booking for the same branch and date returns status "0" with the
		// duplicate message instead of a number.
		BaseInfo dup = ReservationManager.doReservation(u2, "n", "1", "江岸管理部", date, "提取业务", "");
		assertEquals("0/您已预订，请核查", dup.getsStatus() + "/" + dup.getsMessage());
	}

	@Test
	public void myReservationsListsTheUsersBookingsAndOpensTheDetail() throws Exception {
		String date = freshDate();
		assertEquals("0001", ReservationManager.doReservation(userid, "13800000001", "3", "汉阳管理部", date, "缴存业务", "").getsData());
		// as the right menu opens it: no extras
		Activity a = Robolectric.buildActivity(MyReservationActivity.class, new Intent(app, MyReservationActivity.class)).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.listview);
		// The list fills asynchronously, so the test waits for the adapter before counting.
		waitFor(() -> lv.getAdapter().getCount() > 0);
		assertEquals(1, lv.getAdapter().getCount());
		String row = texts(lv.getAdapter().getView(0, null, lv));
		// Type, branch and number share one TextView joined by tabs, then the date follows in
		// another.
		assertEquals("缴存业务\t汉阳管理部\t预约号：0001|" + date + "|", row);

		clickRow(a, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ReservationHostActivity.class.getName(), next.getComponent().getClassName());
		// Step 4 is the detail step; building the activity from this intent must show the clicked
		// booking's details.
		assertEquals(4, next.getIntExtra("step", 0));
		Activity d = Robolectric.buildActivity(ReservationHostActivity.class, next).setup().get();
		assertEquals(app.getString(R.string.fund_reservation_yyxq_title), title(d));
		String detail = texts(d.findViewById(R.id.cjrow));
		assertTrue(detail, detail.contains("预约号码|0001|") && detail.contains(date) && detail.contains("汉阳管理部") && detail.contains("缴存业务"));
	}
}
