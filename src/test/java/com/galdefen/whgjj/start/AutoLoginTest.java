/*
 * Checks how MainHostActivity handles a partner's "mData" extra. start seeds a user through Host,
 * launches the activity, waits until a user is stored or a toast appears, and requires
 * LoginService to have started exactly when a user was stored. A known member maps to user 1001, a
 * new mobile is registered yet cannot log in with its number as password, and a value with too few
 * fields shows the format toast and leaves no user.
 */
package com.galdefen.whgjj.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.service.LoginService;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.window.MainHostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

	@Before
	public void setUp() {
		Host.session();
	}

	/** MainHostActivity as a partner app starts it. */
	private static UserInfo start(String mData) throws Exception {
		Host.seedUser();
		Intent i = new Intent().setClassName("com.galdefen.whgjj", MainHostActivity.class.getName()).putExtra("mData", mData);
		Robolectric.buildActivity(MainHostActivity.class, i).setup();
		Host.waitFor(() -> UserInfo.load() != null || ShadowToast.getTextOfLatestToast() != null);
		Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Compares class names or nulls, so with no stored user no service may start, and with one
		// it must be LoginService.
		assertEquals(UserInfo.load() == null ? null : LoginService.class.getName(), s == null ? null : s.getComponent().getClassName());
		return UserInfo.load();
	}

	@Test
	public void aKnownMemberIsCheckedAndANewOneRegistered() throws Exception {
		assertEquals("1001", start("HKB|420102198001011231|200022001|13800000001|100200300001").getUserid());
		// "139" plus an eight-digit value from 10000000 to 99999998, making an 11-digit mobile
		// that is new on each run.
		String mobile = "139" + (10000000 + new Random().nextInt(89999999));
		UserInfo registered = start("HKB|420106198506152027|200022002|" + mobile + "|100200300002");
		assertEquals(mobile, registered.getMobile());
		assertFalse(registered.getUserid().isEmpty());
		// Logging in with the mobile as both name and password must not succeed.
		assertFalse(StringUtil.isSucc(MainManager.Login(mobile, mobile, "", "", "t")));
	}

	@Test
	public void malformedDataShowsItsToastAndClearsTheUser() throws Exception {
		// Only two pipe-separated fields are given, so the data is rejected and no user remains.
		assertNull(start("HKB|420102198001011231"));
		assertEquals("客户自动登录信息格式错误，需为HKB|42xxxxxxx000|200022xxx|1388xxxxxx|8xxxxxxxx", ShadowToast.getTextOfLatestToast());
	}
}
