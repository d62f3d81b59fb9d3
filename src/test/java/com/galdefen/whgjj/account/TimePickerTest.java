/*
 * Builds TimePickerActivity directly with a mode and an optional Field extra, turns its WheelView
 * wheels, then clicks select and reads the chosen date from the result intent. The tests cover the
 * year wheel re-centring in year-month mode and the day being clamped when the month changes, in
 * both modes that have a day wheel.
 */
package com.galdefen.whgjj.account;

import static com.galdefen.whgjj.account.AccountTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.customcomponent.WheelView;
import com.galdefen.whgjj.dic.impl.Field;
import com.galdefen.whgjj.window.TimePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Date;

/** The date picker as the early-repayment calculator starts it (mode 2, a field) and in mode 1. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerTest {

	@Before
	public void setUp() {
		// Starting the launcher activity first gives the picker the app's normal start-up.
		launcher();
	}

	private static TimePickerActivity open(int mode, Field field) {
		// The mode decides which wheels exist: the tests read picker2_ wheels in the year-month
		// and year-month-day modes and picker_ wheels in month-day-hour-minute mode.
		Intent intent = new Intent().putExtra("TIME_PICKER_MODE", mode);
		// The field is optional; when given, the test expects it in the result intent with the
		// same field name, so the caller can tell which input to fill.
		if (field != null) {
			intent.putExtra("field", field);
		}
		return Robolectric.buildActivity(TimePickerActivity.class, intent).setup().get();
	}

	private static Calendar picked(TimePickerActivity a) {
		// Clicking select must set result code 100 and put the picked moment as a Date extra;
		// wrapping it in a Calendar lets year, month and day be compared.
		a.findViewById(R.id.time_pick_select).performClick();
		ShadowActivity s = shadowOf(a);
		assertEquals(100, s.getResultCode());
		Calendar c = Calendar.getInstance();
		c.setTime((Date) s.getResultIntent().getSerializableExtra("DATE_CHOOSER_SELECTED_DATE"));
		return c;
	}

	@Test
	public void pickingAMonthReturnsThatYearAndMonthWithTheField() {
		TimePickerActivity a = open(TimePickerActivity.PICKER_MODE_YM, new Field("tqhksj", "提前还款时间", 2));
		int year = Calendar.getInstance().get(Calendar.YEAR);
		WheelView years = (WheelView) a.findViewById(R.id.picker2_year);
		// Choosing item 6 and then finding item 5 reads year + 1 shows the wheel rebuilt its items
		// so the chosen year sits at position 5 again.
		years.setCurrentItem(6);
		((WheelView) a.findViewById(R.id.picker2_month)).setCurrentItem(1);
		// the year wheel re-centres on the picked year
		assertEquals(5, years.getCurrentItem());
		assertEquals((year + 1) + "年", years.getAdapter().getItem(5));
		Calendar c = picked(a);
		assertEquals(year + 1, c.get(Calendar.YEAR));
		// Month item 1 is February because Calendar months count from zero.
		assertEquals(Calendar.FEBRUARY, c.get(Calendar.MONTH));
		assertEquals("tqhksj", ((Field) shadowOf(a).getResultIntent().getSerializableExtra("field")).getFieldName());
	}

	@Test
	public void pickingADayKeepsItWithinTheMonth() {
		TimePickerActivity a = open(TimePickerActivity.PICKER_MODE_YMD, null);
		WheelView months = (WheelView) a.findViewById(R.id.picker2_month);
		WheelView days = (WheelView) a.findViewById(R.id.picker2_day);
		months.setCurrentItem(0);
		// Day items count from zero, so item 30 is the 31st.
		days.setCurrentItem(30);
		// January 31st, then February: the day comes down to February's last
		months.setCurrentItem(1);
		Calendar c = picked(a);
		assertEquals(Calendar.FEBRUARY, c.get(Calendar.MONTH));
		// getActualMaximum on the returned calendar gives 28 or 29 for that year, so the check
		// holds in leap years too.
		assertEquals(c.getActualMaximum(Calendar.DATE), c.get(Calendar.DATE));

		// the same in month-day mode, which has no year wheel
		a = open(TimePickerActivity.PICKER_MODE_MDHM, null);
		// This mode uses the picker_ wheel ids instead of picker2_.
		months = (WheelView) a.findViewById(R.id.picker_month);
		months.setCurrentItem(0);
		((WheelView) a.findViewById(R.id.picker_day)).setCurrentItem(30);
		months.setCurrentItem(1);
		c = picked(a);
		assertEquals(Calendar.FEBRUARY, c.get(Calendar.MONTH));
		assertEquals(c.getActualMaximum(Calendar.DATE), c.get(Calendar.DATE));
	}
}
