package com.galdefen.whgjj.buffet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.customcomponent.CJRow;
import com.galdefen.whgjj.dic.impl.Field;
import com.galdefen.whgjj.window.UniversalListActvity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;

/** Drives the calculators' CJRow forms as a user would. */
class Rows {
	/**
	 * The cast has no check, so the id must name a CJRow. The width is fixed at 480 px and the
	 * height is left unbounded, so every shown row gets measured.
	 */
	static CJRow cj(Activity a, int id) {
		CJRow row = (CJRow) a.findViewById(id);
		// lays the rows out again after a change, as the next frame would
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return row;
	}

	/** The shown row of the field, or null when the field is hidden. */
	static View row(Activity a, int id, String field) {
		CJRow cj = cj(a, id);
		// Rows are matched by the Field in their tag, not by position. The first child whose field
		// name matches wins.
		for (int i = 0; i < cj.getChildCount(); i++)
			if (cj.getChildAt(i).getTag() instanceof Field
					&& field.equals(((Field) cj.getChildAt(i).getTag()).getFieldName()))
				return cj.getChildAt(i);
		return null;
	}

	static String text(Activity a, int id, String field) {
		// Throws NullPointerException when the field is hidden, since row then returns null.
		return ((TextView) row(a, id, field).findViewById(R.id.plan_item_detail)).getText().toString();
	}

	static void type(Activity a, String field, String value) {
		// type and pick only look in cjrow_top.
		EditText e = (EditText) row(a, R.id.cjrow_top, field).findViewById(R.id.plan_item_detail);
		// Focus is taken before the text is set, as a user's typing would.
		e.requestFocus();
		e.setText(value);
	}

	/** Taps a picker row and the item at index on UniversalListActvity, and hands its reply back. */
	static void pick(Activity a, String field, int index) {
		row(a, R.id.cjrow_top, field).performClick();
		ShadowActivity sa = shadowOf(a);
		// The picker must have been opened with startActivityForResult. Otherwise nothing is
		// recorded here and reading .intent fails.
		Intent sent = sa.getNextStartedActivityForResult().intent;
		UniversalListActvity list = Robolectric.buildActivity(UniversalListActvity.class, sent).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// populateItems makes the ListView build its rows, so performItemClick can reach the item
		// at index.
		shadowOf(lv).populateItems();
		shadowOf(lv).performItemClick(index);
		// The reply goes back under the intent that was sent, so onActivityResult gets the request
		// code the row used.
		sa.receiveResult(sent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/** Taps a month row and hands back the month that TimePickerActivity would return. */
	static void month(Activity a, String field, String yyyyMM) throws Exception {
		row(a, R.id.cjrow_top, field).performClick();
		Intent sent = shadowOf(a).getNextStartedActivityForResult().intent;
		// The reply keeps the request's extras and adds the parsed Date. A month parses to its
		// first day at midnight local time, e.g. "2022-01" gives 1 Jan 2022 00:00.
		Intent reply = new Intent().putExtras(sent.getExtras()).putExtra("DATE_CHOOSER_SELECTED_DATE",
				new SimpleDateFormat("yyyy-MM").parse(yyyyMM));
		shadowOf(a).receiveResult(sent, 100, reply);
	}
}
