/*
 * Robolectric tests that start each logged-in account screen and check the values it shows for
 * seeded accounts. Every test begins with launcher() and a saved user with account 100200300001.
 * The test then starts a screen, waits with waitFor until its data is shown, and compares labelled
 * values or list rows. The amounts agree across screens, so the loan, repayment and plan figures
 * have to change together.
 */
package com.galdefen.whgjj.account;

import static com.galdefen.whgjj.account.AccountTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.window.AccountDKXXActivity;
import com.galdefen.whgjj.window.AccountHKJHActivity;
import com.galdefen.whgjj.window.AccountHKMXActivity;
import com.galdefen.whgjj.window.AccountJBXXActivity;
import com.galdefen.whgjj.window.AccountYQCXActivity;
import com.galdefen.whgjj.window.AccountZHMXActivity;
import com.galdefen.whgjj.window.BuffetLMKActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The account tab's screens that need login, against the server stand-in's seed. */
@RunWith(RobolectricTestRunner.class)
public class AccountQueriesTest {

	@Before
	public void setUp() {
		launcher();
		// Account 100200300001 has a loan; a test that needs another account saves a different
		// user before starting its screen.
		saveUser("100200300001");
	}

	@Test
	public void basicInfoShowsTheMembersAccountWithTheLastDepositMonth() throws Exception {
		final AccountJBXXActivity a = start(AccountJBXXActivity.class);
		// The name is checked inside waitFor because the values arrive after the screen starts;
		// the other fields are read once it holds.
		waitFor(() -> "张伟".equals(value(a, "职工姓名")));
		assertEquals("100200300001", value(a, "公积金账号"));
		assertEquals("示范科技有限公司", value(a, "缴存单位"));
		assertEquals("56320.50元", value(a, "余额"));
		assertEquals("2024-05", value(a, "末次缴存月"));
		// btn_jump leads to the account details screen.
		a.findViewById(R.id.btn_jump).performClick();
		assertEquals(AccountZHMXActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountDetailsListTheTransactionsWithCreditAsPlus() throws Exception {
		AccountZHMXActivity a = start(AccountZHMXActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(8, list.getAdapter().getCount());
		// Credits are shown with + and debits with -. Row 0's balance of 56320.50 less its
		// +2400.00 gives row 1's 53920.50, so each balance follows its own row's transaction and
		// the newest row comes first.
		assertEquals("2024-05-10|56320.50|汇缴|+2400.00", cols(list, 0, 4));
		assertEquals("2024-04-20|53920.50|提取(偿还贷款)|-12000.00", cols(list, 1, 4));
	}

	@Test
	public void loanInfoMasksAccountsShowsCodesAsTextAndOpensRepayments() throws Exception {
		final AccountDKXXActivity a = start(AccountDKXXActivity.class);
		waitFor(() -> "400000.00元".equals(value(a, "贷款金额")));
		// Masking keeps the last 4 characters, replaces the rest with *, and keeps the length,
		// which is 15 and 19 characters here.
		assertEquals("***********0017", value(a, "贷款账号"));
		assertEquals("***************0123", value(a, "银行还款账号"));
		assertEquals("正常", value(a, "贷款状态"));
		assertEquals("等额本息", value(a, "还款方式"));
		// 2268.78 per month equals 1342.50 + 926.28 in the repayment list and 1346.14 + 922.64 in
		// the plan.
		assertEquals("2268.78元", value(a, "月还款额"));
		assertEquals("240月", value(a, "贷款期限"));
		assertEquals("逐月", value(a, "公积金委扣方式"));
		// an account of 4 characters or fewer is shown unmasked
		java.lang.reflect.Method mask = AccountDKXXActivity.class.getDeclaredMethod("maskValue", String.class);
		mask.setAccessible(true);
		assertEquals("017", mask.invoke(a, "017"));
		a.findViewById(R.id.btn_hkmx).performClick();
		assertEquals(AccountHKMXActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.btn_hkjh).performClick();
		assertEquals(AccountHKJHActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountWithoutLoanGetsTheDialogWhichClosesTheScreen() throws Exception {
		saveUser("100200300002");
		AccountDKXXActivity a = start(AccountDKXXActivity.class);
		// Account 100200300002 has no loan, so the screen shows a dialog instead of values.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("查询无贷款信息", shadowOf(dialog).getMessage().toString());
		// The screen stays open until the dialog's positive button is pressed.
		assertFalse(a.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void repaymentDetailsListTheLoansRepayments() throws Exception {
		AccountHKMXActivity a = start(AccountHKMXActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(6, list.getAdapter().getCount());
		// 1342.50 + 926.28 = 2268.78, the monthly repayment shown on the loan screen.
		assertEquals("2024-05-15|正常还款|340668.04|1342.50|926.28|0.00", cols(list, 0, 6));
	}

	@Test
	public void repaymentPlanListsTheComingInstalments() throws Exception {
		AccountHKJHActivity a = start(AccountHKJHActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(12, list.getAdapter().getCount());
		// The two middle amounts, 1346.14 + 922.64, also add up to 2268.78, and 339321.90 is the
		// latest repayment's 340668.04 less 1346.14.
		assertEquals("2024-06|2268.78|1346.14|922.64|339321.90|96284.83", cols(list, 0, 6));
	}

	@Test
	public void overdueShowsTheLatestOverdueState() throws Exception {
		final AccountYQCXActivity a = start(AccountYQCXActivity.class);
		waitFor(() -> "0.00元".equals(value(a, "逾期金额")));
		// An account with nothing overdue shows 0.00元 and 0 periods.
		assertEquals("0", value(a, "逾期期数"));
		assertEquals("2024-05-31", value(a, "截止日期"));
	}

	@Test
	public void coBrandedCardShowsNameBankCardAndFundAccount() throws Exception {
		final BuffetLMKActivity a = start(BuffetLMKActivity.class);
		waitFor(() -> "张伟".equals(value(a, "姓名")));
		assertEquals("中国建设银行", value(a, "发卡银行"));
		assertEquals("6227001234567890123", value(a, "联名卡号"));
		// The card screen repeats the saved user's fund account number.
		assertEquals("100200300001", value(a, "公积金账号"));
	}
}
