/*
 * Shows the stored user's profile as editable rows and sends changes to the server. initParams
 * loads the saved UserInfo, or a blank one, and starts a background lookup by fund number. When
 * that lookup returns, the form values are built as a JSON string into the ARResponse that cjrow
 * displays and that prepare later reads back. A view binder fills the sex and birthday rows from
 * the ID card number, and the address row opens a list picker whose choice comes back through
 * onActivityResult. On submit, prepare checks the edited values and copies them into the s*
 * fields, which UpdateInfoTask posts and, on success, writes to the stored UserInfo.
 */
package com.galdefen.whgjj.window;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.buz.MainBuz;
import com.galdefen.whgjj.customcomponent.CJRow;
import com.galdefen.whgjj.dic.IField;
import com.galdefen.whgjj.dic.impl.Field;
import com.galdefen.whgjj.dic.impl.Table;
import com.galdefen.whgjj.http.AccountManager;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.listener.CJRowListener;
import com.galdefen.whgjj.listener.ViewBinder;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.util.RegexUtil;
import com.galdefen.whgjj.util.StringUtil;

import org.json.JSONObject;

public class MyInformationActivity extends BaseActivity implements
        View.OnClickListener {

    Button mBtn;
    CJRow cjrow;

    Table table;
    /**
     * response holds the form values shown and edited in cjrow; nameResponse keeps the raw result
     * of the account lookup.
     */
    ARResponse response, nameResponse;

    String name;
    UserInfo userInfo;

    /**
     * View ids passed with layout to cjrow.setData; the binder below writes into plan_item_detail.
     */
    int[] mTo = { R.id.plan_item, R.id.plan_item_detail };
    int layout = R.layout.cj_plan;

    String sEditNickName;
    String sEmail;
    String sCity;
    String sNewpasswd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initParams() {
        // Falls back to an empty UserInfo so the getters used later are called on an object rather
        // than on null.
        userInfo = UserInfo.load();

        if (userInfo == null) {
            userInfo = new UserInfo();
        }

        // table and response are only assigned in this task's onPostExecute, so the form is empty
        // until the lookup finishes.
        new AccountJBXXTask().execute();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_information_layout);
    }

    @Override
    protected void setTitle() {
        Button btn_other = (Button) findViewById(R.id.btn_other);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        TextView title_txt = (TextView) findViewById(R.id.title_txt);
        btn_back.setVisibility(View.VISIBLE);
        btn_other.setVisibility(View.INVISIBLE);
        btn_back.setOnClickListener(this);
        title_txt.setText(R.string.fund_host_right_grzl);
    }

    @Override
    protected void findViews() {
        cjrow = (CJRow) findViewById(R.id.cjrow);
        mBtn = (Button) findViewById(R.id.btn_submit);
        mBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;

        case R.id.btn_submit:
            try {
                // prepare must run first because UpdateInfoTask sends the fields it sets; any
                // check that fails throws before the task starts, and its message is shown as a
                // toast.
                prepare();
                new UpdateInfoTask().execute();
            } catch (Exception e) {
                showToast(e.getMessage());
            }
            break;

        default:
            break;
        }

    }

    /**
     * Checks run in a fixed order, and only the first failure is reported: nickname, email and
     * city must be non-empty, then the email must match the format check, then both new-password
     * entries must be equal. Both password entries start as empty strings, so leaving them blank
     * passes.
     */
    void prepare() throws Exception {
        sEditNickName = response.getValue("nickname");
        sEmail = response.getValue("email");
        sCity = response.getValue("address");
        sNewpasswd = response.getValue("newpasswd1");
        String sNewpasswd2 = response.getValue("newpasswd2");

        if (StringUtil.isEmpty(sEditNickName)) {
            throw new Exception("昵称不能为空");
        }

        if (StringUtil.isEmpty(sEmail)) {
            throw new Exception("邮箱不能为空");
        }

        if (StringUtil.isEmpty(sCity)) {
            throw new Exception("城市不能为空");
        }

        if (!RegexUtil.checkEmail(sEmail)) {
            throw new Exception("邮箱格式错误");

        }

        if (!sNewpasswd.equals(sNewpasswd2)) {
            throw new Exception("新密码填写不正确,或留空不修改");

        }

    }

    private class AccountJBXXTask extends
            AsyncTask<Void, Void, ARResponse> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        public ARResponse doInBackground(Void... params) {
            // The result is stored in the field as well as returned; onPostExecute reads the name
            // from the field.
            nameResponse = AccountManager
                    .getAccountJBXX(userInfo.getFund());
            return nameResponse;
        }

        @Override
        public void onPostExecute(ARResponse result) {
            // On a failed lookup, name keeps its earlier value, which is null on the first run.
            if (StringUtil.isSucc(result)) {
                name = nameResponse.getValue("name");
            }

            table = MainBuz.getInformationTable();
            // JSONObject.quote escapes each value, so quotes or backslashes in a nickname or city
            // cannot break the JSON. Both password keys start empty.
            String infomationValues = "{\"data\":{\"nickname\":"
                    + JSONObject.quote(userInfo.getNickname()) + ",\"realname\":"
                    + JSONObject.quote(name) + ",\"telephone\":"
                    + JSONObject.quote(userInfo.getMobile()) + ",\"address\":"
                    + JSONObject.quote(userInfo.getCity()) + ",\"sex\":" + JSONObject.quote(userInfo.getSex())
                    + ",\"email\":" + JSONObject.quote(userInfo.getEmail()) + ","
                    + "\"newpasswd1\":\"\",\"newpasswd2\":\"\"" + "}}";
            response = new ARResponse(infomationValues);

            cjrow.setData(MyInformationActivity.this, table, response,
                    layout, mTo);

            // Installs the binder and row listener once the table and values have been handed to
            // cjrow.
            initRow();
        }

    }

    void initRow() {
        cjrow.setViewBinder(new ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data,
                    int position, String from) {
                boolean flag = false;

                TextView v = (TextView) view
                        .findViewById(R.id.plan_item_detail);

                // An empty address is replaced by the first entry of sp_information_array, and
                // that text is also written into response so that prepare reads it on submit.
                if (from.equals("address")) {
                    if (StringUtil.isEmpty(data.toString())) {
                        flag = true;

                        String text = getResources().getStringArray(
                                R.array.sp_information_array)[0];
                        v.setText(text);
                        response.update("address", text);
                    }

                } else if (from.equals("sex")) {
                    flag = true;

                    // Sex comes from a digit of the ID number: the last character of a
                    // 15-character number, or the 17th character (index 16) of an 18-character
                    // one. For example, a 7 there is odd and shows 男, a 4 shows 女. IDs of any
                    // other length keep "1" and show 男.
                    String idno = userInfo.getIdcard();
                    if (idno != null) {
                        String dsex = "1";
                        if (idno.length() == 15) {
                            dsex = idno.substring(14);
                        } else if (idno.length() == 18) {
                            dsex = idno.substring(16, 17);
                        }

                        if (Integer.parseInt(dsex) % 2 == 0) {
                            dsex = "女";
                        } else {
                            dsex = "男";
                        }

                        v.setText(dsex);
                    }

                } else if (from.equals("birthday")) {
                    flag = true;

                    String idno = userInfo.getIdcard();
                    if (idno != null) {

                        // For example, a 15-character ID takes characters 8 to 11, and an
                        // 18-character ID takes characters 10 to 13; if those four characters are
                        // "0527", the row shows "05-27".
                        if (idno.length() == 15) {
                            idno = idno.substring(8, 12);
                        } else if (idno.length() == 18) {
                            idno = idno.substring(10, 14);
                        }

                        // An ID of any other length is not cut, so the whole number gets a dash
                        // after its first two characters.
                        idno = idno.substring(0, 2) + "-"
                                + idno.substring(2);

                        v.setText(idno);
                    }

                }

                // The result is true for the sex and birthday rows, and for the address row only
                // when it filled in the default.
                return flag;
            }
        });
        cjrow.setCJRowListener(new CJRowListener() {
            @Override
            public boolean activityAction(Field field, Object value) {
                CCLog.e("ccqx", "activityAction" + field.getFieldName());
                // Only the address row opens the picker; 101 is the request code that
                // onActivityResult checks. The method returns true for every field.
                if (field.getFieldName().equals("address")) {
                    Bundle b = new Bundle();
                    String title = "请输入" + field.getLabel();
                    b.putString("title", title);
                    b.putSerializable("field", field);
                    b.putInt("arrayid", R.array.sp_information_array);
                    Intent i = new Intent(MyInformationActivity.this,
                            UniversalListActvity.class); // 界面跳转
                    i.putExtras(b);
                    startActivityForResult(i, 101);
                }

                return true;
            }

            @Override
            public boolean seedAction(int buttonId, Field field, Object value) {
                return false;
            }

            @Override
            public boolean popupWindowAction(IField field, Object value) {

                return false;
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must finish with result code 100 and extras "field" and "value" for the
        // choice to be applied.
        if (resultCode == 100 && requestCode == 101) {
            if (data != null) {
                String fieldName = ((Field) data.getExtras().getSerializable(
                        "field")).getFieldName();
                String value = data.getExtras().getString("value");
                // Writes the picked value into the named row.
                cjrow.setValue(fieldName, value);
            }
        }
    }

    private class UpdateInfoTask extends AsyncTask<Void, Void, BaseInfo> {
        @Override
        public BaseInfo doInBackground(Void... params) {
            // User id and sex come from the stored UserInfo; the other values come from the fields
            // set by prepare.
            BaseInfo baseInfo = MainManager.updateInformation(
                    userInfo.getUserid(), sEditNickName, sCity,
                    userInfo.getSex(), sEmail, sNewpasswd);

            return baseInfo;
        }

        @Override
        public void onPostExecute(BaseInfo result) {
            // Only a successful update saves the local profile and closes the screen. The server
            // message is shown for any non-null result, including a success.
            if (StringUtil.isSucc(result)) {
                userInfo.setNickname(sEditNickName);
                userInfo.setEmail(sEmail);
                userInfo.setCity(sCity);
                userInfo.save();
                finish();
            }

            if (result != null) {
                showToast(result.getsMessage());
            }
        }
    }

}
