/*
 * Opens the calculators grid, creates its tiles, and for each of the three checks the title text
 * and the activity the tap starts, in grid order.
 */
package com.galdefen.whgjj.buffet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.window.BuffetSSFWActivity;
import com.galdefen.whgjj.window.BuffetSSFWCalcHkActivity;
import com.galdefen.whgjj.window.BuffetSSFWCalcJcActivity;
import com.galdefen.whgjj.window.BuffetSSFWCalcTqhkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The calculators grid opens its three calculators. */
@RunWith(RobolectricTestRunner.class)
public class CalcGridTest {

	@Test
	public void eachTileOpensItsCalculator() {
		BuffetSSFWActivity a = Robolectric.buildActivity(BuffetSSFWActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.more_gv);
		// populateItems makes the GridView create its child views; without it getChildCount would
		// be zero.
		shadowOf(grid).populateItems();
		Class<?>[] opens = { BuffetSSFWCalcHkActivity.class, BuffetSSFWCalcTqhkActivity.class,
				BuffetSSFWCalcJcActivity.class };
		String[] titles = { "贷款还款计算", "提前还款计算", "缴存计算" };
		// Exactly three tiles; the two arrays pair each position with its title and its target
		// activity.
		assertEquals(3, grid.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
			shadowOf(grid).performItemClick(i);
			// getNextStartedActivity takes each intent off the queue, so every pass reads the
			// intent from its own click.
			assertEquals(opens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
