/*
 * Tests password recovery, account-holder registration and LoginService against the server that
 * MainManager calls. It also holds static helpers that the other user tests import: fresh mobiles,
 * registering members, login checks, polling, typing, clicking, reading alert messages and private
 * fields, and fetching the SMS code. The LoginService test writes a reply straight into the
 * database and checks how the new-reply count follows it. The FindPass controller is destroyed in
 * close.
 */
package com.galdefen.whgjj.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.galdefen.whgjj.R.id.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.ReservationBranchList;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.bean.VerifyInfo;
import com.galdefen.whgjj.bean.ZxlyList;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.service.LoginService;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.window.FindPassActivity;
import com.galdefen.whgjj.window.HKBRegActivity;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration, password recovery, account-holder registration, my information, LoginService. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

	/**
	 * The fund account and ID number used for members. Identity checks expect IDNO to belong to
	 * this account.
	 */
	static final String FUND = "100200300002", IDNO = "420106198506152027";

	@Before
	public void launcher() {
		Robolectric.buildActivity(BaseActivity.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)).setup();
	}

	/** The screen's SMS countdown timer runs until onDestroy: destroy it so it stops here. */
	private org.robolectric.android.controller.ActivityController<FindPassActivity> findPass;

	@After
	public void close() {
		if (findPass != null)
			findPass.pause().stop().destroy();
	}

	/** A mobile the stand-in has no member for yet. */
	static String freshMobile() {
		// "139" followed by eight zero-padded digits makes an 11-digit mobile; for example, 42
		// gives "13900000042". Being random, it seldom repeats between runs, and member's assert
		// on the register call fails if it does.
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	/** Registers a member of the second fund account under a fresh mobile. */
	static String member(String password) {
		return member(FUND, IDNO, password);
	}

	/** Registers a member of the given fund account under a fresh mobile. */
	static String member(String fund, String idno, String password) {
		String mobile = freshMobile();
		// isSucc is read from the register result, so a refused registration fails the test here.
		assertTrue(StringUtil.isSucc(MainManager.Register(fund, mobile, password, idno, "", "", "t")));
		return mobile;
	}

	static boolean loginOk(String mobile, String password) {
		return StringUtil.isSucc(MainManager.Login(mobile, password, "", "", "t"));
	}

	/**
	 * Up to 100 checks 100 ms apart, about 10 s, with a final idle whatever the outcome.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		// Idling after the click runs anything the listener posted before the caller checks.
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null while no alert has been shown, so waitFor can poll on it.
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField only sees fields declared on the runtime class itself, not those of its
		// superclasses.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Asks for the SMS code on the screen, waits for it and types it. */
	static void smsCode(final Activity a) throws Exception {
		click(a, btn_verify);
		// Waits until the screen has stored the VerifyInfo returned by the server, then types its
		// code, as a member would from the SMS.
		waitFor(() -> field(a, "verifyInfo") != null);
		type(a, edit_verify, ((VerifyInfo) field(a, "verifyInfo")).getValidatecode());
	}

	@Test
	public void findPassChecksIdentityThenSetsTheNewPassword() throws Exception {
		String mobile = member("111111");
		findPass = Robolectric.buildActivity(FindPassActivity.class).setup();
		final FindPassActivity a = findPass.get();
		Button code = (Button) a.findViewById(btn_verify);
		type(a, edit_phone, mobile);
		smsCode(a);
		// countdown: the button stays off while the numbers run, and comes back at 0
		assertFalse(code.isEnabled());
		waitFor(() -> code.getText().toString().matches("\\d+"));
		assertTrue(code.getText().toString().matches("\\d+"));
		((android.os.Handler) field(a, "handler")).sendEmptyMessage(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(code.isEnabled());
		assertEquals("获取验证码", code.getText().toString());

		type(a, edit_pwd, "222222");
		click(a, btn_sumbit);
		// The repeat password and ID number are still empty, so the completeness check refuses the
		// form.
		assertEquals("请输入完整信息", dialog());
		type(a, edit_pwd_again, "222223");
		type(a, edit_idcard, "420102198001011231");
		click(a, btn_sumbit);
		assertEquals("重复密码不正确", dialog());
		type(a, edit_pwd_again, "222222");
		String typed = ((EditText) a.findViewById(edit_verify)).getText().toString();
		type(a, edit_verify, typed.equals("000000") ? "000001" : "000000");
		click(a, btn_sumbit);
		assertEquals("验证码不正确", dialog());
		type(a, edit_verify, typed);

		// the seed member's ID number does not belong to this mobile
		click(a, btn_sumbit);
		waitFor(() -> "身份信息验证失败".equals(dialog()));
		assertEquals("身份信息验证失败", dialog());
		assertFalse(a.isFinishing());
		assertTrue(loginOk(mobile, "111111"));

		type(a, edit_idcard, IDNO);
		click(a, btn_sumbit);
		// Success finishes the screen: the new password logs in and the old one no longer does.
		waitFor(a::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(loginOk(mobile, "222222"));
		assertFalse(loginOk(mobile, "111111"));
	}

	@Test
	public void hkbRegRegistersTheTypedAccountSavesTheUserAndLogsIn() throws Exception {
		UserInfo.clear();
		String mobile = freshMobile();
		// The mobile and ID number arrive as extras, and the ID number is shown on the screen.
		final HKBRegActivity a = Robolectric.buildActivity(HKBRegActivity.class, new Intent()
				.putExtra("mobile", mobile).putExtra("idno", IDNO)).setup().get();
		assertEquals(IDNO, ((TextView) a.findViewById(txt_idno)).getText().toString());
		click(a, btn_reg);
		assertEquals("请填写公积金账号", dialog());
		// Eight digits fail the account format check, while FUND has twelve.
		type(a, txt_acctno, "10020030");
		click(a, btn_reg);
		assertEquals("公积金账号格式错误", dialog());
		assertFalse(loginOk(mobile, "123456"));

		type(a, txt_acctno, FUND);
		click(a, btn_reg);
		waitFor(a::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		UserInfo saved = UserInfo.load();
		assertEquals(mobile, saved.getMobile());
		assertEquals(FUND, saved.getFund());
		assertFalse(StringUtil.isEmpty(saved.getUserid()));
		// The login broadcast is the first one sent after registration.
		assertEquals("com.galdefen.whgjj.login",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		assertEquals(LoginService.class.getName(),
				shadowOf(a).getNextStartedService().getComponent().getClassName());
		// no fixed password: the member sets one through 找回密码
		assertFalse(loginOk(mobile, "123456"));
	}

	@Test
	public void loginServiceStoresSettingsBranchesConsultationsAndCountsNewReplies() throws Exception {
		String mobile = member("111111");
		// Saving the logged-in user gives LoginService a member to fetch data for.
		MainManager.Login(mobile, "111111", "", "", "t").save();
		// Clearing the local consultation list means the first entry afterwards comes from the
		// service.
		ZxlyList.clear();
		BaseInfo sent = MainManager.consultBusiness("公积金提取要带什么材料", "" + System.currentTimeMillis(),
				mobile, mobile, "");
		final SharedPreferences sp = RuntimeEnvironment.getApplication()
				.getSharedPreferences("wuhanfund", 0);
		// With the preferences cleared, the -1 default shows whether the service wrote newrecount
		// at all.
		sp.edit().clear().commit();

		runLoginService();
		assertTrue(sp.getString("settings", "").contains("privacy"));
		assertFalse(ReservationBranchList.load().getBeans().isEmpty());
		assertEquals(sent.getsData(), ZxlyList.load().getBeans().get(0).getId());
		// The consultation has no reply yet, so the count of new replies is 0.
		assertEquals(0, sp.getInt("newrecount", -1));

		// staff answer the consultation in the stand-in's database
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/whgjj", "whgjj", "whgjj");
				PreparedStatement ps = c.prepareStatement("update t_consult set reply = ? where id = ?")) {
			ps.setString(1, "请带身份证");
			ps.setLong(2, Long.parseLong(sent.getsData()));
			// Exactly one row must change, which means the id returned by consultBusiness names
			// this consultation.
			assertEquals(1, ps.executeUpdate());
		}
		runLoginService();
		// The first run after the reply counts it as new (1). The next run sees it already stored
		// locally and gives 0.
		assertEquals(1, sp.getInt("newrecount", -1));
		assertEquals("请带身份证", ZxlyList.load().getBeans().get(0).getReply());
		runLoginService();
		assertEquals(0, sp.getInt("newrecount", -1));
	}

	/** Starts LoginService as startService would and waits for its update and login broadcasts. */
	static void runLoginService() throws Exception {
		// Clearing first means the two broadcasts checked come from this run. startCommand passes
		// flags 0 and startId 1.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		Robolectric.buildService(LoginService.class, new Intent()).create().startCommand(0, 1);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() >= 2);
		java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.galdefen.whgjj.update", sent.get(0).getAction());
		assertEquals("com.galdefen.whgjj.login", sent.get(1).getAction());
	}
}
