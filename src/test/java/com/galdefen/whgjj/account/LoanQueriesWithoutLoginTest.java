/*
 * Drives the loan-progress and loanable-amount screens under Robolectric with no saved user,
 * checking that each query gets an answer and shows it, and that the forms reject bad input first.
 * Each test starts the launcher activity and clears UserInfo, fills CJRow inputs through
 * AccountTestSupport's type and row, clicks btn_jump, and polls with waitFor until the
 * asynchronous reply reaches the main looper. Input errors are read from the latest AlertDialog,
 * server errors from the latest toast, and navigation from the next started intent.
 */
package com.galdefen.whgjj.account;

import static com.galdefen.whgjj.account.AccountTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.customcomponent.CustomDKJD;
import com.galdefen.whgjj.window.AccountDKJDActivity;
import com.galdefen.whgjj.window.AccountKDEDActivity;
import com.galdefen.whgjj.window.AccountKDEDFormActivity;
import com.galdefen.whgjj.window.UniversalListActvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Loan progress and loanable amount: the tab opens both without login. */
@RunWith(RobolectricTestRunner.class)
public class LoanQueriesWithoutLoginTest {

	@Before
	public void setUp() {
		// Starting the launcher activity first gives each test the app's normal start-up before
		// any account screen is built directly.
		launcher();
		// Removes any user saved by an earlier test, so both queries run as a visitor without
		// login.
		UserInfo.clear();
	}

	/**
	 * The search button lives in the CJRow row whose label is empty, which is why row is asked for
	 * the label "".
	 */
	private static void search(AccountDKJDActivity a, String id) {
		type(a, "身份证号", id);
		row(a, "").findViewById(R.id.btn_jump).performClick();
	}

	/**
	 * Returns null rather than failing when no dialog has been shown yet, so waitFor can poll it
	 * from the start.
	 */
	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	@Test
	public void loanProgressShowsTheRecordAndItsStageAfterANoRecordAnswer() throws Exception {
		final AccountDKJDActivity a = start(AccountDKJDActivity.class);
		// a valid number without records is asked for and answered "no record"
		search(a, "420111199003204513");
		// waitFor gives up after about 100 polls without failing, so the assertEquals after it is
		// what reports a reply that never came.
		waitFor(() -> "查询无记录".equals(dialogMessage()));
		assertEquals("查询无记录", dialogMessage());
		// the next query asks for the number now in the row
		search(a, "420106198506152027");
		// Waiting until the stage row shows a stage ensures the second reply, not the earlier
		// no-record one, is on screen before the other rows are read.
		waitFor(() -> "抵押".equals(value(a, "办理阶段")));
		assertEquals("300000.00元", value(a, "本金"));
		assertEquals("25年", value(a, "申请年限"));
		assertEquals("2024-05-20", value(a, "申请时间"));
		assertEquals("抵押登记办理中", value(a, "备注"));
		ViewGroup cjrow = (ViewGroup) a.findViewById(R.id.cjrow);
		// Counts CustomDKJD views one level inside each CJRow child; the record must draw exactly
		// one progress bar.
		int bars = 0;
		for (int i = 0; i < cjrow.getChildCount(); i++) {
			ViewGroup r = (ViewGroup) cjrow.getChildAt(i);
			for (int j = 0; j < r.getChildCount(); j++) {
				bars += r.getChildAt(j) instanceof CustomDKJD ? 1 : 0;
			}
		}
		assertEquals(1, bars);
	}

	@Test
	public void loanProgressChecksTheIdNumberBeforeAsking() throws Exception {
		AccountDKJDActivity a = start(AccountDKJDActivity.class);
		search(a, "");
		// No waitFor is used: an empty number is refused at once with a dialog, before any
		// request.
		assertEquals("身份证号码不能为空", dialogMessage());
		// last digit off: the check digit of 420106198506152027 is 7
		search(a, "420106198506152028");
		// Only the last digit differs from a valid number, so this is refused on the check digit
		// alone, not on length or birth date.
		assertEquals("身份证号码格式错误", dialogMessage());
	}

