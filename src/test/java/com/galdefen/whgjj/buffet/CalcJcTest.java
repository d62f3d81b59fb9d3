/*
 * Fills wage, personal rate and employer rate in the deposit calculator, clicks compute and reads
 * the monthly result; valid input gives the deposit rounded to cents, while each invalid input
 * leaves the result empty and shows a toast for the first failed check.
 */
package com.galdefen.whgjj.buffet;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.window.BuffetSSFWCalcJcActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Deposit calculator: monthly deposit = wage * (personal + employer rate) / 100. */
@RunWith(RobolectricTestRunner.class)
public class CalcJcTest {
	BuffetSSFWCalcJcActivity a;

	@Before
	public void start() {
		a = Robolectric.buildActivity(BuffetSSFWCalcJcActivity.class).setup().get();
	}

	/**
	 * Sets all three inputs as text, so empty strings reach the empty checks; returns the result
	 * field exactly as shown.
	 */
	String calc(String wage, String person, String company) {
		((TextView) a.findViewById(R.id.monthmoney)).setText(wage);
		((TextView) a.findViewById(R.id.person)).setText(person);
		((TextView) a.findViewById(R.id.company)).setText(company);
		a.findViewById(R.id.btn_calc).performClick();
		return ((TextView) a.findViewById(R.id.month)).getText().toString();
	}

	@Test
	public void computesTheMonthlyDepositAndResets() {
		// 5000 * (8 + 12) / 100 = 1000.00
		assertEquals("1000.00", calc("5000", "8", "12"));
		// 4321 * (7 + 5.5) / 100 = 540.125 -> Math.round(54012.5)/100 = 540.13
		assertEquals("540.13", calc("4321", "7", "5.5"));
		// Reset must empty both the inputs and the result.
		a.findViewById(R.id.btn_reset).performClick();
		assertEquals("", ((TextView) a.findViewById(R.id.monthmoney)).getText().toString());
		assertEquals("", ((TextView) a.findViewById(R.id.month)).getText().toString());
	}

	@Test
	public void refusesEmptyAndOutOfRangeInput() {
		// Each case is wage, personal rate, employer rate and expected toast; a rate of 0 or 100
		// is refused on its own, while 60 and 50 pass singly but sum to 110 and fail the sum
		// check.
		String[][] cases = {
				{ "", "8", "12", "月平均工资不能为空" },
				{ "5000", "", "12", "个人缴存比率不能为空" },
				{ "5000", "8", "", "单位缴存比率不能为空" },
				{ "5000", "0", "12", "个人缴存比率输入错误" },
				{ "5000", "100", "12", "个人缴存比率输入错误" },
				{ "5000", "8", "100", "单位缴存比率输入错误" },
				{ "5000", "60", "50", "缴存比率总和不能大于1" } };
		for (String[] c : cases) {
			// Nothing valid is computed in this test, so a refused input must leave the result
			// field empty every time.
			assertEquals("", calc(c[0], c[1], c[2]));
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
	}
}
