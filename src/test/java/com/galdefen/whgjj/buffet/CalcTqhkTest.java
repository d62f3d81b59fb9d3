package com.galdefen.whgjj.buffet;

import static com.galdefen.whgjj.buffet.Rows.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.window.BuffetSSFWCalcTqhkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Early repayment calculator: 10 万元 over 10 years at 3.5%, first repayment 2020-01, early
 * repayment 2022-01, so (12 - 0) + (2022 - 1 - 2020) * 12 + 1 - 1 = 24 months paid, 96 left.
 * Worked by hand, equal instalments, full payoff: r = 0.035/12, monthly M = 100000 * r * (1+r)^120
 * / ((1+r)^120 - 1) = 988.86; principal paid = 100000 - (1 - (1+r)^-96) * M / r = 17305.93;
 * interest paid = 24 * 988.86 - 17305.93 = 6426.71; this payment = 82694.07 * (1 + r) = 82935.26;
 * saving = 120 * 988.86 - 17305.93 - 6426.71 - 82935.26 = 11995.30; new term 24 + 1 = 25.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcTqhkTest {
	BuffetSSFWCalcTqhkActivity a;

	@Before
	public void start() throws Exception {
		Robolectric.buildActivity(BaseActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		a = Robolectric.buildActivity(BuffetSSFWCalcTqhkActivity.class).setup().get();
		// 10 万元, term index 9 = 10 years.
		type(a, "dkje", "10");
		pick(a, "dknx", 9);
		month(a, "schksj", "2020-01");
		month(a, "tqhksj", "2022-01");
	}

	/**
	 * Clicks calculate and reads one value; other values are then read with text.
	 */
	String calc(int row, String field) {
		a.findViewById(R.id.btn_calc).performClick();
		return text(a, row, field);
	}

	@Test
	public void fullPayoff() {
		// The default repayment kind is full payoff, which hides the partial amount row.
		assertNull(row(a, R.id.cjrow_top, "tqbffs"));
		assertEquals("11995.30", calc(R.id.cjrow_bottom, "value"));
		assertEquals("17305.93", text(a, R.id.cjrow_left, "yihbj"));
		assertEquals("6426.71", text(a, R.id.cjrow_left, "yihlx"));
		assertEquals("82935.26", text(a, R.id.cjrow_right, "thistimeloanmoney"));
		// read back from the view newloanmonths
		assertEquals("25", text(a, R.id.cjrow_right, "xdkqs"));

		// equal principal: 100000/120 = 833.33 a month, paid 24 * 833.33 = 19999.92, interest
		// (100000 - 23 * 833.33 / 2) * r * 24 = 6329.17; saving (100000 - 119 * 833.33 / 2) * r *
		// 120 - 6329.17 - 80000.08 * r = 11083.40
		pick(a, "hkfs", 1);
		assertEquals("11083.40", calc(R.id.cjrow_bottom, "value"));
		assertEquals("19999.92", text(a, R.id.cjrow_left, "yihbj"));
	}

	@Test
	public void partialRepayment() {
		// tqhkfs index 1 is partial repayment.
		pick(a, "tqhkfs", 1);
		// the partial rows show only for partial repayment
		assertNotNull(row(a, R.id.cjrow_top, "tqbffs"));
		a.findViewById(R.id.btn_calc).performClick();
		assertEquals("提前部分还款不能为空", ShadowToast.getTextOfLatestToast());
		type(a, "tqbffs", "0");
		a.findViewById(R.id.btn_calc).performClick();
		// An empty amount and a zero amount give different toasts.
		assertEquals("请输入提前部分还款金额", ShadowToast.getTextOfLatestToast());

		// 20000 extra: this payment 20988.86, balance 100000 - 17305.93 - 20747.67 = 61946.40;
		// shorter term: log(M / (M - 61946.40 r)) / log(1 + r) -> 70 months left, term 24 + 70 + 1
		type(a, "tqbffs", "20000");
		assertEquals("5436.01", calc(R.id.cjrow_bottom, "value"));
		assertEquals("61946.40", text(a, R.id.cjrow_right, "sydkye"));
		assertEquals("70", text(a, R.id.cjrow_right, "xsydkqs"));
		// 24 paid + 70 left + 1 = 95.
		assertEquals("95", text(a, R.id.cjrow_right, "xdkqs"));
		// same term: 95 months left, new instalment 747.52
		pick(a, "tqbjhkydfs", 1);
		assertEquals("2927.65", calc(R.id.cjrow_bottom, "value"));
		assertEquals("747.52", text(a, R.id.cjrow_right, "xyhke"));
		assertEquals("120", text(a, R.id.cjrow_right, "xdkqs"));

		pick(a, "tqhkfs", 0);
		assertNull(row(a, R.id.cjrow_top, "tqbffs"));
	}

	@Test
	public void refusesWrongMonths() throws Exception {
		// Same month as the first repayment: 0 months paid.
		month(a, "tqhksj", "2020-01");
		a.findViewById(R.id.btn_calc).performClick();
		assertEquals("相同年份的还款月份有误", ShadowToast.getTextOfLatestToast());
		month(a, "tqhksj", "2019-06");
		a.findViewById(R.id.btn_calc).performClick();
		assertEquals("提前还款时间不能早于开始还款时间", ShadowToast.getTextOfLatestToast());
		// 2030-01: 12 + (2030 - 1 - 2020) * 12 = 120 months paid of a 120-month term, which is
		// refused.
		month(a, "tqhksj", "2030-01");
		a.findViewById(R.id.btn_calc).performClick();
		assertEquals("已还期数不能为大于贷款期数", ShadowToast.getTextOfLatestToast());
	}
}
