package com.galdefen.whgjj.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.UserInfo;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** What the account tests share: the launcher start, the saved user, waiting, and reading rows. */
class AccountTestSupport {

	/**
	 * Every test builds the launcher activity first, so the screen under test starts after an app
	 * launch as it would on a device.
	 */
	static void launcher() {
		Robolectric.buildActivity(BaseActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
	}

	/** The seed's member as login saves it; fund is the member's fund account. */
	static void saveUser(String fund) {
		UserInfo user = new UserInfo();
		user.setUserid("1001");
		user.setUsername("13800000001");
		user.setMobile("13800000001");
		user.setFund(fund);
		user.save();
	}

	/** The intent HostAccountFragment's jumpToActivity sends. */
	static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent().setClass(
				org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/**
	 * Runs every task queued on the main looper, so replies posted back to it are delivered.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 100 times, 100 ms apart (about 10 s), idling the looper between polls. A timeout
	 * does not fail here; the caller's next assertion reports it. The last idle flushes whatever
	 * the final poll made ready.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(100);
			idle();
		}
		idle();
	}

	/** Lays the CJRow out (its rows are built when it is measured) and gives the row with label. */
	static View row(Activity a, String label) {
		ViewGroup cjrow = (ViewGroup) a.findViewById(R.id.cjrow);
		// The exact width and unspecified height make CJRow measure, and so build, all of its
		// rows. Without this the row count is zero.
		cjrow.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		cjrow.layout(0, 0, 480, cjrow.getMeasuredHeight());
		for (int i = 0; i < cjrow.getChildCount(); i++) {
			View r = cjrow.getChildAt(i);
			TextView l = (TextView) r.findViewById(R.id.plan_item);
			// Children without a plan_item label are skipped. Null comes back when no label
			// matches, and tests use that to assert that a row is hidden.
			if (l != null && label.equals(l.getText().toString())) {
				return r;
			}
		}
		return null;
	}

	/** The value shown in the row with label, with its unit when the unit is shown. */
	static String value(Activity a, String label) {
		View r = row(a, label);
		if (r == null) {
			return null;
		}
		String v = ((TextView) r.findViewById(R.id.plan_item_detail)).getText().toString();
		TextView unit = (TextView) r.findViewById(R.id.plan_item_unit);
		// The unit is joined with no separator, e.g. "300000.00" + "元".
		return unit.getVisibility() == View.VISIBLE ? v + unit.getText() : v;
	}

	/** Types text into the row's input as a user would: focus it, then type. */
	static void type(Activity a, String label, String text) {
		TextView input = (TextView) row(a, label).findViewById(R.id.plan_item_detail);
		input.requestFocus();
		input.setText(text);
	}

	/** The texts of the list row at position, col1 first. */
	static String cols(android.widget.ListView list, int position, int count) {
		// A fresh row from the adapter (null convertView) does not need the ListView laid out.
		// count must be 1 to 6, since ids has six entries.
		View v = list.getAdapter().getView(position, null, list);
		int[] ids = { R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5, R.id.col6 };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// Columns are joined with "|", e.g. "a|b|c" for count 3.
			sb.append(i == 0 ? "" : "|").append(((TextView) v.findViewById(ids[i])).getText());
		}
		return sb.toString();
	}
}
