/*
 * Robolectric tests for app start-up, saving beans, the StringUtil.isSucc rules, reply parsing and
 * the tab switch widget. Each test builds its own input and checks one behaviour. The save test
 * clears the stored user at the end, so later loads find none.
 */
package com.galdefen.whgjj;

import static org.junit.Assert.*;

import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.NewsCategoryList;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.customcomponent.SwitchButton;
import com.galdefen.whgjj.http.JsonHelper;
import com.galdefen.whgjj.util.StringUtil;
import com.priderex.FirstApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	@Test
	public void appStartsThroughTheShellAndHandsOverToMyApplication() {
		// Start-up must leave MyApplication.instance() set, with the same package, and ImageLoader
		// must already be initialised.
		assertTrue(RuntimeEnvironment.getApplication() instanceof FirstApplication);
		MyApplication app = MyApplication.instance();
		assertNotNull(app);
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), app.getPackageName());
		assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited());
	}

	@Test
	public void beanIsSavedLoadedBackAndCleared() {
		UserInfo user = new UserInfo();
		user.setUserid("42");
		user.setMobile("13800000001");
		// save, load and clear use the same storage, so after clear() load() returns null.
		user.save();
		UserInfo loaded = UserInfo.load();
		assertEquals("42", loaded.getUserid());
		assertEquals("13800000001", loaded.getMobile());
		UserInfo.clear();
		assertNull(UserInfo.load());
	}

	@Test
	public void isSuccRules() throws Exception {
		assertFalse(StringUtil.isSucc((BaseInfo) null));
		BaseInfo info = new BaseInfo();
		// A BaseInfo with no status counts as success; only the error code fails.
		assertTrue(StringUtil.isSucc(info));
		info.setsStatus(Constants.RESPONSE_ERROR_CODE);
		assertFalse(StringUtil.isSucc(info));

		assertFalse(StringUtil.isSucc((ARResponse) null));
		// An empty ARResponse fails, one built from a success "1" envelope with data passes, and
		// success "0" fails.
		assertFalse(StringUtil.isSucc(new ARResponse()));
		assertTrue(StringUtil.isSucc(new ARResponse("{\"success\":\"1\",\"data\":{\"a\":\"b\"}}")));
		assertFalse(StringUtil.isSucc(new ARResponse("{\"success\":\"0\",\"data\":{\"a\":\"b\"}}")));

		assertFalse(StringUtil.isSucc((JSONObject) null));
		// A JSON object without success fails, because the missing key defaults to the error code.
		assertFalse(StringUtil.isSucc(new JSONObject("{}")));
		assertFalse(StringUtil.isSucc(new JSONObject("{\"success\":\"0\"}")));
		assertTrue(StringUtil.isSucc(new JSONObject("{\"success\":\"1\"}")));
	}

	@Test
	public void arResponseWithoutDataGivesEmptyValues() {
		// Without a data object, getValue gives an empty string rather than null.
		assertEquals("", new ARResponse("{\"success\":\"0\",\"message\":\"无记录\"}").getValue("a"));
	}

	@Test
	public void switchButtonStartedWithNoTabSelectsTheClickedTab() {
		SwitchButton sb = new SwitchButton(RuntimeEnvironment.getApplication());
		final int[] tab = { -1 };
		sb.setTabChangeListener(i -> tab[0] = i);
		// -1 starts with no tab selected; clicking the second child must report index 1 and set
		// its flag.
		sb.InitView(-1, new String[] { "甲", "乙" });
		sb.getChildAt(1).performClick();
		assertEquals(1, tab[0]);
		assertTrue(sb.getFlags()[1]);
	}

	@Test
	public void jsonHelperReadsTheEnvelopeWithAListAndGivesNullForEmptyText() {
		// The envelope's success and message go into sStatus and sMessage, the unknown extra key
		// is ignored, and the data array fills beans in order.
		NewsCategoryList list = JsonHelper.parseJson(
				"{\"success\":\"1\",\"message\":\"ok\",\"extra\":1,\"data\":[{\"catid\":\"3\",\"catname\":\"要闻\"},{\"catid\":\"4\",\"catname\":\"通知\"}]}",
				NewsCategoryList.class);
		assertEquals("1", list.getsStatus());
		assertEquals("ok", list.getsMessage());
		assertEquals(2, list.getBeans().size());
		assertEquals("通知", list.getBeans().get(1).getCatname());
		// Empty text gives null rather than an empty bean.
		assertNull(JsonHelper.parseJson("", UserInfo.class));
		// fund, a field besides userid, is read as well.
		UserInfo user = JsonHelper.parseJson("{\"userid\":\"7\",\"fund\":\"F1\"}", UserInfo.class);
		assertEquals("F1", user.getFund());
	}
}
