/*
 * Collects loan inputs in an editable top row, computes repayment figures for two annual rates
 * side by side (provident-fund and commercial, per the inline comments), and shows them in left,
 * right and bottom result rows. The amount is read from response, while the year, repayment-mode
 * and loan-type choices sit in mjResponse as 1-based position strings. The top row's default
 * binder or the list picker's result in onActivityResult sets those choices. doCaculate validates
 * through prepare, writes intermediate values into views found by name through $, builds one JSON
 * string per result row and hands each to its CJRow, whose binders hide rows not used by the
 * chosen mode. doReset restores both responses and hides the result rows.
 */
package com.galdefen.whgjj.window;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.whgjj.Constants;
import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.buz.BuffetBuz;
import com.galdefen.whgjj.customcomponent.CJRow;
import com.galdefen.whgjj.customcomponent.MyView;
import com.galdefen.whgjj.dic.IField;
import com.galdefen.whgjj.dic.impl.Field;
import com.galdefen.whgjj.dic.impl.Table;
import com.galdefen.whgjj.listener.CJRowListener;
import com.galdefen.whgjj.listener.ViewBinder;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.util.StringUtil;

public class BuffetSSFWCalcHkActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Class name, used as the log tag for doCaculate's entry message.
     */
    private final String TAG = getClass().getName();

    ScrollView scrollView;

    /**
     * Holds the three picker choices as 1-based position strings ("1" is the first array entry);
     * prepare reads year, mode and type from here, not from response.
     */
    ARResponse mjResponse;
    /**
     * Bound to cjrow_top in onCreate and refreshed in doReset; prepare reads only the "dkje"
     * amount from it.
     */
    ARResponse response;
    /**
     * The top row takes input; the other three show results and are made visible by doCaculate and
     * gone by doReset.
     */
    CJRow cjrow_top;
    CJRow cjrow_left;
    CJRow cjrow_right;
    CJRow cjrow_bottom;
    private ProgressDialog dialog;
    /**
     * Field definitions for each row; table_left and table_right come from the same BuffetBuz
     * call, and initParams changes only the right one's "title" label.
     */
    Table table_top;

    Table table_left;
    Table table_right;
    Table table_bottom;

    /**
     * Copies of the last parsed year count and repayment mode, kept as fields so the result-row
     * binders, which cannot see doCaculate's locals, can pick which rows to show.
     */
    int _loanYears;
    int _moneytype;

    @Override
    protected void initParams() {
        // Fetches the row tables and two separate top responses from BuffetBuz; doReset repeats
        // the two response fetches.
        table_top = BuffetBuz.getSSDKHKTopTable();

        table_left = BuffetBuz.getSSDKHKMidTable();
        table_right = BuffetBuz.getSSDKHKMidTable();
        // Gives the right panel, which shows the second-rate figures from sdstr, its own title
        // label.
        table_right.getField("title").setLabel("商业贷款计算结果");
        table_bottom = BuffetBuz.getSSDKHKBottomTable();
        response = BuffetBuz.getSSDKHKTopResponse();
        mjResponse = BuffetBuz.getSSDKHKTopResponse();
    }

    /**
     * View ids each row item fills, passed to every CJRow.setData call.
     */
    int[] mTo = new int[]{R.id.plan_item, R.id.plan_item_detail};
    /**
     * Result rows use cj_calc; only the top input row uses the editable layout.
     */
    int layout = R.layout.cj_calc;
    int edit_layout = R.layout.cj_edittable;

    /**
     * Binds the top row to response, then installs its binder and picker listener in initTop;
     * cjrow_top must already be assigned once super.onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cjrow_top.setData(this, table_top, response, edit_layout, mTo);
        initTop();

    }

    /**
     * Installs the top row's binder and listener; doReset calls it again after replacing the
     * responses.
     */
    void initTop() {
        cjrow_top.setViewBinder(new ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data,
                                        int location, String dataType) {
                // Each top row item carries its detail text at plan_item_detail, which the
                // empty-value defaults below fill.
                TextView text = (TextView) view
                        .findViewById(R.id.plan_item_detail);

                // For the three picker fields, an empty value is shown as the first entry of its
                // string array and recorded as "1" in mjResponse, so prepare finds a choice even
                // if the picker is never opened.
                if (dataType.equals("dknx")) {
                    if (StringUtil.isEmpty(data.toString())) {
                        String[] array = getResources().getStringArray(
                                R.array.sp_year_array);
                        text.setText(array[0]);
                        // "1" is the 1-based position of array[0], the same encoding
                        // onActivityResult writes as index + 1.
                        mjResponse.update("dknx", "1");
                        return true;
                    }
                } else if (dataType.equals("hkfs")) {
                    if (StringUtil.isEmpty(data.toString())) {
                        String[] array = getResources().getStringArray(
                                R.array.sp_mode_array);
                        text.setText(array[0]);
                        mjResponse.update("hkfs", "1");
                        return true;
                    }
                } else if (dataType.equals("dklx")) {
                    if (StringUtil.isEmpty(data.toString())) {
                        String[] array = getResources().getStringArray(
                                R.array.sp_type_array);
                        text.setText(array[0]);
                        mjResponse.update("dklx", "1");
                        return true;
                    }
                }

                // Returns true only after filling a default itself; other fields and non-empty
                // picker values return false.
                return false;
            }
        });
        // Only activityAction acts; the seed and popup callbacks return false.
        cjrow_top.setCJRowListener(new CJRowListener() {

            @Override
            public boolean seedAction(int row, Field field,
                                      Object value) {

                return false;
            }

            @Override
            public boolean popupWindowAction(IField field,
                                             Object value) {

                return false;
            }

            // Opens UniversalListActvity for "dknx", "hkfs" or "dklx", passing a prompt title, the
            // Field itself and the string array to list. All three use one request code, so
            // onActivityResult tells them apart by the Field sent back.
            @Override
            public boolean activityAction(Field field,
                                          Object value) {
                CCLog.e("ccqx", "activityAction" + field.getFieldName());
                if (field.getFieldName().equals("dknx")) {

                    Bundle bundle = new Bundle();
                    // Prompt is the fixed prefix followed by the field's label.
                    String lable = "请输入" + field.getLabel();
                    bundle.putString("title", lable);
                    bundle.putSerializable("field", field);
                    bundle.putInt("arrayid", R.array.sp_year_array);
                    Intent intent = new Intent(BuffetSSFWCalcHkActivity.this,
                            UniversalListActvity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, Constants.RequestCodeSSFWHK);
                } else if (field.getFieldName().equals("hkfs")) {

                    Bundle bundle = new Bundle();
                    String lable = "请输入" + field.getLabel();
                    bundle.putString("title", lable);
                    bundle.putSerializable("field", field);
                    bundle.putInt("arrayid", R.array.sp_mode_array);
                    Intent intent = new Intent(BuffetSSFWCalcHkActivity.this,
                            UniversalListActvity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, Constants.RequestCodeSSFWHK);
                } else if (field.getFieldName().equals("dklx")) {

                    Bundle bundle = new Bundle();
                    String lable = "请输入" + field.getLabel();
                    bundle.putString("title", lable);
                    bundle.putSerializable("field", field);
                    bundle.putInt("arrayid", R.array.sp_type_array);
                    Intent intent = new Intent(BuffetSSFWCalcHkActivity.this,
                            UniversalListActvity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, Constants.RequestCodeSSFWHK);
                }

                // Returns true for every field, including names not matched above, for which
                // nothing is launched.
                return true;
            }
        });
    }

    @Override
    protected void setLayout() {

        // The layout must hold the scroll view, the four CJRow ids and the title bar views looked
        // up in setTitle and findViews.
        setContentView(R.layout.fund_buffet_hk_layout);
    }

    @Override
    protected void setTitle() {

        // Only the back button is shown and wired to this activity; btn_other stays invisible.
        Button btn_other = (Button) findViewById(R.id.btn_other);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        TextView title_txt = (TextView) findViewById(R.id.title_txt);

        btn_back.setVisibility(View.VISIBLE);
        btn_other.setVisibility(View.INVISIBLE);
        btn_back.setOnClickListener(this);

        title_txt.setText(R.string.fund_buffet_ssfw_dk_title);
    }

    @Override
    protected void findViews() {

        // The casts assume the layout declares these ids with these view types; a mismatch throws
        // ClassCastException here.
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        cjrow_top = (CJRow) findViewById(R.id.cjrow_top);
        cjrow_left = (CJRow) findViewById(R.id.cjrow_left);
        cjrow_right = (CJRow) findViewById(R.id.cjrow_right);
        cjrow_bottom = (CJRow) findViewById(R.id.cjrow_bottom);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is routed here, from setTitle; any other id is ignored.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    protected void onPostResume() {

        super.onPostResume();
    }

    /**
     * Level-payment formula: with monthly rate m = yearrate / 12, payment = total * m * (1+m)^n /
     * ((1+m)^n - 1). yearrate is a fraction, so callers divide the percent rate by 100 first.
     * Example: yearrate 0.12, total 1000, monthNum 1 gives m = 0.01 and 1000 * 0.01 * 1.01 / 0.01
     * = 1010.
     */
    private double getMonthMoney(double yearrate, double total, int monthNum) {
        double monthrate = yearrate / 12;
        return total * monthrate * Math.pow((1 + monthrate), monthNum)
                / (Math.pow((1 + monthrate), monthNum) - 1);
    }

    /**
     * Runs the whole computation on the calling thread: validate, derive both rates from year
     * count and loan type, compute per-mode figures, then rebind the three result rows. Any
     * exception, including prepare's messages and number parsing errors, skips the rest of the try
     * and leaves the result rows as they were.
     */
    public void doCaculate(View v) {
        Log.i(TAG, "doCaculate");

        // Shown and dismissed within this same call, since no step here is asynchronous.
        dialog = ProgressDialog.show(this, null, "正在计算中，请稍候..");

        try {
            // Must run first: fills sEditJE through sEditLX and throws with a user-facing message
            // if any is empty.
            prepare();

            double Money;

            // 获取元素参数
            Money = Double.parseDouble(sEditJE) * 10000;// 贷款总额

            // The choices are 1-based positions, so loanYears is the position in sp_year_array
            // taken as a year count, and moneytype and loantype pick the branches below (1 or 2).
            int loanYears = Integer.parseInt(sEditNX);
            int moneytype = Integer.parseInt(sEditFS);
            int loantype = Integer.parseInt(sEditLX);

            // Saved before any result row is bound, because the binders in setViewBinder read
            // these fields.
            _moneytype = moneytype;
            _loanYears = loanYears;

            // All results start at 0, so figures a branch does not compute still reach the JSON
            // strings as 0; Gmonthmoney, for example, stays 0 in mode 2.
            double Glilv = 0;// 公积金利率
            double SDlilv = 0;// 商业利率

            double Gmonthmoney = 0;// 公积金月还款额
            double SDmonthmoney = 0;// 商业月还款额

            double Gfirstmonthmoney = 0;// 公积金首月还款

            double SDfirstmonthmoney = 0;// 商业首月还款

            double Glastmonthmoney = 0;// 公积金末月还款

            double SDlastmonthmoney = 0;// 商业末月还款

            double Geverymonthmoneyless = 0;// 公积金每月递减

            double SDeverymonthmoneyless = 0;// 商业每月递减

            double Gtotal = 0;// 公积金总额

            double SDtotal = 0;// 商业总额

            double Glixi = 0;// 公积金利息

            double SDlixi = 0;// 商业利息

            double GthanSD = 0;// 公积金比商业少多少利息

            // Shows every result group first; each mode branch then hides the groups it does not
            // use.
            $("#div1").css("display", "block");
            $("#div2").css("display", "block");
            $("#divS1").css("display", "block");
            $("#divS2").css("display", "block");
            $("#divL1").css("display", "block");
            $("#divL2").css("display", "block");
            $("#divE1").css("display", "block");
            $("#divE2").css("display", "block");

            // 设置公积金总额,公积金贷款月数
            $("#Money").val(Money);
            // Money and the month count are written to both rate columns.
            $("#Money1").val(Money);
            $("#month").val(loanYears * 12);
            $("#month1").val(loanYears * 12);


            // 设置当前公积金利率和商业利率
            if (loantype == 1) {
                // Rates are annual percentages: type 1 uses 3 for the first rate up to five years
                // and 3.5 beyond; the second rate is 4.85 for one year, 5.25 for two to five and
                // 5.4 beyond.
                if (loanYears <= 5) { // 5年以下
                    $("#lilv").val((double) 3);

                    Glilv = 3;
                    if (loanYears == 1) {
                        $("#lilv1").val(4.85);
                        SDlilv = 4.85;
                    } else if (loanYears == 2 || loanYears == 3) {
                        $("#lilv1").val(5.25);
                        SDlilv = 5.25;
                    } else if (loanYears == 4 || loanYears == 5) {
                        $("#lilv1").val(5.25);
                        SDlilv = 5.25;
                    }
                } else { // 5年以上
                    Glilv = 3.5;
                    $("#lilv").val(3.5);
                    $("#lilv1").val(5.4);
                    SDlilv = 5.4;
                }
            } else if (loantype == 2) { // 利率在类型1的基础上上浮10%
                // Type 2 values are type 1 times 1.1: 3 becomes 3.3, 4.85 becomes 5.335, 5.25
                // becomes 5.775. The Math.round expressions evaluate to those constants, e.g.
                // Math.round(330.0) / 100.0 is 3.3.
                if (loanYears <= 5) { // 5年以下
                    Glilv = Math.round(330.0) / 100.0;
                    $("#lilv").val(Glilv);
                    if (loanYears == 1) {
                        $("#lilv1").val(Math.round(5335.0) / 1000.0);
                        SDlilv = 5.335;
                    } else if (loanYears == 2 || loanYears == 3) {
                        $("#lilv1").val(Math.round(5775.0) / 1000.0);
                        SDlilv = 5.775;
                    } else if (loanYears == 4 || loanYears == 5) {
                        $("#lilv1").val(Math.round(5775.0) / 1000.0);
                        SDlilv = 5.775;
                    }
                } else { // 5年以上
                    // 3.8500000000000005 and 5.940000000000001 are 3.5 and 5.4 raised by 10
                    // percent; Math.round(5940.000000000001) / 1000.0 shows 5.94.
                    $("#lilv").val(3.8500000000000005);
                    $("#lilv1").val(Math.round(5940.000000000001) / 1000.0);
                    Glilv = 3.8500000000000005;
                    SDlilv = 5.940000000000001;
                }
            }



            // 计算商业贷款和公积金贷款
            if (moneytype == 2) { // 等额本金

                // 每月还款固定值 ----本金
                double debj = Money / (loanYears * 12);
                // round(val,num) val:期望格式化的数;num小数点后位数
                debj = Math.round(debj * 100) / 100.0;
                // debj above is the principal repaid each month, rounded to cents: Money 240000
                // over 24 months gives 10000. Monthly rates are percent / 100 / 12, so 3 gives
                // 0.0025.
                double Glilv_month = (Glilv/100)/12;
                double SDlilv_month = (SDlilv/100)/12;

                // Equal-principal mode has no single monthly payment, so that group is hidden and
                // its fields cleared.
                $("#div1").css("display", "none");
                $("#div2").css("display", "none");
                $("#monthmoney").val("");
                $("#monthmoney1").val("");

                // 首月还款=等额本金+总额本金*月利率

                Gfirstmonthmoney = debj
                        + Money * Glilv / 100
                        / 12;
                // The first month pays debj plus a full month's interest on Money: with 240000
                // over 24 months at 3, 10000 + 240000 * 3 / 100 / 12 = 10600; at 5.25 it is 10000
                // + 1050 = 11050.
                SDfirstmonthmoney = debj
                        + Money * SDlilv / 100
                        / 12;

                // round(val,num) val:期望格式化的数;num小数点后位数
                Gfirstmonthmoney = Math
                        .round(Gfirstmonthmoney * 100) / 100.0;
                SDfirstmonthmoney = Math
                        .round(SDfirstmonthmoney * 100) / 100.0;
                // 放入对应显示框
                $("#Gfirstmonthmoney").val(Gfirstmonthmoney);
                $("#SDfirstmonthmoney").val(SDfirstmonthmoney);

                // 末月还款=[总额-（总期数-1）*等额本金]*（1+月利率）

                Glastmonthmoney = (Money - ((loanYears * 12) - 1)
                        * debj)
                        * (1 + ((Glilv/100) / 12));
                // The last month pays the remaining principal, Money minus (months - 1) * debj,
                // plus its interest: (240000 - 23 * 10000) * 1.0025 = 10025 at rate 3. Because
                // debj is rounded, this remainder absorbs the rounding difference.
                SDlastmonthmoney = (Money - ((loanYears * 12) - 1)
                        * debj)
                        * (1 + ((SDlilv/100) / 12));

                // round(val,num) val:期望格式化的数;num小数点后位数
                Glastmonthmoney = Math.round(Glastmonthmoney * 100) / 100.0;
                SDlastmonthmoney = Math.round(SDlastmonthmoney * 100) / 100.0;
                // 放入对应显示框
                $("#Glastmonthmoney").val(Glastmonthmoney);
                $("#SDlastmonthmoney").val(SDlastmonthmoney);

                // 等额本金每月递减=本金*月利率
                Geverymonthmoneyless = debj * Glilv / 100 / 12;
                // Each month's payment falls by one month's interest on debj: 10000 * 3 / 100 / 12
                // = 25 in the example.
                SDeverymonthmoneyless = debj * SDlilv / 100 / 12;
                // round(val,num) val:期望格式化的数;num小数点后位数
                Geverymonthmoneyless = Math
                        .round(Geverymonthmoneyless * 100) / 100.0;
                SDeverymonthmoneyless = Math
                        .round(SDeverymonthmoneyless * 100) / 100.0;
                // 放入对应显示框
                $("#Geverymonthmoneyless").val(Geverymonthmoneyless);
                $("#SDeverymonthmoneyless").val(SDeverymonthmoneyless);

                // A 12-month term is treated as one year of simple interest, and the first, last
                // and decrement groups are hidden.
                if ((loanYears * 12) == 12) { // 1年期

                    $("#divE1").css("display", "none");
                    $("#divE2").css("display", "none");
                    $("#divS1").css("display", "none");
                    $("#divS2").css("display", "none");
                    $("#divL1").css("display", "none");
                    $("#divL2").css("display", "none");


                    // Total = Money * (1 + rate / 100); parseFloat returns its argument unchanged.
                    // Example: Money 120000 at 3 gives 123600 and interest 3600; at 4.85 it gives
                    // 125820 and interest 5820, so GthanSD is 2220. Totals are not rounded in this
                    // branch.
                    Gtotal = Money
                            * (parseFloat(1) + parseFloat(Glilv/100));
                    $("#Gtotal").val(Gtotal);
                    SDtotal = Money
                            * (parseFloat(1) + parseFloat(SDlilv/100));
                    $("#SDtotal").val(SDtotal);

                    Glixi = Gtotal - Money;
                    SDlixi = SDtotal - Money;
                    // round(val,num) val:期望格式化的数;num小数点后位数
                    Glixi = Math.round(Glixi * 100) / 100.0;
                    SDlixi = Math.round(SDlixi * 100) / 100.0;
                    // 放入对应显示框
                    $("#Glixi").val(Glixi);
                    $("#SDlixi").val(SDlixi);

                    // The difference is taken from the already rounded interest values and rounded
                    // again to cents.
                    GthanSD = SDlixi - Glixi;
                    GthanSD = Math.round(GthanSD * 100) / 100.0;
                    $("#GthanSD").val(GthanSD);
                } else {


                    // 还款总额=(首月还款+倒数第二月还款)/2*(总月数-1)+末月还款
                    Gtotal = (((Money - (loanYears * 12 - 2) * debj)
                            * Glilv_month + debj + Gfirstmonthmoney) / 2)
                            * (loanYears * 12 - 1)
                            + (Glastmonthmoney);
                    // Sums the first n - 1 months as an arithmetic series, (first + month n - 1) /
                    // 2 * (n - 1), then adds the last month; month n - 1 pays debj plus interest
                    // on Money - (n - 2) * debj. Example at rate 3: ((20000 * 0.0025 + 10000 +
                    // 10600) / 2) * 23 + 10025 = 247500, so interest is 7500.
                    SDtotal = (((Money - (loanYears * 12 - 2) * debj)
                            * SDlilv_month + debj + SDfirstmonthmoney) / 2)
                            * (loanYears * 12 - 1)
                            + (SDlastmonthmoney);

                    // round(val,num) val:期望格式化的数;num小数点后位数
                    Gtotal = Math.round(Gtotal * 100) / 100.0;
                    SDtotal = Math.round(SDtotal * 100) / 100.0;

                    // 放入对应显示框
                    $("#Gtotal").val(Gtotal);
                    $("#SDtotal").val(SDtotal);

                    // Interest is the total minus the amount borrowed, from totals already rounded
                    // to cents.
                    Glixi = Gtotal - Money;
                    SDlixi = SDtotal - Money;
                    // round(val,num) val:期望格式化的数;num小数点后位数
                    Glixi = Math.round(Glixi * 100) / 100.0;
                    SDlixi = Math.round(SDlixi * 100) / 100.0;
                    // 放入对应显示框
                    $("#Glixi").val(Glixi);
                    $("#SDlixi").val(SDlixi);

                    GthanSD = SDlixi - Glixi;
                    GthanSD = Math.round(GthanSD * 100) / 100.0;
                    $("#GthanSD").val(GthanSD);

                }

            } else if (moneytype == 1) { // 等额本息

                // Same monthly fractions as in mode 2, used for the total below.
                double Glilv_month = (Glilv/100)/12;
                double SDlilv_month = (SDlilv/100)/12;


                // Equal-installment mode keeps only the monthly payment group and hides the first,
                // last and decrement groups.
                $("#divS1").css("display", "none");
                $("#divS2").css("display", "none");
                $("#divL1").css("display", "none");
                $("#divL2").css("display", "none");
                $("#divE1").css("display", "none");
                $("#divE2").css("display", "none");

                // 每月还款额 ----- 本息
                // [本金*月利率*（ 1+月利率） ∧ 还款月数] / [（ 1+月利率） ∧ 还款月数-1]

                Gmonthmoney = getMonthMoney(Glilv/100,
                        Money, loanYears * 12);
                // getMonthMoney takes a fractional annual rate, hence the division by 100. It runs
                // even for a 12-month term, where the 1-year branch then clears the shown value.
                SDmonthmoney = getMonthMoney(SDlilv/100,
                        Money, loanYears * 12);

                Gmonthmoney = Math.round((Gmonthmoney * 100)) / 100.0;
                SDmonthmoney = Math.round((SDmonthmoney * 100)) / 100.0;

                $("#monthmoney").val(Gmonthmoney);
                $("#monthmoney1").val(SDmonthmoney);

                // As in mode 2, a 12-month term uses one year of simple interest. The monthly
                // fields and div1/div2 are cleared here as well, while Gmonthmoney keeps its value
                // and still goes into gstr.
                if ((loanYears * 12) == 12) { // 1年期


                    Gtotal = Money
                            * (parseFloat(1) + parseFloat(Glilv/100));
                    $("#Gtotal").val(Gtotal);
                    SDtotal = Money
                            * (parseFloat(1) + parseFloat(SDlilv/100));
                    $("#SDtotal").val(SDtotal);

                    Glixi = Gtotal - Money;
                    SDlixi = SDtotal - Money;
                    // round(val,num) val:期望格式化的数;num小数点后位数
                    Glixi = Math.round(Glixi * 100) / 100.0;
                    SDlixi = Math.round(SDlixi * 100) / 100.0;
                    // 放入对应显示框
                    $("#Glixi").val(Glixi);
                    $("#SDlixi").val(SDlixi);

                    GthanSD = SDlixi - Glixi;
                    GthanSD = Math.round(GthanSD * 100) / 100.0;
                    $("#GthanSD").val(GthanSD);


                    $("#monthmoney").val("");
                    $("#monthmoney1").val("");

                    $("#Gfirstmonthmoney").val("");
                    $("#SDfirstmonthmoney").val("");
                    $("#Geverymonthmoneyless").val("");
                    $("#SDeverymonthmoneyless").val("");
                    $("#Glastmonthmoney").val("");
                    $("#SDlastmonthmoney").val("");

                    $("#div1").css("display", "none");
                    $("#div2").css("display", "none");

                } else {



                    // 等额本息还款总额=本金*月利率*（1+月利率）∧总期数/[（1+月利率）∧总期数-1]*总期数

                    Gtotal = Money
                            * Glilv_month * Math.pow(
                            (1 + Glilv_month),
                            (loanYears * 12))
                            / (Math.pow(
                            (1 + Glilv_month),
                            (loanYears * 12)) - 1)
                            * loanYears * 12;
                    // Total is the level payment times the month count, recomputed from the
                    // monthly fractions rather than from the rounded Gmonthmoney, so it can differ
                    // from the shown payment times months by a few cents.
                    SDtotal = Money
                            * SDlilv_month * Math.pow(
                            (1 + SDlilv_month),
                            (loanYears * 12))
                            / (Math.pow(
                            (1 + SDlilv_month),
                            (loanYears * 12)) - 1)
                            * loanYears * 12;


                    // round(val,num) val:期望格式化的数;num小数点后位数
                    Gtotal = Math.round(Gtotal * 100) / 100.0;
                    SDtotal = Math.round(SDtotal * 100) / 100.0;
                    // 放入对应显示框
                    $("#Gtotal").val(Gtotal);
                    $("#SDtotal").val(SDtotal);
                    // 利息=总额-本金
                    Glixi = Gtotal - Money;
                    SDlixi = SDtotal - Money;
                    // round(val,num) val:期望格式化的数;num小数点后位数
                    Glixi = Math.round(Glixi * 100) / 100.0;
                    SDlixi = Math.round(SDlixi * 100) / 100.0;
                    // 放入对应显示框
                    $("#Glixi").val(Glixi);
                    $("#SDlixi").val(SDlixi);

                    GthanSD = SDlixi - Glixi;
                    GthanSD = Math.round(GthanSD * 100) / 100.0;
                    $("#GthanSD").val(GthanSD);


                    // First, last and decrement figures belong to mode 2 only, so they are cleared
                    // here and their variables stay 0.
                    $("#Gfirstmonthmoney").val("");
                    $("#SDfirstmonthmoney").val("");
                    $("#Geverymonthmoneyless").val("");
                    $("#SDeverymonthmoneyless").val("");
                    $("#Glastmonthmoney").val("");
                    $("#SDlastmonthmoney").val("");

                }

            }


            // Builds the left panel's data as a JSON string whose keys match the dataType values
            // tested in setViewBinder; the rate is formatted with getUnitString3 and money values
            // with getUnitString2.
            String gstr = "{\"data\":{\"dkll\":\"" + StringUtil.getUnitString3(Glilv)
                    + "\",\"yhke\":\""
                    + StringUtil.getUnitString2(Gmonthmoney)
                    + "\",\"syhk\":\""
                    + StringUtil.getUnitString2(Gfirstmonthmoney)
                    + "\",\"myhk\":\""
                    + StringUtil.getUnitString2(Glastmonthmoney)
                    + "\",\"mydj\":\""
                    + StringUtil.getUnitString2(Geverymonthmoneyless)
                    + "\",\"hkze\":\""
                    + StringUtil.getUnitString2(Gtotal)

                    + "\",\"lxzf\":\""
                    + StringUtil.getUnitString2(Glixi)

                    + "\"}}";

            // Same keys as gstr, filled with the second rate's figures for the right panel.
            String sdstr = "{\"data\":{\"dkll\":\"" + StringUtil.getUnitString3(SDlilv)
                    + "\",\"yhke\":\""
                    + StringUtil.getUnitString2(SDmonthmoney)
                    + "\",\"syhk\":\""
                    + StringUtil.getUnitString2(SDfirstmonthmoney)
                    + "\",\"myhk\":\""
                    + StringUtil.getUnitString2(SDlastmonthmoney)
                    + "\",\"mydj\":\""
                    + StringUtil.getUnitString2(SDeverymonthmoneyless)
                    + "\",\"hkze\":\""
                    + StringUtil.getUnitString2(SDtotal)

                    + "\",\"lxzf\":\""
                    + StringUtil.getUnitString2(SDlixi)

                    + "\"}}";

            // The bottom panel has a single "value" entry holding the interest difference.
            String bottomstr = "{\"data\":{\"value\":\""
                    + StringUtil.getUnitString2(GthanSD)
                    + "\"}}";
            // Each result row gets a fresh ARResponse, so a repeat calculation replaces earlier
            // output.
            cjrow_left.setData(this, table_left, new ARResponse(gstr), layout, mTo);
            cjrow_right.setData(this, table_right, new ARResponse(sdstr), layout, mTo);
            cjrow_bottom.setData(this, table_bottom, new ARResponse(bottomstr), layout, mTo);
            // Installed after setData; the binders read _moneytype and _loanYears set earlier in
            // this call.
            setViewBinder();
            cjrow_left.setVisibility(View.VISIBLE);
            cjrow_right.setVisibility(View.VISIBLE);
            cjrow_bottom.setVisibility(View.VISIBLE);
        } catch (Exception e) {

            e.printStackTrace();
            // Both validation messages from prepare() and parse errors reach the user this way.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Outside the try, so the dialog closes after success and failure alike.
        dialog.dismiss();

        // Deferred through the view's message queue, so the scroll runs after this method returns
        // and the newly shown rows can take part.
        cjrow_top.post(new Runnable() {

            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Restores fresh responses from BuffetBuz, redraws the top row from response and hides the
     * result rows. Reinstalling the top binder lets its defaults write "1" into the new mjResponse
     * when picker fields render empty.
     */
    public void doReset(View v) {
        response = BuffetBuz.getSSDKHKTopResponse();
        mjResponse = BuffetBuz.getSSDKHKTopResponse();
        cjrow_top.refresh(response);
        cjrow_left.setVisibility(View.GONE);
        cjrow_right.setVisibility(View.GONE);
        cjrow_bottom.setVisibility(View.GONE);
        initTop();
    }

    /**
     * Shows the message as a short toast; doCaculate shows its errors the same way directly.
     */
    public void alert(String message) {

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * parseFloat(1) is 1.0; these helpers only return or cast their argument, and parseInt
     * truncates toward zero, e.g. 2.9 gives 2.
     */
    private double parseFloat(double f) {
        return f;
    }

    private double parseFloat(int i) {
        return this.parseFloat((double) i);
    }

    private int parseInt(double d) {
        return (int) d;
    }

    /**
     * Finds a view by its resource id name, with an optional leading "#": "#Gtotal" looks up id
     * "Gtotal" in this package through getIdentifier.
     */
    private MyView $(String objid) {

        if (objid.startsWith("#")) {
            objid = objid.substring(1);
        }
        int resid = getResources().getIdentifier(objid, "id", getPackageName());

        // getIdentifier returns 0 for an unknown name; MyView then wraps null instead of a view,
        // so names absent from the layout do not throw at lookup.
        if (resid == 0) {// 不存在此ID
            return new MyView(null);
        } else {
            return new MyView(findViewById(resid));// 根据id获得控件对象
        }

    }

    /**
     * Handles only successful returns carrying the request code used by activityAction; which
     * field changed comes from the Field sent back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.resultCodeSucc
                && requestCode == Constants.RequestCodeSSFWHK) {
            if (data != null) {
                // The picker returns the Field, the chosen text and its 0-based index; the text
                // goes to the top row for display and index + 1 to mjResponse, matching the "1"
                // default for the first entry.
                Field field = (Field) data.getExtras().getSerializable("field");
                String field_name = field.getFieldName();
                String value = data.getExtras().getString("value");
                int index = data.getExtras().getInt("index");
                cjrow_top.setValue(field_name, value);
                mjResponse.update(field_name, (index + 1) + "");
            }

        }
    }

    /**
     * Raw inputs filled by prepare and read by doCaculate; valid only after prepare has run in the
     * same call.
     */
    String sEditJE;
    String sEditNX;
    String sEditFS;
    String sEditLX;

    /**
     * Checks presence only: non-numeric text passes here and fails later in parseDouble or
     * parseInt inside doCaculate, whose catch shows the exception message.
     */
    void prepare() throws Exception {
        sEditJE = response.getValue("dkje");
        sEditNX = mjResponse.getValue("dknx");
        sEditFS = mjResponse.getValue("hkfs");
        sEditLX = mjResponse.getValue("dklx");

        if (StringUtil.isEmpty(sEditJE)) {
            throw new Exception("贷款金额不能为空且必须是数字");
        }
        if (StringUtil.isEmpty(sEditNX)) {
            throw new Exception("贷款年限不能为空");
        }
        if (StringUtil.isEmpty(sEditFS)) {
            throw new Exception("贷款方式不能为空");
        }
        if (StringUtil.isEmpty(sEditLX)) {
            throw new Exception("贷款类型不能为空");
        }
    }

    /**
     * Binders for the three result rows, installed after each calculation.
     */
    void setViewBinder() {
        cjrow_left.setViewBinder(new ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data,
                                        int location, String dataType) {
                TextView unit_v = (TextView) view
                        .findViewById(R.id.plan_item_unit);
                TextView view1 = (TextView) view
                        .findViewById(R.id.plan_item_detail);
                // "title" hides the unit, "dkll" gets "%" and every other key gets "元".
                if (dataType.equals("title")) {
                    unit_v.setVisibility(View.GONE);
                } else if (dataType.equals("dkll")) {
                    unit_v.setText("%");
                } else {
                    unit_v.setText("元");
                }

                // Mode 1 hides the syhk, myhk and mydj rows and shows yhke; mode 2 shows those
                // three and hides yhke. In mode 1, other keys keep their current visibility.
                if (_moneytype == 1) {// 等额本息
                    if (dataType.equals("syhk") || dataType.equals("myhk")
                            || dataType.equals("mydj")) {
                        view.setVisibility(View.GONE);
                    } else if (dataType.equals("yhke")) {
                        view.setVisibility(View.VISIBLE);
                    }

                } else if (_moneytype == 2) {// 等额本金
                    view.setVisibility(View.VISIBLE);
                    if (dataType.equals("syhk") || dataType.equals("myhk")
                            || dataType.equals("mydj")) {
                        view.setVisibility(View.VISIBLE);
                    } else if (dataType.equals("yhke")) {
                        view.setVisibility(View.GONE);
                    }
                }

                // For a one-year term the four payment fields of table_left are marked not shown;
                // any other term marks them shown again, so a later calculation undoes an earlier
                // one-year setting.
                if (_loanYears == 1) {// 1年期不显示每月还款
                    table_left.getField("yhke").setCanShow(false);
                    table_left.getField("syhk").setCanShow(false);
                    table_left.getField("myhk").setCanShow(false);
                    table_left.getField("mydj").setCanShow(false);
                } else {
                    table_left.getField("yhke").setCanShow(true);
                    table_left.getField("syhk").setCanShow(true);
                    table_left.getField("myhk").setCanShow(true);
                    table_left.getField("mydj").setCanShow(true);
                }

                // Always false; this binder only adjusts units and visibility.
                return false;
            }
        });
        // Same unit and visibility rules as the left binder, applied to table_right and
        // cjrow_right.
        cjrow_right.setViewBinder(new ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data,
                                        int location, String dataType) {
                TextView unit_v = (TextView) view
                        .findViewById(R.id.plan_item_unit);

                if (dataType.equals("title")) {
                    unit_v.setVisibility(View.GONE);
                } else if (dataType.equals("dkll")) {
                    unit_v.setText("%");
                } else {
                    unit_v.setText("元");
                }

                if (_loanYears == 1) {// 1年期不显示每月还款
                    table_right.getField("yhke").setCanShow(false);
                    table_right.getField("syhk").setCanShow(false);
                    table_right.getField("myhk").setCanShow(false);
                    table_right.getField("mydj").setCanShow(false);
                } else {
                    table_right.getField("yhke").setCanShow(true);
                    table_right.getField("syhk").setCanShow(true);
                    table_right.getField("myhk").setCanShow(true);
                    table_right.getField("mydj").setCanShow(true);
                }

                if (_moneytype == 1) {// 等额本息
                    if (dataType.equals("syhk") || dataType.equals("myhk")
                            || dataType.equals("mydj")) {
                        view.setVisibility(View.GONE);
                    } else if (dataType.equals("yhke")) {
                        view.setVisibility(View.VISIBLE);
                    }

                } else if (_moneytype == 2) {// 等额本金
                    view.setVisibility(View.VISIBLE);
                    if (dataType.equals("syhk") || dataType.equals("myhk")
                            || dataType.equals("mydj")) {
                        view.setVisibility(View.VISIBLE);
                    } else if (dataType.equals("yhke")) {
                        view.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        // The bottom row only sets its unit to "元".
        cjrow_bottom.setViewBinder(new ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data,
                                        int location, String dataType) {
                TextView unit_v = (TextView) view
                        .findViewById(R.id.plan_item_unit);
                unit_v.setText("元");
                return false;
            }
        });
    }
}
