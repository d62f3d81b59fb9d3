/*
 * Shows a news item in a two-page pager, with the content at page 0 and the comments at page 1.
 * The news JSON either comes in the intent or is fetched by NewsTask, and show() builds the pager
 * adapter from it. Taps in the options popup arrive as popupHandler messages, which start
 * CommentTask or CollectTask after a login check. The results appear as toasts, and a successful
 * comment also reloads the adapter's comments. The page listener keeps the count, the sofa and the
 * back-to-content view matched to the current page.
 */
package com.galdefen.whgjj.window;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.ViewPagerNewsDetailsAdapter;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.NewsBeanList;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.http.JsonHelper;
import com.galdefen.whgjj.http.NewsManager;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.window.popup.PopupWindowManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news item: its content page and its comments page in vp. Takes "newsid" and the "news" JSON
 * (and "catname" for the title); with only "newsid" (from the favourites) the news is fetched first.
 * The options popup posts a comment or adds the news to the favourites.
 */
public class NewsViewActivity extends BaseActivity implements View.OnClickListener {
	/** The comment count of the news shown, as the comments page reads it. */
	public static int total;

	/**
	 * Comes from the intent and names the news item for fetching, commenting and adding to the
	 * favourites.
	 */
	private String newsid;
	private ViewPager vp;
	private ImageView sofa;
	private TextView commentNum;
	private TextView originalNews;
	private Button btn_other;
	private ViewPagerNewsDetailsAdapter adapter;
	/**
	 * Created on the first options tap and reused after that.
	 */
	private PopupWindow popup;

	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message closes the popup first, even one with an unknown what.
			popup.dismiss();
			switch (msg.what) {
			// For what 0, the dialog asks for the comment text, and the task starts only when the
			// send button is pressed.
			case 0:
				if (needLogin())
					return;
				final EditText input = new EditText(NewsViewActivity.this);
				new AlertDialog.Builder(NewsViewActivity.this).setTitle(R.string.news_comment).setView(input)
						.setPositiveButton(R.string.news_comment_send, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new CommentTask(input.getText().toString()).execute();
							}
						}).setNegativeButton(R.string.news_cancel, null).show();
				break;
			// For what 1, the news is added to the favourites at once, without a dialog.
			case 1:
				if (needLogin())
					return;
				new CollectTask().execute();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// total is static and shared by all instances, so it is reset before a new news item is
		// shown.
		total = 0;
		newsid = getIntent().getStringExtra("newsid");
		String news = getIntent().getStringExtra("news");
		// Without the JSON extra the news is fetched, and the pager stays empty until NewsTask
		// succeeds.
		if (news == null) {
			new NewsTask().execute();
		} else {
			try {
				show(new JSONObject(news));
			} catch (JSONException e) {
				// Invalid JSON leaves the pager without an adapter.
				showToast(getString(R.string.news_load_fail));
			}
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.act_msxx_newsview);
	}

	@Override
	protected void setTitle() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		// Kept as a field because onClick uses its height to place the popup.
		btn_other = (Button) findViewById(R.id.btn_other);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		btn_other.setText(R.string.news_more);
		btn_other.setOnClickListener(this);
		String catname = getIntent().getStringExtra("catname");
		if (catname != null) {
			title_txt.setText(catname);
		} else {
			title_txt.setText(R.string.news_view_title);
		}
	}

	@Override
	protected void findViews() {
		vp = (ViewPager) findViewById(R.id.vp);
		sofa = (ImageView) findViewById(R.id.sofa);
		commentNum = (TextView) findViewById(R.id.commentNum);
		originalNews = (TextView) findViewById(R.id.originalNews);
		sofa.setOnClickListener(this);
		commentNum.setOnClickListener(this);
		originalNews.setOnClickListener(this);
		vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The comments page's header holds the latest count.
				TextView count = (TextView) findViewById(R.id.comment_list_view_header_comment_number);
				// Until the comments page has built its header, findViewById returns null and the
				// static total is used instead; text that won't parse gives 0.
				int n = count == null ? total : StringUtil.parseInt(count.getText().toString());
				commentNum.setText("" + n);
				// On page 0, n = 3 shows commentNum with "3" and hides the sofa, while n = 0 shows
				// only the sofa; on page 1 both are hidden and originalNews appears. This runs
				// only on page changes, so the layout sets the first state.
				commentNum.setVisibility(position == 0 && n > 0 ? View.VISIBLE : View.GONE);
				sofa.setVisibility(position == 0 && n == 0 ? View.VISIBLE : View.GONE);
				originalNews.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
			}
		});
	}

	private void show(JSONObject news) {
		// Uses vp, which findViews assigns; onCreate calls show only after super.onCreate. Each
		// call builds a new adapter.
		adapter = new ViewPagerNewsDetailsAdapter(newsid, news, null, this);
		vp.setAdapter(adapter);
	}

	/** Opens the login when no user is saved. */
	private boolean needLogin() {
		UserInfo user = UserInfo.load();
		// A saved user with an empty id counts as logged out, and the caller drops its action when
		// this returns true.
		if (user == null || StringUtil.isEmpty(user.getUserid())) {
			startActivity(new Intent(this, LoginActivity.class));
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_other:
			if (popup == null) {
				popup = new PopupWindowManager().makePopupNewsOption(this, popupHandler);
			}
			// Anchored at the window's top right and pushed down by btn_other's height.
			popup.showAtLocation(vp, Gravity.RIGHT | Gravity.TOP, 0, btn_other.getHeight());
			break;
		case R.id.sofa:
		case R.id.commentNum:
			// The sofa and the comment count both switch to the comments page.
			vp.setCurrentItem(1);
			break;
		case R.id.originalNews:
			vp.setCurrentItem(0);
			break;
		default:
			break;
		}
	}

	private class NewsTask extends AsyncTask<Void, Void, NewsBeanList> {
		@Override
		protected NewsBeanList doInBackground(Void... params) {
			UserInfo user = UserInfo.load();
			// An empty user id is sent when no user is saved.
			return NewsManager.getNew(newsid, user == null ? "" : user.getUserid());
		}

		@Override
		protected void onPostExecute(NewsBeanList result) {
			if (StringUtil.isSucc(result) && result.getBeans() != null && result.getBeans().size() > 0) {
				try {
					// Only the first bean is used; it is turned back into JSON so that show() gets
					// the same input as the news extra.
					show(new JSONObject(JsonHelper.toJson(result.getBeans().get(0))));
					return;
				} catch (JSONException e) {
					// A conversion failure falls through to the failure toast below.
					e.printStackTrace();
				}
			}
			// The server's message is shown when there is one; otherwise a generic load failure is
			// shown.
			showToast(result != null && !StringUtil.isEmpty(result.getsMessage()) ? result.getsMessage()
					: getString(R.string.news_load_fail));
		}
	}

	private class CommentTask extends AsyncTask<Void, Void, JSONObject> {
		String content;

		CommentTask(String content) {
			this.content = content;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			// Reads the saved user again on the background thread; needLogin checked it before the
			// task was started.
			return NewsManager.doComment(newsid, UserInfo.load().getUserid(), content);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// A non-empty server message is shown whether or not the call succeeded; only without
			// one does isSucc choose between the ok and fail texts.
			showToast(result != null && !StringUtil.isEmpty(result.optString("message")) ? result.optString("message")
					: getString(StringUtil.isSucc(result) ? R.string.news_comment_ok : R.string.news_comment_fail));
			// The comments are reloaded only on success, and only once show() has built the
			// adapter.
			if (StringUtil.isSucc(result) && adapter != null) {
				adapter.refreshComment();
			}
		}
	}

	private class CollectTask extends AsyncTask<Void, Void, BaseInfo> {
		@Override
		protected BaseInfo doInBackground(Void... params) {
			return NewsManager.doCollect(newsid, UserInfo.load().getUserid());
		}

		@Override
		protected void onPostExecute(BaseInfo result) {
			// Follows the same message rule as CommentTask, using the favourite texts.
			showToast(result != null && !StringUtil.isEmpty(result.getsMessage()) ? result.getsMessage()
					: getString(StringUtil.isSucc(result) ? R.string.news_collect_ok : R.string.news_collect_fail));
		}
	}
}
