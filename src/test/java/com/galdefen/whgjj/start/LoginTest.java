/*
 * Drives LoginActivity through its phone, password and remember fields. A good login does several
 * things: it saves the UserInfo, starts MainHostActivity and LoginService, sends the login
 * broadcast, and keeps the password in the WHGJJ preferences. A later login screen then shows the
 * remembered values. An empty or short phone is refused with an alert, and a wrong password gives
 * a toast while saving nothing. setUp clears the saved user, so each test starts logged out.
 */
package com.galdefen.whgjj.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.service.LoginService;
import com.galdefen.whgjj.window.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		Host.session();
		UserInfo.clear();
	}

	/**
	 * Fills the three fields and presses login. The screen is returned before the server answers,
	 * so the caller waits on it.
	 */
	private static LoginActivity login(String phone, String password, boolean remember) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edit_phone)).setText(phone);
		((EditText) a.findViewById(R.id.edit_password)).setText(password);
		((CheckBox) a.findViewById(R.id.remember_password_cb)).setChecked(remember);
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	/**
	 * Input errors are shown in an alert at once, without a server round trip, so this is read
	 * with no wait.
	 */
	private static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void loginSavesTheMemberAndStartsTheMainScreen() throws Exception {
		final LoginActivity a = login("13800000001", "123456", true);
		// The screen finishing is the sign that the server accepted the login and the member was
		// saved.
		Host.waitFor(() -> a.isFinishing());
		UserInfo u = UserInfo.load();
		assertEquals("1001", u.getUserid());
		assertEquals(".window.MainHostActivity", Host.next(a));
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(LoginService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast is checked because other broadcasts may have been sent earlier in the
		// run.
		assertEquals("com.galdefen.whgjj.login", sent.get(sent.size() - 1).getAction());
		assertEquals("123456", app.getSharedPreferences("WHGJJ", Context.MODE_PRIVATE).getString("password", ""));

		// the next login screen shows the remembered phone and password
		LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000001", ((EditText) b.findViewById(R.id.edit_phone)).getText().toString());
		assertEquals("123456", ((EditText) b.findViewById(R.id.edit_password)).getText().toString());
		assertTrue(((CheckBox) b.findViewById(R.id.remember_password_cb)).isChecked());
	}

	@Test
	public void refusedInputsAndAWrongPassword() throws Exception {
		// An empty phone fails the completeness check. Five digits are complete but fail the phone
		// format check.
		login("", "123456", false);
		assertEquals("请输入完整信息", dialog());
		login("12345", "123456", false);
		assertEquals("请输入正确手机号", dialog());
		final LoginActivity a = login("13800000001", "654321", false);
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// load returns null here because setUp cleared the user and the refused login saved none.
		assertNull(UserInfo.load());
		assertFalse(a.isFinishing());
		// The password stays unsaved after a refused login with remember off, so the preference
		// read falls back to "".
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("WHGJJ", Context.MODE_PRIVATE).getString("password", ""));
	}
}
