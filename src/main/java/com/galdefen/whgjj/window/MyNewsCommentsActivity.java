/*
 * Lists the user's news comments page by page. CommentTask requests page iPage with a user id
 * filter and appends the returned items to the adapter's commentlist. Pull-to-refresh goes back to
 * page 0 and clears the list, while load-more moves on to the next page.
 */
package com.galdefen.whgjj.window;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.ListNewsCommentAdapter;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.customcomponent.RefreshSupportListView;
import com.galdefen.whgjj.http.NewsManager;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyNewsCommentsActivity extends BaseActivity implements
        View.OnClickListener {
    private UserInfo userInfo;
    RefreshSupportListView list;
    ListNewsCommentAdapter adap;
    /**
     * Zero-based page number read by CommentTask. Empty or failed pages are not stepped back:
     * after an empty page 2, the next load-more asks for page 3.
     */
    private int iPage = 0;
    /**
     * Only load-more tasks are kept here, so a refresh can cancel a page that is still loading.
     */
    private CommentTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // list is only assigned in findViews, so it must already be set when these calls run.
        super.onCreate(savedInstanceState);
        adap = new ListNewsCommentAdapter(this);
        list.setDivider(this.getResources().getDrawable(
                R.drawable.list_divider_line));
        list.setDividerHeight(0);
        list.setAdapter(adap);
        list.setTextFilterEnabled(true);

        list.setonRefreshListener(new RefreshSupportListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                iPage = 0;
                adap.commentlist.clear();
                // a page still loading would be appended after the clear
                if (loadTask != null) loadTask.cancel(true);
                new CommentTask().execute();

                // The refresh indicator is cleared right after the task starts, before any results
                // arrive.
                list.onRefreshComplete();
            }
        });

        list.setonLoadListener(new RefreshSupportListView.OnLoadListener() {
            @Override
            public void onLoad() {
                CCLog.e("ccqx", "onLoad");
                // The page is advanced before execute because doInBackground reads iPage.
                // onLoadComplete is called without waiting for the result.
                iPage++;
                loadTask = new CommentTask();
                loadTask.execute();

                list.onLoadComplete();
            }
        });
        // The first load asks for page 0 and is not stored in loadTask.
        new CommentTask().execute();
    }

    @Override
    protected void initParams() {
        userInfo = UserInfo.load();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.universal_xlistview_layout);
    }

    @Override
    protected void setTitle() {
        Button btn_other = (Button) findViewById(R.id.btn_other);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        TextView title_txt = (TextView) findViewById(R.id.title_txt);
        btn_back.setVisibility(View.VISIBLE);
        btn_other.setVisibility(View.INVISIBLE);
        btn_back.setOnClickListener(this);
        title_txt.setText(R.string.fund_host_right_wdpl);
    }

    @Override
    protected void findViews() {
        list = (RefreshSupportListView) findViewById(R.id.listview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        default:
            break;
        }

    }

    private class CommentTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        public JSONObject doInBackground(Void... params) {
            // The filter string and the page number as text are passed unchanged to NewsManager.
            return NewsManager
                    .getCommentListWithJson("tnc. userid="+userInfo.getUserid(), iPage + "");
        }

        @Override
        public void onPostExecute(JSONObject result) {
            CCLog.e("ccqx", "result" + result);
            // A failed result adds nothing and leaves the adapter unnotified. A successful result
            // with an empty or missing data array adds no rows.
            if (StringUtil.isSucc(result)) {
                JSONArray jsArr = result.optJSONArray("data");
                List<JSONObject> items = new ArrayList<JSONObject>();
                if (jsArr != null && jsArr.length() != 0) {
                    for (int i = 0; i < jsArr.length(); i++) {
                        items.add(jsArr.optJSONObject(i));
                    }
                }

                adap.commentlist.addAll(items);
                adap.notifyDataSetChanged();
            }

        }
    }

}
