/*
 * Starts each of the two loan calculators straight from an empty Intent, presses calculate with no
 * amount to get the validation toast, then fills the fields and checks the computed figures. The
 * first test also checks that reset puts the year spinner back to its default item. Each test
 * builds its own activity, so no state passes between them.
 */
package com.galdefen.whgjj.buffet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.window.CalcHkActivity;
import com.galdefen.whgjj.window.CalcTqhkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** CalcHkActivity and CalcTqhkActivity: nothing opens them; they start by intent. */
@RunWith(RobolectricTestRunner.class)
public class StandaloneCalcTest {

	@Test
	public void repaymentCalculatorStartsByIntentAndComputes() {
		CalcHkActivity a = Robolectric.buildActivity(CalcHkActivity.class, new Intent()).setup().get();
		Spinner years = (Spinner) a.findViewById(R.id.loanYears);
		// The spinner opens on its 20-year item, and the reset check at the end expects it back
		// there.
		assertEquals("20年", years.getSelectedItem());
		a.findViewById(R.id.btn_calc).performClick();
		assertEquals("贷款金额不能为空且必须是数字", ShadowToast.getTextOfLatestToast());

		// 10 (万元) over 20 years (index 19 -> code 20), equal instalments, base rate 4.0%:
		// r = 0.04/12, 100000*r*(1+r)^240/((1+r)^240-1) = 605.980... -> 605.98
		((TextView) a.findViewById(R.id.loanMoney)).setText("10");
		a.findViewById(R.id.btn_calc).performClick();
		assertEquals("605.98", ((TextView) a.findViewById(R.id.monthmoney)).getText().toString());
		// Twenty years at twelve payments a year gives the 240-month term.
		assertEquals("240", ((TextView) a.findViewById(R.id.month)).getText().toString());

		// Moves the spinner off its default so the reset has something to undo. Position 19 is the
		// default 20-year entry.
		years.setSelection(3);
		a.findViewById(R.id.btn_reset).performClick();
		assertEquals(19, years.getSelectedItemPosition());
	}

	@Test
	public void earlyRepaymentCalculatorStartsByIntent() {
		CalcTqhkActivity a = Robolectric.buildActivity(CalcTqhkActivity.class, new Intent()).setup().get();
		assertEquals(a.getString(R.string.fund_buffet_ssfw_dk_title),
				((TextView) a.findViewById(R.id.title_txt)).getText().toString());
		a.findViewById(R.id.btn_calc).performClick();
		assertEquals("贷款金额不能为空且必须是数字", ShadowToast.getTextOfLatestToast());

		// full prepayment (1) with the partial amount left empty: 2020-01 to 2022-01 is 24 months
		// paid, so the new term is 25
		int[] ids = { R.id.loanMoney, R.id.Startyear, R.id.Startmonth, R.id.Endyear, R.id.Endmonth, R.id.tqhkfs, R.id.clfs };
		// The two arrays pair by index, so each id gets the value at the same position, and both
		// must keep the same length.
		String[] values = { "10", "2020", "1", "2022", "1", "1", "1" };
		for (int i = 0; i < ids.length; i++)
			((TextView) a.findViewById(ids[i])).setText(values[i]);
		a.findViewById(R.id.btn_calc).performClick();
		assertEquals("25", ((TextView) a.findViewById(R.id.newloanmonths)).getText().toString());
	}
}
