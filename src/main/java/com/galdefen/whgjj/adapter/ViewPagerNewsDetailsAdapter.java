/*
 * Backs a two-page ViewPager for one news item: page 0 is a WebView that loads a bundled HTML page
 * and pulls the article through a JavaScript bridge, and page 1 is a comment list filled by
 * background requests. The page script calls getNewsFromJS, which either posts to the server for
 * the article (when from is "pushservice") or reuses the JSON given to the constructor, then adds
 * a formatted time and rewritten content. The refresh and load listeners share iPage with
 * CommentTask, and each finished task appends comments to adap and updates badge views owned by
 * the hosting NewsViewActivity.
 */
package com.galdefen.whgjj.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.whgjj.Constants;
import com.galdefen.whgjj.R;
import com.galdefen.whgjj.customcomponent.RefreshSupportListView;
import com.galdefen.whgjj.http.NewsManager;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.window.NewsViewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerNewsDetailsAdapter extends PagerAdapter {	
	private static String TAG=NewsViewActivity.class.getSimpleName();
	/**
	 * Only sizes the pager: two entries make getCount return 2, matching the two positions
	 * instantiateItem builds.
	 */
	private static String[] CONTENT = new String[] { "WEBCONTENT","COMMENT"};
	private String newsid;
	private String from;
	private JSONObject news=new JSONObject();
	private RefreshSupportListView listview;
	public ListNewsCommentAdapter adap ;
	/**
	 * Formats epoch milliseconds with two spaces between date and time.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
	/**
	 * Zero-based comment page sent with each request; refresh resets it to 0 and each load
	 * increments it.
	 */
	private int iPage = 0;
	private NewsViewActivity pAct;
	public ViewPagerNewsDetailsAdapter (){}
	public ViewPagerNewsDetailsAdapter(String newsid,JSONObject news,String from,Activity act) {
		 super();
		 // act must be a NewsViewActivity, or this cast throws ClassCastException.
		 this.pAct=(NewsViewActivity)act;
		 this.from=from;
		 this.news=news;
		 this.newsid=newsid;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		View page=null;
		if(position==0){
			page = LayoutInflater.from(container.getContext()).inflate(R.layout.act_msxx_news_webpage, container, false);
			WebView wv=(WebView) page.findViewById(R.id.wv_newsview);
			wv.getSettings().setJavaScriptEnabled(true);
			// Exposes this adapter to page scripts as javatojs, so s.html can call getNewsFromJS,
			// the only method marked @JavascriptInterface.
			wv.addJavascriptInterface(this, "javatojs");
			wv.loadUrl("file:///android_asset/www/s.html");
		}else if(position==1){
			page = LayoutInflater.from(container.getContext()).inflate(R.layout.act_msxx_news_commentpage, container, false);
			TextView headerTitle=(TextView) page.findViewById(R.id.comment_list_view_header_title);
			TextView headerSource=(TextView) page.findViewById(R.id.comment_list_view_header_source);
			TextView headerTime=(TextView) page.findViewById(R.id.comment_list_view_header_time);
			headerTime.setVisibility(View.GONE);
			TextView headerCommentNumber=(TextView) page.findViewById(R.id.comment_list_view_header_comment_number);
			headerTitle.setText(news.optString("title"));
			headerSource.setText(news.optString("keywords"));
			String dt=news.optString("zhongshentime");
			if(dt==null||"".equals(dt)){
				dt="";
			}else{
				// zhongshentime is read as epoch milliseconds; a non-numeric value makes
				// Long.valueOf throw NumberFormatException.
				dt=sdf.format(new Date(Long.valueOf(dt)));
			}
			headerTime.setText(dt);
			headerCommentNumber.setText(""+NewsViewActivity.total);
			
			listview=(RefreshSupportListView)page.findViewById(R.id.comment_list_view);
			adap = new ListNewsCommentAdapter(pAct);
			listview.setAdapter(adap);
			listview.setonRefreshListener(new RefreshSupportListView.OnRefreshListener() {
			
				@Override
				public void onRefresh() {
					// Refresh restarts at page 0 and empties the list first, so the fetched page
					// replaces the old comments rather than adding to them.
					iPage = 0;
					adap.commentlist.clear();
					
					// execute returns at once; the comments are appended later in onPostExecute.
					new CommentTask().execute();
					
					listview.onRefreshComplete();
				}
			});
			listview.setonLoadListener(new RefreshSupportListView.OnLoadListener() {
				
			@Override
				public void onLoad() {
					
					// Incrementing before the task starts makes the task request the next page,
					// e.g. page 1 after the first load.
					iPage++;
					
					new CommentTask().execute();
		
					listview.onLoadComplete();
				}
			});
			// Posting defers the first refresh to a later pass of the UI thread's message loop
			// instead of running it inside instantiateItem.
			listview.post(new Runnable() {
				
				@Override
				public void run() {
					
					listview.onRefresh();
				}
			});
			// When the supplied news JSON already embeds a comment block, its total and first
			// comments are shown at once, before any request finishes.
			if(news.optJSONObject("tnewscomment")!=null){
				JSONObject comments = news.optJSONObject("tnewscomment");
				NewsViewActivity.total = comments.optInt("total");
				ImageView sofa=(ImageView) pAct.findViewById(R.id.sofa);
				TextView commentNum=(TextView) pAct.findViewById(R.id.commentNum);
				TextView originalNews=(TextView) pAct.findViewById(R.id.originalNews);
				// The badge views belong to the activity; on page 0 it shows the count, or the
				// sofa icon when the count is 0, while on any other page only originalNews is
				// shown.
				int cur= ((ViewPager)pAct.findViewById(R.id.vp)).getCurrentItem();
				if(cur == 0) {
					if(NewsViewActivity.total == 0) {
						commentNum.setVisibility(View.GONE);
						sofa.setVisibility(View.VISIBLE);
					}else {
						commentNum.setVisibility(View.VISIBLE);
						sofa.setVisibility(View.GONE);
						commentNum.setText("" + NewsViewActivity.total);
					}
					originalNews.setVisibility(View.GONE);
				}else {
					commentNum.setVisibility(View.GONE);
					sofa.setVisibility(View.GONE);
					originalNews.setVisibility(View.VISIBLE);
				}
				headerCommentNumber.setText("" + NewsViewActivity.total);
				TextView commentSummary = (TextView) page.findViewById(R.id.commentsummy);
				commentSummary.setText("最新评论(" + NewsViewActivity.total + "条)");
				JSONArray jsArr = comments.optJSONArray("data");
				List<JSONObject> list = new ArrayList<JSONObject>();
				// The null check in the loop condition turns a missing data array into zero
				// iterations.
				for (int i=0; jsArr != null && i < jsArr.length(); i++) {
					list.add(jsArr.optJSONObject(i));
				}
					adap.commentlist.addAll(list);
					adap.notifyDataSetChanged();
			}
		}
		
		
		// The page itself is returned as the key object, which is what isViewFromObject compares
		// against and destroyItem removes.
		container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}
	@JavascriptInterface
	public String getNewsFromJS(){
		CCLog.e("ccqx","getNewsFromJS");
		JSONObject newsJson=new JSONObject();
		if( "pushservice".equals(from)){
			
			try{
				Log.i(TAG, "pushservice, getNews for webview ...");
				HttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is established.
				int timeoutConnection = 3000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 10000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpClient hc = new DefaultHttpClient(httpParameters);
				// Posts one form field, pdata, holding {"id": newsid}, with the stored session id
				// sent as a cookie.
				HttpPost hp = new HttpPost(Constants.SERVERURL + "getNews");
				hp.setHeader("Cookie","JSESSIONID=" + Constants.SESSIONID);
				JSONObject jo = new JSONObject();
				jo.put("id", newsid);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pdata", jo.toString()));
				hp.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
				HttpResponse hr = hc.execute(hp);
				String result = null;
				if(hr.getStatusLine().getStatusCode() == HttpStatus.SC_OK ) {
					result = EntityUtils.toString(hr.getEntity(),"UTF-8");
				}
				if(hc != null)
					hc.getConnectionManager().shutdown();
				// Only a one-element array is accepted; otherwise, or after any exception,
				// newsJson stays an empty object and the fields below become empty strings.
				JSONArray newsArray = new JSONArray(result);
				if(newsArray.length()==1){
					newsJson = newsArray.optJSONObject(0);					
				}
			}catch(Exception e){
				e.printStackTrace();
				Log.i(TAG, "pushservice, get news fail, can not use content");
			}
    	}else{
			newsJson = news;
    	}
		String dt=newsJson.optString("zhongshentime","");
		if(dt==null||"".equals(dt)){
			dt="";
		}else{
			dt=sdf.format(new Date(Long.valueOf(dt)));
		}
		String content=newsJson.optString("content","");
		
		// Turn site-relative image sources into absolute ones
		Pattern p = Pattern.compile("src=\".*?\"");
		Matcher m = p.matcher(content);
		while(m.find()) {
		    String srcAttr = m.group();
		    String srcValue = srcAttr.substring("src=\"".length());
		    if(srcValue.startsWith("/")) {
		    	// Pattern.quote and quoteReplacement keep regex characters in the attribute and
		    	// URL literal; replaceFirst changes the first identical occurrence, while m keeps
		    	// scanning the original string, e.g. src="/img/a.png" gains the host prefix.
		    	content = content.replaceFirst(Pattern.quote(srcAttr), Matcher.quoteReplacement("src=\"https://www.news-portal.example" + srcValue));
		    }
		    CCLog.e("ccqx", "s" + srcAttr);
		}
		
		try{
			// Derived values go under keys ending in an underscore so the raw fields stay; when
			// from is not "pushservice" these puts change the shared news object itself.
			newsJson.put("zhongshentime_", dt);
			newsJson.put("content_", content);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return newsJson.toString();
	}
	/**
	 * listview is set only when page 1 is instantiated, so this needs the comment page to exist
	 * first.
	 */
	public void refreshComment() {
		listview.onRefresh();
	}
	private class  CommentTask extends AsyncTask<Void, Void, JSONObject> {
		@Override
		public JSONObject doInBackground(Void... params) {

			// Filters by this news id and requests the current page number as a string.
			return NewsManager.getCommentListWithJson("tnc.newsid=" + newsid, "" + iPage);
		}
		@Override
		public void onPostExecute(JSONObject result) {
			CCLog.e("ccqx","result"+result);
			// Only a successful result updates the views and list; any other result leaves them
			// unchanged.
			if(StringUtil.isSucc(result)){
				JSONArray jsArr = result.optJSONArray("data");
				// The count comes from the result's totle field; NewsViewActivity.total is not
				// updated here.
				int total = result.optInt("totle");
				
				ImageView sofa=(ImageView) pAct.findViewById(R.id.sofa);
				TextView commentNum=(TextView) pAct.findViewById(R.id.commentNum);
				TextView originalNews=(TextView) pAct.findViewById(R.id.originalNews);
				ViewPager mPager = (ViewPager) pAct.findViewById(R.id.vp);
				int cur= mPager.getCurrentItem();
				if(cur == 0) {
					if(total == 0) {
						commentNum.setVisibility(View.GONE);
						sofa.setVisibility(View.VISIBLE);
					}else {
						commentNum.setVisibility(View.VISIBLE);
						sofa.setVisibility(View.GONE);
						commentNum.setText("" + total);
					}
					originalNews.setVisibility(View.GONE);
				}else {
					commentNum.setVisibility(View.GONE);
					sofa.setVisibility(View.GONE);
					originalNews.setVisibility(View.VISIBLE);
				}
				// Looked up through the activity because the page views sit inside its pager.
				TextView headerCommentNumber = (TextView) pAct.findViewById(R.id.comment_list_view_header_comment_number);
				headerCommentNumber.setText("" + total);
				TextView commentSummary = (TextView) pAct.findViewById(R.id.commentsummy);
				commentSummary.setText("最新评论(" + total + "条)");
				List<JSONObject> list = new ArrayList<JSONObject>();
				if(jsArr != null && jsArr.length() != 0) {
					for (int i=0; i < jsArr.length(); i++) {
						list.add(jsArr.optJSONObject(i));
					}
				}	
				// Appends to the list; a refresh has already cleared it, while a load extends the
				// pages shown so far.
				adap.commentlist.addAll(list);
				adap.notifyDataSetChanged();
			}
		}
	}

}
