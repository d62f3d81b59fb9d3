/*
 * Exercises the loan repayment calculator through its CJRow inputs with the Rows helpers type,
 * pick, text and row, comparing each shown figure with the hand-worked values in the class
 * comment. The left result column holds the provident-fund loan, the right one the commercial
 * loan, and the bottom row the interest difference between them. Results show only after btn_calc
 * and are hidden again by reset or by a refused input.
 */
package com.galdefen.whgjj.buffet;

import static com.galdefen.whgjj.buffet.Rows.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.window.BuffetSSFWCalcHkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Loan repayment calculator. Worked by hand: 10 万元 over 20 years, base rate, provident fund
 * 3.5%: r = 0.035/12 = 0.0029167, (1+r)^240 = 2.01163, monthly = 100000 * r * 2.01163 / 1.01163 =
 * 579.96; total = 240 * 579.9...(unrounded) = 139190.33, interest 39190.33. Commercial 5.4%:
 * 682.25, total 163740.38, interest 63740.38; difference 24550.05.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcHkTest {
	/**
	 * The calculator under test, built anew before every test.
	 */
	BuffetSSFWCalcHkActivity a;

	@Before
	public void start() {
		// Starting the launcher activity first gives the calculator the app's normal start-up.
		Robolectric.buildActivity(BaseActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		a = Robolectric.buildActivity(BuffetSSFWCalcHkActivity.class).setup().get();
	}

	/**
	 * Results are asserted right after the click with no waiting, so the calculation runs
	 * synchronously.
	 */
	void calc() {
		a.findViewById(R.id.btn_calc).performClick();
	}

	@Test
	public void equalInstalmentsOverTwentyYears() {
		// The amount is in units of ten thousand: 10 means the 100000 used in the worked numbers.
		type(a, "dkje", "10");
		// Term items start at one year, so item 19 is 20 years, as the next assert confirms.
		pick(a, "dknx", 19);
		assertEquals("20年", text(a, R.id.cjrow_top, "dknx"));
		calc();
		assertEquals(View.VISIBLE, a.findViewById(R.id.cjrow_left).getVisibility());
		assertEquals("3.500", text(a, R.id.cjrow_left, "dkll"));
		assertEquals("579.96", text(a, R.id.cjrow_left, "yhke"));
		assertEquals("139190.33", text(a, R.id.cjrow_left, "hkze"));
		assertEquals("39190.33", text(a, R.id.cjrow_left, "lxzf"));
		assertEquals("682.25", text(a, R.id.cjrow_right, "yhke"));
		assertEquals("63740.38", text(a, R.id.cjrow_right, "lxzf"));
		// Commercial interest minus provident-fund interest: 63740.38 - 39190.33 = 24550.05.
		assertEquals("24550.05", text(a, R.id.cjrow_bottom, "value"));
		// equal instalments show no first/last month rows
		assertNull(row(a, R.id.cjrow_left, "syhk"));

		// Reset hides the results and returns the term picker to its first item, one year.
		a.findViewById(R.id.btn_reset).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.cjrow_left).getVisibility());
		assertEquals("1年", text(a, R.id.cjrow_top, "dknx"));
	}

	@Test
	public void equalPrincipalAndOneYearLoans() {
		// equal principal, 20 years: 100000/240 = 416.67 a month; first month 416.67 + 100000 *
		// 0.035/12 = 708.34; last (100000 - 239 * 416.67) * (1 + 0.035/12) = 417.08; decrease
		// 416.67 * 0.035/12 = 1.22; total ((100000 - 238 * 416.67) * r + 416.67 + 708.34) / 2 * 239
		// + 417.08 = 135145.95
		type(a, "dkje", "10");
		pick(a, "dknx", 19);
		// Item 1 is equal principal, which swaps the single monthly figure for first-month,
		// last-month and monthly-decrease rows, so yhke disappears.
		pick(a, "hkfs", 1);
		calc();
		assertEquals("708.34", text(a, R.id.cjrow_left, "syhk"));
		assertEquals("417.08", text(a, R.id.cjrow_left, "myhk"));
		assertEquals("1.22", text(a, R.id.cjrow_left, "mydj"));
		assertEquals("135145.95", text(a, R.id.cjrow_left, "hkze"));
		assertNull(row(a, R.id.cjrow_left, "yhke"));

		// one year: simple interest, 100000 * 3% = 3000 and 100000 * 4.85% = 4850
		pick(a, "dknx", 0);
		// Back to equal instalments; for a one-year term the totals are simple interest, so the
		// total is 100000 + 3000.
		pick(a, "hkfs", 0);
		calc();
		assertEquals("103000.00", text(a, R.id.cjrow_left, "hkze"));
		assertEquals("3000.00", text(a, R.id.cjrow_left, "lxzf"));
		assertEquals("4850.00", text(a, R.id.cjrow_right, "lxzf"));
		// The bottom row is the difference 4850 - 3000 = 1850.
		assertEquals("1850.00", text(a, R.id.cjrow_bottom, "value"));
		// rate raised by 10%: 3.3% and 5.335%
		pick(a, "dklx", 1);
		calc();
		assertEquals("3300.00", text(a, R.id.cjrow_left, "lxzf"));
		assertEquals("5335.00", text(a, R.id.cjrow_right, "lxzf"));
	}

	@Test
	public void refusesAnEmptyAmount() {
		// With the amount empty, compute only shows a toast and the results stay hidden.
		calc();
		assertEquals("贷款金额不能为空且必须是数字", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.cjrow_left).getVisibility());
	}
}
