/*
 * Exercises SettingActivity as started with no extras, after the launcher activity has run. Rows
 * are found through ScreensTest.row and clicked, then checked: cleaning empties the cache
 * directory and the image loader's memory cache and sets the size label to "0M"; other rows start
 * the feedback, questions or about screens or a share chooser, or start nothing. The last test
 * feeds CJRow a new table and response, measures it at a 480-pixel width and swaps in a custom
 * adapter.
 */
package com.galdefen.whgjj.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.CustomCJRowAdapter;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.buz.MainBuz;
import com.galdefen.whgjj.customcomponent.CJRow;
import com.galdefen.whgjj.dic.impl.Field;
import com.galdefen.whgjj.dic.impl.Table;
import com.galdefen.whgjj.window.AboutActivity;
import com.galdefen.whgjj.window.FeedbackActivity;
import com.galdefen.whgjj.window.SettingActivity;
import com.galdefen.whgjj.window.UserQuestionActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	SettingActivity a;

	@Before
	public void start() {
		Robolectric.buildActivity(BaseActivity.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		// as the left menu starts it: no extras
		a = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void cleanEmptiesTheCachesAndShowsZero() throws Exception {
		assertEquals("设置", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
		// A nested file, a top-level file, a cached bitmap and a "3M" label give the clean click
		// something to remove and a value to reset.
		File sub = new File(a.getCacheDir(), "dir");
		sub.mkdirs();
		new FileOutputStream(new File(sub, "f")).close();
		new FileOutputStream(new File(a.getCacheDir(), "g")).close();
		ImageLoader.getInstance().getMemoryCache().put("k", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		((com.galdefen.whgjj.customcomponent.CJRow) a.findViewById(R.id.cjrow)).setValue("clean", "3M");
		ScreensTest.row(a, "清理缓存").performClick();
		// Nested entries must go too, leaving the directory empty, and the click must not start
		// another screen.
		assertEquals(0, a.getCacheDir().list().length);
		assertNull(ImageLoader.getInstance().getMemoryCache().get("k"));
		assertEquals("0M", ((TextView) ScreensTest.row(a, "清理缓存").findViewById(R.id.plan_item_detail)).getText().toString());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void rowsOpenTheirTargets() {
		Object[][] rows = { { "意见反馈", FeedbackActivity.class }, { "常见问题", UserQuestionActivity.class },
				{ "关于", AboutActivity.class } };
		for (Object[] r : rows) {
			ScreensTest.row(a, (String) r[0]).performClick();
			// Each pass reads the intent its own click started, since getNextStartedActivity hands
			// out each intent once.
			assertEquals(((Class<?>) r[1]).getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		ScreensTest.row(a, "分享").performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND intent whose text is the app name.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(a.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_TEXT));
		// wifi and push rows start nothing; the version row is hidden
		ScreensTest.row(a, "WIFI模式下载").performClick();
		// Neither click may start an activity.
		ScreensTest.row(a, "推送设置").performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		try {
			ScreensTest.row(a, "版本更新");
			fail();
		} catch (AssertionError expected) {
		}
	}

	@Test
	public void cjrowTakesNewDataAndItsRowsTakeTwoTaps() {
		CJRow row = (CJRow) a.findViewById(R.id.cjrow);
		// The settings table is loaded first and then replaced, so the shown rows must come from
		// the later one-field table and its JSON response.
		row.setData(a, MainBuz.getSettingTable(), null);
		Table t = new Table();
		t.addField(new Field("n", "名称", 1, 1, 1, true));
		ARResponse r = new ARResponse("{\"data\":{\"n\":\"甲\"}}");
		row.setData(a, t, r);
		// The first child's title must show the field label "名称" after measuring.
		View first = measure(row).getChildAt(0);
		assertEquals("名称", ((TextView) first.findViewById(R.id.title)).getText().toString());
		// Two clicks in a row must run without throwing; nothing else is asserted about them.
		first.performClick();
		first.performClick();
		// Setting an adapter whose getView returns a bare TextView must replace the rows, whose
		// measured height then stays under 1000 pixels.
		row.setAdapter(new CustomCJRowAdapter(a, row, t, r) {
			public View getView(int position, View convertView, ViewGroup parent) {
				return new TextView(a);
			}
		});
		assertTrue(measure(row).getChildAt(0).getMeasuredHeight() < 1000);
	}

	static CJRow measure(CJRow row) {
		// Width is fixed at 480 pixels and height unspecified, so children measure to their
		// natural heights.
		row.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return row;
	}
}
