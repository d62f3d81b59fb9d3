/*
 * Runs MyInformationActivity against the server that MainManager calls. It registers a member of
 * an account with a loan, logs in and saves that user, then checks the rows shown. It picks a city
 * through UniversalListActvity and hands the result back, tries a refused nickname and a refused
 * email, and then saves. Afterwards it checks the values on the server and in the local user, and
 * opens both repayment screens to show the saved username still serves them. The static helpers
 * used here come from UserTest.
 */
package com.galdefen.whgjj.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.galdefen.whgjj.R.id.*;
import static com.galdefen.whgjj.user.UserTest.*;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.customcomponent.CJRow;
import com.galdefen.whgjj.dic.impl.Field;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.window.AccountHKJHActivity;
import com.galdefen.whgjj.window.AccountHKMXActivity;
import com.galdefen.whgjj.window.MyInformationActivity;
import com.galdefen.whgjj.window.UniversalListActvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My information: the member's rows, the city picker, the refused inputs and the save. */
@RunWith(RobolectricTestRunner.class)
public class MyInformationTest {

	@Before
	public void launcher() {
		// Opens the launcher session that the screens' pause needs, as Host.session does for the
		// start tests.
		Robolectric.buildActivity(BaseActivity.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)).setup();
	}

	/**
	 * Rows are the CJRow children tagged with a Field, matched by field name. The result is null
	 * when no such row exists yet, as before the member's data has loaded.
	 */
	static View row(CJRow cjrow, String name) {
		for (int i = 0; i < cjrow.getChildCount(); i++) {
			View v = cjrow.getChildAt(i);
			if (v.getTag() instanceof Field && name.equals(((Field) v.getTag()).getFieldName()))
				return v;
		}
		return null;
	}

	static String shown(CJRow cjrow, String name) {
		// plan_item_detail holds the row's value; the cast to TextView also works when that view
		// is an EditText, because EditText extends TextView.
		return ((TextView) row(cjrow, name).findViewById(plan_item_detail)).getText().toString();
	}

	static void edit(CJRow cjrow, String name, String text) {
		EditText e = (EditText) row(cjrow, name).findViewById(plan_item_detail);
		e.requestFocus();
		e.setText(text);
	}

	@Test
	public void myInformationShowsTheMemberAndSavesNicknameCityAndEmail() throws Exception {
		// a member of the account with a loan, so the repayment lists can be asked for after the save
		String mobile = member("100200300001", "420102198001011231", "444444");
		MainManager.Login(mobile, "444444", "", "", "t").save();
		final MyInformationActivity a = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
		final CJRow cjrow = (CJRow) a.findViewById(R.id.cjrow);
		// Rows are built after an asynchronous load, so the sex row appearing marks the end of
		// that load.
		waitFor(() -> row(cjrow, "sex") != null);
		assertEquals("张伟", shown(cjrow, "realname"));
		assertEquals(mobile, shown(cjrow, "telephone"));
		assertEquals("男", shown(cjrow, "sex"));
		String[] cities = a.getResources().getStringArray(R.array.sp_information_array);
		// Before any choice, the address row shows the first entry of the city array.
		assertEquals(cities[0], shown(cjrow, "address"));

		// the city picker
		row(cjrow, "address").performClick();
		// The picker is built from the very intent the row started. Position 2 is clicked, and its
		// result code and intent go back through receiveResult, as onActivityResult would deliver
		// them.
		Intent pick = shadowOf(a).getNextStartedActivity();
		UniversalListActvity list = Robolectric.buildActivity(UniversalListActvity.class, pick).setup().get();
		shadowOf((ListView) list.findViewById(listview)).performItemClick(2);
		shadowOf(a).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(cities[2], shown(cjrow, "address"));

		// An empty nickname is refused first. Then an address with no dot after the @ fails the
		// email format check.
		edit(cjrow, "nickname", "");
		click(a, btn_submit);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		edit(cjrow, "nickname", "伟伟");
		edit(cjrow, "email", "zhangwei@example");
		click(a, btn_submit);
		assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
		edit(cjrow, "email", "zhangwei@example.com");
		click(a, btn_submit);
		// The screen finishes only after the server accepts the save.
		waitFor(a::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Logging in again reads the saved nickname, city and email back from the server.
		UserInfo server = MainManager.Login(mobile, "444444", "", "", "t");
		assertEquals("伟伟", server.getNickname());
		assertEquals(cities[2], server.getCity());
		assertEquals("zhangwei@example.com", server.getEmail());
		assertEquals("伟伟", UserInfo.load().getNickname());
		// the real name is only shown: the saved user is still the login number the repayment lists send
		assertEquals(mobile, UserInfo.load().getUsername());
		ListView hkmx = (ListView) Robolectric.buildActivity(AccountHKMXActivity.class).setup().get().findViewById(listview);
		waitFor(() -> hkmx.getAdapter() != null);
		// 6 and 12 are the counts the server returns for this loan account's repayment details and
		// repayment plan.
		assertEquals(6, hkmx.getAdapter().getCount());
		ListView hkjh = (ListView) Robolectric.buildActivity(AccountHKJHActivity.class).setup().get().findViewById(listview);
		waitFor(() -> hkjh.getAdapter() != null);
		assertEquals(12, hkjh.getAdapter().getCount());
	}
}
