/*
 * Opens NewsViewActivity, MyNewsCollectActivity and MyNewsCommentsActivity against the seeded
 * server, then checks what is shown and which activities start. Before each test the saved user is
 * cleared, and a member is made logged in by saving a UserInfo, so the anonymous and member paths
 * are driven separately. Requests finish off the main thread, so the helpers poll: step sleeps and
 * then advances the main looper, and row and waitFor repeat it up to 100 times before giving up.
 */
package com.galdefen.whgjj.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.ViewPagerNewsDetailsAdapter;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.http.JsonHelper;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.http.NewsManager;
import com.galdefen.whgjj.window.LoginActivity;
import com.galdefen.whgjj.window.MyNewsCollectActivity;
import com.galdefen.whgjj.window.MyNewsCommentsActivity;
import com.galdefen.whgjj.window.NewsViewActivity;

import java.io.InputStream;
import java.time.Duration;
import java.util.Random;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The news screen, its comments and likes, my favourites and my comments, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsViewTest {

	@Before
	public void launch() {
		// Starts the launcher activity before each test, then calls UserInfo.clear so the test
		// begins with no saved user.
		Robolectric.buildActivity(com.galdefen.whgjj.base.BaseActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		UserInfo.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets a request end and the screen lay out. */
	private static void step() throws InterruptedException {
		// The sleep gives background requests real time to end, and the idle then runs the
		// callbacks they posted to the main looper.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Waits for the rows of a refresh list (header and footer left out) to hold the text. */
	private static View row(ListView list, String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			ListAdapter a = list.getAdapter();
			// Positions 0 and count - 1 are the header and footer, so only the rows between them
			// are searched.
			for (int p = 1; p < a.getCount() - 1; p++) {
				View v = a.getView(p, null, list);
				// && binds tighter than ||, so a row matches on either its comment text or its
				// content text.
				if (v.findViewById(R.id.comment_text) != null
						&& text.equals(((TextView) v.findViewById(R.id.comment_text)).getText().toString())
						|| v.findViewById(R.id.text_content) != null
						&& text.equals(((TextView) v.findViewById(R.id.text_content)).getText().toString()))
					return list.getChildAt(p - list.getFirstVisiblePosition());
			}
			step();
		}
		// The test fails after 100 polls of about 100 ms each without a match, and the return
		// after it is never reached.
		fail("no row " + text);
		return null;
	}

	/** The view's text, null while the view isn't there yet (the news is still being fetched). */
	private static String text(Activity a, int id) {
		TextView t = (TextView) a.findViewById(id);
		return t == null ? null : t.getText().toString();
	}

	private static void waitFor(Activity a, int id, String text) throws Exception {
		// The loop stops early once the text matches, or else after 100 steps. The assert then
		// reports the last value seen.
		for (int i = 0; i < 100 && !text.equals(text(a, id)); i++) {
			step();
		}
		assertEquals(text, text(a, id));
	}

	private static Intent news(String newsid) {
		return new Intent(Intent.ACTION_VIEW).setClassName("com.galdefen.whgjj", NewsViewActivity.class.getName())
				.putExtra("newsid", newsid);
	}

	@Test
	public void newsScreenShowsContentAndCommentsAndAsksLoginForActions() throws Exception {
		// The news is picked by id from category 2's first page and turned back into JSON, the
		// form the news extra takes.
		JSONObject n13 = null;
		for (com.galdefen.whgjj.bean.NewsBean b : NewsManager.getNews("status=1 and catid=2", "0").getBeans())
			if ("13".equals(b.getId()))
				n13 = new JSONObject(JsonHelper.toJson(b));
		NewsViewActivity act = Robolectric.buildActivity(NewsViewActivity.class,
				news("13").putExtra("news", n13.toString()).putExtra("catname", "政策法规")).setup().get();
		assertEquals("政策法规", text(act, R.id.title_txt));
		ViewPager vp = (ViewPager) act.findViewById(R.id.vp);
		ListView comments = (ListView) act.findViewById(R.id.comment_list_view);
		View seed = row(comments, "利率下调是好消息。");
		// Only the last four digits of the commenter's mobile are shown, behind seven asterisks.
		assertEquals("*******0001", ((TextView) seed.findViewById(R.id.comment_address)).getText().toString());
		assertEquals("关于调整个人住房公积金贷款利率的通知", text(act, R.id.comment_list_view_header_title));
		String count = text(act, R.id.comment_list_view_header_comment_number);
		assertEquals(View.VISIBLE, act.findViewById(R.id.commentNum).getVisibility());
		// The count in the bottom bar must equal the one in the comment list's header.
		assertEquals(count, text(act, R.id.commentNum));
		assertEquals(View.GONE, act.findViewById(R.id.sofa).getVisibility());

		// the content page: s.html asks javatojs.getNewsFromJS() for title, time and content
		WebView wv = (WebView) act.findViewById(R.id.wv_newsview);
		assertEquals("file:///android_asset/www/s.html", shadowOf(wv).getLastLoadedUrl());
		// The WebView's javatojs interface object is the pager adapter. Its getNewsFromJS must
		// carry the JavascriptInterface annotation for the page script to call it.
		ViewPagerNewsDetailsAdapter pages = (ViewPagerNewsDetailsAdapter) shadowOf(wv).getJavascriptInterface("javatojs");
		assertNotNull(ViewPagerNewsDetailsAdapter.class.getMethod("getNewsFromJS").getAnnotation(JavascriptInterface.class));
		JSONObject js = new JSONObject(pages.getNewsFromJS());
		assertEquals("关于调整个人住房公积金贷款利率的通知", js.getString("title"));
		assertTrue(js.getString("zhongshentime_").startsWith("2024-05-2"));
		assertTrue(js.getString("content_").contains("src=\"https://www.news-portal.example/upload/news/13.png\""));
		InputStream in = act.getAssets().open("www/s.html");
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		assertTrue(html.contains("javatojs.getNewsFromJS()") && html.contains("content_") && html.contains("zhongshentime_"));

		// the count opens the comments, "原文" goes back
		act.findViewById(R.id.commentNum).performClick();
		assertEquals(1, vp.getCurrentItem());
		assertEquals(View.VISIBLE, act.findViewById(R.id.originalNews).getVisibility());
		act.findViewById(R.id.originalNews).performClick();
		assertEquals(0, vp.getCurrentItem());

		// no user: favourite and like ask for the login
		act.findViewById(R.id.btn_other).performClick();
		PopupWindow pw = shadowOf(act.getApplication()).getLatestPopupWindow();
		pw.getContentView().findViewById(R.id.btn_two).performClick();
		idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		seed.findViewById(R.id.up_icon).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		// only the id, as from the favourites: the news is fetched; no comments shows the sofa
		act = Robolectric.buildActivity(NewsViewActivity.class, news("21")).setup().get();
		waitFor(act, R.id.comment_list_view_header_title, "离职后公积金如何转移");
		assertEquals("新闻详情", text(act, R.id.title_txt));
		waitFor(act, R.id.commentsummy, "最新评论(0条)");
		assertEquals(View.VISIBLE, act.findViewById(R.id.sofa).getVisibility());

		// a news whose comment section has no data array yet
		act = Robolectric.buildActivity(NewsViewActivity.class,
				news("21").putExtra("news", "{\"title\":\"无评论\",\"tnewscomment\":{\"total\":0}}")).setup().get();
		waitFor(act, R.id.comment_list_view_header_title, "无评论");
	}

	@Test
	public void memberCommentsLikesFavouritesAndDeletesTheFavourite() throws Exception {
		// Eight random digits after 139 give an eleven-digit mobile, so mobile.substring(7) below
		// is its last four digits.
		String mobile = "139" + (10000000 + new Random().nextInt(89999999));
		// Register's result is cast to UserInfo, so it carries the new member's data that is later
		// saved as the login.
		UserInfo user = (UserInfo) MainManager.Register("100200300002", mobile, "123456", "420106198506152027", "", "", "t");
		NewsViewActivity act = Robolectric.buildActivity(NewsViewActivity.class, news("20")).setup().get();
		waitFor(act, R.id.comment_list_view_header_title, "公积金贷款申请流程");
		// the login comes after the comments were shown: the like below still counts it
		user.save();

		// post a comment from the options popup: it comes back in the refreshed comments
		act.findViewById(R.id.btn_other).performClick();
		shadowOf(act.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_one).performClick();
		idle();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		String said = "评论" + mobile;
		((EditText) shadowOf(dlg).getView()).setText(said);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		View mine = row((ListView) act.findViewById(R.id.comment_list_view), said);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("*******" + mobile.substring(7), ((TextView) mine.findViewById(R.id.comment_address)).getText());

		// like it
		mine.findViewById(R.id.up_icon).performClick();
		// Waits up to 100 steps for the like toast, since the like is sent off the main thread.
		for (int i = 0; i < 100 && !"点赞成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			step();
		}
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		// The row is looked up again because the list refreshes after the like, and its like count
		// must now be 1.
		assertEquals("1", ((TextView) row((ListView) act.findViewById(R.id.comment_list_view), said)
				.findViewById(R.id.comment_up_num)).getText().toString());

		// favourite it
		act.findViewById(R.id.btn_other).performClick();
		shadowOf(act.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_two).performClick();
		for (int i = 0; i < 100 && !"收藏成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			step();
		}
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		// my comments
		MyNewsCommentsActivity mc = Robolectric.buildActivity(MyNewsCommentsActivity.class).setup().get();
		assertEquals("我的评论", text(mc, R.id.title_txt));
		row((ListView) mc.findViewById(R.id.listview), said);

		// my favourites: the news is listed; the long-press menu opens it, then deletes it
		MyNewsCollectActivity fav = Robolectric.buildActivity(MyNewsCollectActivity.class).setup().get();
		ListView list = (ListView) fav.findViewById(R.id.listview);
		// The long-press menu lists the view action at index 0 and the delete action at index 1.
		row(list, "公积金贷款申请流程").performLongClick();
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("查看", items.getAdapter().getItem(0).toString());
		shadowOf(items).performItemClick(0);
		assertEquals("20", shadowOf(fav).getNextStartedActivity().getStringExtra("newsid"));
		row(list, "公积金贷款申请流程").performLongClick();
		items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		shadowOf(items).performItemClick(1);
		// Count 2 leaves only the header and footer, so the wait ends once the deleted favourite
		// leaves the list.
		for (int i = 0; i < 100 && list.getAdapter().getCount() > 2; i++) {
			step();
		}
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void seedMemberSeesHisFavouriteAndHisComments() throws Exception {
		// A bare UserInfo with the seed member's id and mobile, once saved, is what the two
		// screens read as the logged-in member.
		UserInfo user = new UserInfo();
		user.setUserid("1001");
		user.setMobile("13800000001");
		user.save();
		MyNewsCollectActivity fav = Robolectric.buildActivity(MyNewsCollectActivity.class).setup().get();
		assertEquals("我的收藏", text(fav, R.id.title_txt));
		ListView list = (ListView) fav.findViewById(R.id.listview);
		View row = row(list, "关于调整个人住房公积金贷款利率的通知");
		assertEquals("2024-05-29 10:20", ((TextView) row.findViewById(R.id.text_date)).getText());
		// Position 1 is the first row after the header.
		list.performItemClick(row, 1, 0);
		Intent it = shadowOf(fav).getNextStartedActivity();
		assertEquals(NewsViewActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("13", it.getStringExtra("newsid"));
		// From the favourites only the id is passed, so the news screen has to fetch the rest.
		assertNull(it.getStringExtra("news"));

		MyNewsCommentsActivity mc = Robolectric.buildActivity(MyNewsCommentsActivity.class).setup().get();
		ListView comments = (ListView) mc.findViewById(R.id.listview);
		row(comments, "利率下调是好消息。");
		row(comments, "基数调整什么时候生效？");
		row(comments, "已经在单位申报了，谢谢提醒。");
	}
}