	/**
	 * Clicking a choice row starts UniversalListActvity; the helper builds that activity from the
	 * same intent, clicks the item at index, and hands its result code and intent back with
	 * receiveResult, as the system would deliver them to the form.
	 */
	private static void pick(AccountKDEDFormActivity form, String label, int index) {
		row(form, label).performClick();
		Intent asked = shadowOf(form).getNextStartedActivity();
		UniversalListActvity list = Robolectric.buildActivity(UniversalListActvity.class, asked).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// performItemClick needs a view, so the adapter's view for index is passed; position and
		// id are both index.
		lv.performItemClick(lv.getAdapter().getView(index, null, lv), index, index);
		shadowOf(form).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/**
	 * Fixed amounts make the expected result rows computable: price 1000000 minus down 300000
	 * gives 700000, and the applied 500000 is the smallest limit.
	 */
	private static void fill(AccountKDEDFormActivity form, String idno) {
		type(form, "房屋面积", "90");
		type(form, "房屋总价", "1000000");
		type(form, "首付金额", "300000");
		type(form, "申请金额", "500000");
		type(form, "申请年限", "20");
		type(form, "借款人身份证", idno);
		type(form, "借款人公积金账号", "100200300001");
	}

	@Test
	public void loanableAmountPostsTheFormAndShowsTheResult() throws Exception {
		final AccountKDEDFormActivity form = start(AccountKDEDFormActivity.class);
		// Item 1 of the housing list is the one-house option, as the next assert reads back.
		pick(form, "现住房情况", 1);
		assertEquals("有一套住房", value(form, "现住房情况"));
		fill(form, "420102198001011231");
		form.findViewById(R.id.btn_jump).performClick();
		final Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so the array keeps it from inside
		// the lambda the first time it appears.
		waitFor(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null);
		assertEquals(AccountKDEDActivity.class.getName(), next[0].getComponent().getClassName());
		// The result screen is built from the very intent the form started, so its rows show what
		// the form's reply carried.
		AccountKDEDActivity result = Robolectric.buildActivity(AccountKDEDActivity.class, next[0]).setup().get();
		// the least of: applied 500000, price - down 700000, 60% of price with a house 600000
		assertEquals("500000.0元", value(result, "可贷金额"));
		assertEquals("有一套住房", value(result, "现住房情况"));
		assertEquals("一手房", value(result, "申请贷款房屋类型"));
		assertEquals("张伟", value(result, "贷款人姓名"));
		assertEquals("20年", value(result, "可贷年限"));
	}

	@Test
	public void loanableFormRefusesEmptyFieldsAndShowsTheServersError() throws Exception {
		final AccountKDEDFormActivity form = start(AccountKDEDFormActivity.class);
		// Each step holds a label, the value to type, and the dialog message expected while that
		// field is still empty, in the order the form checks them.
		String[][] steps = { { "房屋面积", "90", "房屋面积不能为空" }, { "房屋总价", "1000000", "房屋总价不能为空" },
				{ "首付金额", "300000", "首付金额不能为空" }, { "申请金额", "500000", "申请金额不能为空" },
				{ "申请年限", "20", "申请年限不能为空" }, { "借款人身份证", "420111199003204513", "身份证不能为空" },
				{ "借款人公积金账号", "100200300001", "账号不能为空" } };
		// Clicking before typing shows the message for the first empty field; typing it then moves
		// the check on to the next field.
		for (String[] step : steps) {
			form.findViewById(R.id.btn_jump).performClick();
			assertEquals(step[2], dialogMessage());
			type(form, step[0], step[1]);
		}
		// all filled, but the ID number is not the account's: the reply's errormsg is a toast
		form.findViewById(R.id.btn_jump).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("借款人公积金账号与身份证号不符", ShadowToast.getTextOfLatestToast());
		// No next activity: the form stays open when the reply carries an error.
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
