/*
 * Checks the consultation flow end to end: leaving a message in BuffetZXLYActivity, then listing
 * replies in MyConsultActivity and opening one read-only in ConsultActivity. A session is made by
 * saving a UserInfo directly; server calls finish off the main thread, so waitFor sleeps and
 * drains the main looper until a condition holds. Results are checked both in the local ZxlyList
 * store and in the server's list from MainManager. login, waitFor and alertText are static because
 * FeedbackTest reuses them.
 */
package com.galdefen.whgjj.buffet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.bean.ZxlyBean;
import com.galdefen.whgjj.bean.ZxlyList;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.service.LoginService;
import com.galdefen.whgjj.window.BuffetZXLYActivity;
import com.galdefen.whgjj.window.ConsultActivity;
import com.galdefen.whgjj.window.MyConsultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Leave a message, then my consultations with the replies from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

	@Before
	public void session() {
		// Starting the launcher activity first gives each screen the app's normal start-up.
		Robolectric.buildActivity(BaseActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
	}

	/**
	 * Saves a user without any server login, with a fixed user id and the mobile used as both
	 * username and mobile.
	 */
	static void login(String mobile) {
		// the stand-in's members have username = mobile
		UserInfo u = new UserInfo();
		u.setUserid("1001");
		u.setUsername(mobile);
		u.setMobile(mobile);
		u.setEmail("t@example.com");
		u.save();
	}

	/**
	 * Polls up to 100 times, 100 ms apart, about ten seconds, idling the main looper after each
	 * sleep so posted callbacks run; it never fails by itself, so the caller's assertions must
	 * follow.
	 */
	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String alertText() {
		// Reads the message of the most recent AlertDialog.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void leavesAMessageThatReachesTheStandInAndTheLocalList() throws Exception {
		// 10000000 plus a value below 89999999 always has eight digits, so the number is 11 digits
		// starting with 139; a fresh number keeps earlier runs' messages out of get(0).
		String mobile = "139" + (10000000 + (int) (Math.random() * 89999999));
		login(mobile);
		BuffetZXLYActivity a = Robolectric.buildActivity(BuffetZXLYActivity.class).setup().get();
		// Submitting with empty content shows an alert and sends nothing.
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写您的宝贵建议！", alertText());

		((EditText) a.findViewById(R.id.edit_content)).setText("公积金可以异地使用吗？");
		a.findViewById(R.id.btn_submit).performClick();
		// The send is asynchronous; waiting until the activity finishes covers the reply.
		waitFor(() -> a.isFinishing());
		assertTrue(a.isFinishing());

		// ZxlyList.load reads the local store, whose first bean must be the message just sent.
		ZxlyBean kept = ZxlyList.load().getBeans().get(0);
		assertEquals("公积金可以异地使用吗？", kept.getContent());
		assertEquals(mobile, kept.getMobile());
		// the stand-in's id is kept, so the replies can be matched later
		ZxlyBean sent = MainManager.listConsultBusiness(mobile).getBeans().get(0);
		assertEquals("公积金可以异地使用吗？", sent.getContent());
		assertEquals(sent.getId(), kept.getId());
	}

	@Test
	public void myConsultationsShowTheRepliesFromTheStandIn() throws Exception {
		login("13800000001");
		// LoginService refreshes the local list after login
		Robolectric.buildIntentService(LoginService.class).create().get().onStart(new Intent(), 1);
		// The local list exists only once the service's refresh has written it.
		waitFor(() -> ZxlyList.load() != null);

		MyConsultActivity list = Robolectric.buildActivity(MyConsultActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// populateItems makes the ListView create its row views so they can be searched.
		shadowOf(lv).populateItems();
		int row = -1;
		// The row is found by content since this test does not fix the list order; row stays -1
		// when absent, failing the next assert.
		for (int i = 0; i < lv.getChildCount(); i++)
			if ("租房提取每年可以办理几次？".equals(((TextView) lv.getChildAt(i).findViewById(R.id.text_content)).getText().toString()))
				row = i;
		assertTrue(row >= 0);
		assertEquals("2024-05-27 16:53", ((TextView) lv.getChildAt(row).findViewById(R.id.text_date)).getText().toString());
		// Clicking the row must start ConsultActivity, read from the queue below.
		shadowOf(lv).performItemClick(row);

		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(ConsultActivity.class.getName(), next.getComponent().getClassName());
		ConsultActivity one = Robolectric.buildActivity(ConsultActivity.class, next).setup().get();
		EditText content = (EditText) one.findViewById(R.id.edit_content);
		EditText reply = (EditText) one.findViewById(R.id.edit_reply);
		assertEquals("租房提取每年可以办理几次？", content.getText().toString());
		assertEquals("租房提取每年可办理一次，请备齐租赁合同。", reply.getText().toString());
		// Both fields disabled and submit hidden: an answered consultation opens read-only.
		assertFalse(content.isEnabled() || reply.isEnabled());
		assertEquals(View.GONE, one.findViewById(R.id.btn_submit).getVisibility());
	}
}
