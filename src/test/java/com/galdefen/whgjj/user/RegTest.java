/*
 * Drives RegActivity. The checks run in this order: completeness, phone format, ID number,
 * repeated password, then SMS code. The code is fetched with smsCode, and a good submit registers
 * the member, which can then log in. A phone that is already registered gets the server's refusal
 * as a toast, and the three links open the agreement screens. Every screen opened goes into
 * opened, and close destroys each one after the test.
 */
package com.galdefen.whgjj.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.galdefen.whgjj.R.id.*;
import static com.galdefen.whgjj.user.UserTest.*;

import android.content.Intent;
import android.widget.EditText;

import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.window.RegActivity;
import com.galdefen.whgjj.window.UserPrivateActivity;
import com.galdefen.whgjj.window.UserQuestionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registration: each refused field, the SMS code, the server's answer, the links. */
@RunWith(RobolectricTestRunner.class)
public class RegTest {

	@Before
	public void launcher() {
		Robolectric.buildActivity(BaseActivity.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)).setup();
	}

	/** The screens' SMS countdown timers run until onDestroy: destroy them so they stop here. */
	private final java.util.List<org.robolectric.android.controller.ActivityController<RegActivity>> opened = new java.util.ArrayList<>();

	@After
	public void close() {
		for (org.robolectric.android.controller.ActivityController<RegActivity> c : opened)
			c.pause().stop().destroy();
	}

	/**
	 * The controller is kept after setup so close can pause, stop and destroy it.
	 */
	RegActivity open() {
		opened.add(Robolectric.buildActivity(RegActivity.class).setup());
		return opened.get(opened.size() - 1).get();
	}

	/**
	 * Fills every field except the code. It uses the FUND account with its matching IDNO, so only
	 * the phone and the code vary between calls.
	 */
	RegActivity regForm(String phone) throws Exception {
		RegActivity a = open();
		type(a, edit_phone, phone);
		type(a, edit_account, FUND);
		type(a, edit_idcard, IDNO);
		type(a, edit_pwd, "333333");
		type(a, edit_pwd_again, "333333");
		return a;
	}

	@Test
	public void regRefusesEachBadFieldThenCreatesTheMember() throws Exception {
		RegActivity a = open();
		click(a, btn_sumbit);
		assertEquals("请输入完整信息", dialog());
		// Ten digits are refused when the code is requested. No countdown starts, so the verify
		// button stays enabled.
		type(a, edit_phone, "1380000000");
		click(a, btn_verify);
		assertEquals("请输入正确手机号", dialog());
		assertTrue(a.findViewById(btn_verify).isEnabled());

		String mobile = freshMobile();
		a = regForm(mobile);
		type(a, edit_verify, "123456");
		// Eleven digits starting with 12 are still refused, so the phone check looks at more than
		// the length.
		type(a, edit_phone, "12800000000");
		click(a, btn_sumbit);
		assertEquals("请输入正确手机号", dialog());
		type(a, edit_phone, mobile);
		// This ID number differs from IDNO only in its last character, and it is refused.
		type(a, edit_idcard, "420106198506152028");
		click(a, btn_sumbit);
		assertEquals("请输入正确身份证号", dialog());
		type(a, edit_idcard, IDNO);
		type(a, edit_pwd_again, "33333");
		click(a, btn_sumbit);
		assertEquals("重复密码不正确", dialog());
		type(a, edit_pwd_again, "333333");
		// no code asked for yet, then a code other than the one sent
		click(a, btn_sumbit);
		assertEquals("验证码不正确", dialog());
		smsCode(a);
		assertFalse(a.findViewById(btn_verify).isEnabled());
		String code = ((EditText) a.findViewById(edit_verify)).getText().toString();
		// This picks a code that is sure to differ from the one sent.
		type(a, edit_verify, code.equals("000000") ? "000001" : "000000");
		click(a, btn_sumbit);
		assertEquals("验证码不正确", dialog());
		// None of the refused submits may have created the member.
		assertFalse(loginOk(mobile, "333333"));

		type(a, edit_verify, code);
		click(a, btn_sumbit);
		final RegActivity reg = a;
		waitFor(reg::isFinishing);
		assertTrue(a.isFinishing());
		assertTrue(loginOk(mobile, "333333"));
	}

	@Test
	public void regShowsTheServersRefusalAndOpensTheAgreementScreens() throws Exception {
		// This number already belongs to a member, so the server refuses it after the code step.
		RegActivity a = regForm("13800000001");
		smsCode(a);
		click(a, btn_sumbit);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// The privacy and question links both open UserPrivateActivity.
		int[] links = { txt_privacy, txt_question, txt_qa };
		Class<?>[] screens = { UserPrivateActivity.class, UserPrivateActivity.class, UserQuestionActivity.class };
		for (int i = 0; i < links.length; i++) {
			click(a, links[i]);
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
