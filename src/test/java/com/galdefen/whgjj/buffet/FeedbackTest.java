/*
 * Sends feedback from FeedbackActivity using ConsultTest's login, waitFor and alertText, then
 * checks it is kept in FeedbackList, listed in MyFeedBackActivity, and shown read-only in a second
 * FeedbackActivity built from the list's intent.
 */
package com.galdefen.whgjj.buffet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.FeedbackList;
import com.galdefen.whgjj.window.FeedbackActivity;
import com.galdefen.whgjj.window.MyFeedBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback: sent to the stand-in, kept in FeedbackList, listed and shown read-only. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Before
	public void session() {
		// Starting the launcher activity first gives each screen the app's normal start-up.
		Robolectric.buildActivity(BaseActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
	}

	@Test
	public void sendsFeedbackThenListsItAndShowsItReadOnly() throws Exception {
		ConsultTest.login("13800000001");
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写您的宝贵建议！", ConsultTest.alertText());
		// An empty submit stores nothing, so load still returns null.
		assertNull(FeedbackList.load());

		((EditText) a.findViewById(R.id.edit_content)).setText("希望增加夜间模式");
		a.findViewById(R.id.btn_submit).performClick();
		// The send is asynchronous; waiting until the activity finishes covers the reply.
		ConsultTest.waitFor(() -> a.isFinishing());
		// kept only when the stand-in answered success
		assertEquals("谢谢您的宝贵意见，我们将尽快做出反馈！", ConsultTest.alertText());
		assertEquals("希望增加夜间模式", FeedbackList.load().getBeans().get(0).getContent());

		MyFeedBackActivity list = Robolectric.buildActivity(MyFeedBackActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.listview);
		shadowOf(lv).populateItems();
		// Exactly one row, since the store was empty before this send.
		assertEquals(1, lv.getChildCount());
		assertEquals("希望增加夜间模式", ((TextView) lv.getChildAt(0).findViewById(R.id.text_content)).getText().toString());
		shadowOf(lv).performItemClick(0);

		Intent next = shadowOf(list).getNextStartedActivity();
		// The same activity class, started from the list's intent, shows the stored text instead
		// of an empty form.
		FeedbackActivity one = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
		EditText content = (EditText) one.findViewById(R.id.edit_content);
		assertEquals("希望增加夜间模式", content.getText().toString());
		// Disabled content and a hidden submit mean stored feedback can only be read, not sent
		// again.
		assertFalse(content.isEnabled());
		assertEquals(View.GONE, one.findViewById(R.id.btn_submit).getVisibility());
	}
}
