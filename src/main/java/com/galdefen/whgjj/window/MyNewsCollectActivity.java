/*
 * Lists the user's collected news in pages and lets the user open or remove entries. CollectTask
 * fetches page iPage filtered by user id and appends its rows to the adapter's collectlist.
 * Pull-to-refresh goes back to page 0 and clears the list, while load-more moves to the next page.
 * Tapping a row, or choosing the first context item, opens NewsViewActivity with the row's id tag.
 * The second context item deletes the entry through DelCollectTask and refreshes the list on
 * success.
 */
package com.galdefen.whgjj.window;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.ListNewsCollectAdapter;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.customcomponent.RefreshSupportListView;
import com.galdefen.whgjj.http.NewsManager;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyNewsCollectActivity extends BaseActivity implements
        View.OnClickListener {
    private UserInfo userInfo;
    RefreshSupportListView list;
    ListNewsCollectAdapter adap;
    /**
     * Zero-based page number of the last request. Pages that come back empty or fail are stepped
     * back, so it points at the last page that delivered rows.
     */
    private int iPage = 0;
    /**
     * Only load-more tasks are stored here, so a refresh can cancel a page that is still loading.
     */
    private CollectTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // list is only assigned in findViews, so findViews must already have run before these
        // calls.
        super.onCreate(savedInstanceState);
        adap = new ListNewsCollectAdapter(this);
        list.setDivider(this.getResources().getDrawable(
                R.drawable.list_divider_line));
        list.setDividerHeight(0);
        list.setAdapter(adap);
        list.setTextFilterEnabled(true);

        list.setonRefreshListener(new RefreshSupportListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset and the list cleared before the new request, so the first page
                // starts an empty list.
                iPage = 0;
                adap.collectlist.clear();
                // a page still loading would be appended after the clear
                if (loadTask != null) loadTask.cancel(true);
                new CollectTask().execute();
            }
        });

        list.setonLoadListener(new RefreshSupportListView.OnLoadListener() {
            @Override
            public void onLoad() {
                CCLog.e("ccqx", "onLoad");
                // iPage is advanced before execute because doInBackground reads it. onLoadComplete
                // is called straight away, not when the data arrives.
                iPage++;
                loadTask = new CollectTask();
                loadTask.execute();

                list.onLoadComplete();
            }
        });
        list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // Item ids 0 and 1 are the cases handled in onContextItemSelected.
                menu.add(0, 0, 0, "查看");
                menu.add(0, 1, 0, "删除");

            }

        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Bundle b = new Bundle();
                // The news id is read from the row view's _dataid tag.
                b.putString("newsid",view.getTag(R.id._dataid).toString());
                jumpToActivity(NewsViewActivity.class, b);
            }

        });
        new CollectTask().execute();
    }

    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        Bundle b;
        switch (item.getItemId()) {
        case 0:
            b = new Bundle();
            b.putString("newsid",contextMenuInfo.targetView.getTag(R.id._dataid).toString());
            jumpToActivity(NewsViewActivity.class, b);

            break;
        case 1:
            // Deletes the collected entry for this row's news id and the stored user id.
            new DelCollectTask(contextMenuInfo.targetView.getTag(R.id._dataid).toString(),userInfo.getUserid()).execute();

            break;
        default:

            break;

        }

        // The chosen item is handled above and then still passed to the superclass.
        return super.onContextItemSelected(item);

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
        title_txt.setText(R.string.fund_host_right_wdsc);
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

    private class CollectTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        public JSONObject doInBackground(Void... params) {
            return NewsManager
                    .getCollectWithJson("tf.userid=" + userInfo.getUserid(),
                            iPage + "");
        }

        @Override
        public void onPostExecute(JSONObject result) {
            CCLog.e("ccqx", "result" + result);
            // The refresh indicator is cleared for every result, whether it succeeded or not.
            list.onRefreshComplete();
            if (StringUtil.isSucc(result)) {
                JSONArray jsArr = result.optJSONArray("data");
                List<JSONObject> items = new ArrayList<JSONObject>();
                if (jsArr != null && jsArr.length() != 0) {
                    for (int i = 0; i < jsArr.length(); i++) {
                        items.add(jsArr.optJSONObject(i));
                    }
                } else if (iPage > 0) {
                    iPage--; // the next load asks for this page again
                }

                adap.collectlist.addAll(items);
                adap.notifyDataSetChanged();

            } else if (iPage > 0) {
                // A failed request also steps the page back, so the next load-more tries the same
                // page again.
                iPage--;
            }

        }
    }

    private class DelCollectTask extends AsyncTask<Void, Void, BaseInfo> {
        String newsid, userid;

        public DelCollectTask(String newsid, String userid) {
            this.newsid = newsid;
            this.userid = userid;
        }

        @Override
        public BaseInfo doInBackground(Void... params) {
            return NewsManager.delCollect(newsid,userid);
        }

        @Override
        public void onPostExecute(BaseInfo result) {
            CCLog.e("ccqx", "result" + result);
            if (StringUtil.isSucc(result)) {
                // A successful delete triggers the list's refresh, which reloads from page 0
                // without the removed entry.
                list.onRefresh();
                
            }

        }
    }

}
