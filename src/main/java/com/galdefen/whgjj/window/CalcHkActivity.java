/*
 * Loan repayment calculator screen: onCreate fills three spinners (term in years, repayment
 * method, loan type) from array resources and sets up a title bar whose back button finishes the
 * activity. doCaculate reads its inputs through query, which resolves view ids by name and wraps
 * them in MyView. It picks two annual percentage rates, G and SD, from the loan type and term, and
 * computes results for both side by side. Method 1 uses level monthly payments and method 2 equal
 * principal; each branch writes rounded figures back into views and hides the groups that do not
 * apply. doReset clears the amount and restores the year input, and alert shows errors as a short
 * toast.
 */
package com.galdefen.whgjj.window;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.customcomponent.MyView;

public class CalcHkActivity extends Activity implements View.OnClickListener {

    /**
     * Log tag built from the runtime class name, used by doCaculate and doReset.
     */
    private final String TAG = this.getClass().getName();
    /**
     * Set at the start of doCaculate and dismissed at its end; kept in a field so both points
     * reach the same dialog.
     */
    private ProgressDialog dialog;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.activity_calchk);

        Spinner sp_loanYears = (Spinner) this.findViewById(R.id.loanYears);
        Spinner sp_moneytype = (Spinner) this.findViewById(R.id.moneytype);
        Spinner sp_loantype = (Spinner) this.findViewById(R.id.loantype);
        ArrayAdapter<CharSequence> yearAdapter = ArrayAdapter.createFromResource(this, R.array.sp_year_array,
                android.R.layout.simple_spinner_item);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_loanYears.setAdapter(yearAdapter);
        sp_loanYears.setPrompt("选择年限");
        // Preselects position 19 of the year list; doReset writes the same value 19 back to the
        // year input.
        sp_loanYears.setSelection(19, true);
        ArrayAdapter<CharSequence> modeAdapter = ArrayAdapter.createFromResource(this, R.array.sp_mode_array,
                android.R.layout.simple_spinner_item);
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_moneytype.setAdapter(modeAdapter);
        sp_moneytype.setPrompt("选择方式");
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(this, R.array.sp_type_array,
                android.R.layout.simple_spinner_item);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_loantype.setAdapter(typeAdapter);
        sp_loantype.setPrompt("选择类型");
        // Runs after setContentView because it looks up title-bar views in that layout.
        setTitle();
    }
	protected void setTitle() {
		Button btn_other = (Button) findViewById(R.id.btn_other);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		btn_back.setVisibility(View.VISIBLE);
		btn_other.setVisibility(View.INVISIBLE);
		// The activity registers itself as click listener only here, on the back button.
		btn_back.setOnClickListener(this);
		title_txt.setText(R.string.fund_buffet_ssfw_hk_title);
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen with finish; any other id is ignored.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	// 等额本息每月月供 = 本金×月利率×(1+月利率)^月数 ÷ [(1+月利率)^月数-1]
	private double getMonthMoney(double lilv, double total, int month) {
		// The annual rate arrives as a fraction, not a percentage, so 0.035 becomes about
		// 0.0029167 per month. Example: 0.035, 100000, 12 months gives (1+m)^12 ≈ 1.035567 and a
		// payment of about 8492.2. A zero rate makes numerator and denominator both zero, so the
		// result is NaN.
		double lilv_month = lilv / 12;

		return total * lilv_month * Math.pow(1 + lilv_month, month)
				/ (Math.pow(1 + lilv_month, month) - 1);

	}

	/**
	 * Has the public void (View) shape that an android:onClick layout attribute needs. Runs
	 * synchronously and reports any exception raised in the try block as a toast through the catch
	 * below.
	 */
	public void doCaculate(View v) {
		Log.i(TAG, "doCaculate");
		dialog = ProgressDialog.show(this, null, "正在计算中，请稍候..");
		try {
			// A blank amount is rejected here so the user gets this message and focus on the
			// field; other non-numeric text fails in parseDouble below with that exception's own
			// message.
			if (query("#loanMoney").val().equals("")) {
				query("#loanMoney").focus();
				throw new Exception("贷款金额不能为空且必须是数字");
			}
			// The amount is entered in units of ten thousand: typing 12 gives 120000.
			double loanMoney = Double.parseDouble(query("#loanMoney").val()) * 10000;
			// These three ids are the spinners set up in onCreate; whatever MyView.val returns for
			// them must parse as an int here.
			int loanYears = Integer.parseInt(query("#loanYears").val());
			int moneytype = Integer.parseInt(query("#moneytype").val());
			int loantype = Integer.parseInt(query("#loantype").val());
			double Glilv;
			double SDlilv;
			// Every result group is shown first so each repayment branch below only has to hide
			// the groups it does not use.
			query("#div1").css("display", "block");
			query("#div2").css("display", "block");
			query("#divS1").css("display", "block");
			query("#divS2").css("display", "block");
			query("#divL1").css("display", "block");
			query("#divL2").css("display", "block");
			query("#divE1").css("display", "block");
			query("#divE2").css("display", "block");
			query("#Money").val(loanMoney);
			query("#Money1").val(loanMoney);
			query("#month").val((loanYears * 12));
			query("#month1").val((loanYears * 12));
			/*
			 * 本金 double loanMoney
			年数 int loanYears
			方式 1等额本息,2等额本金 int moneytype
			类型 int loantype
			*/
			Glilv = 0.00;
			SDlilv = 0.00;
			// Rates are annual percentages. Type 1: G is 3.50 up to five years, else 4.00; SD is
			// 5.35 for one year, 5.75 for two to five, 5.90 beyond. A term of zero or less enters
			// the five-year branch but matches no inner case, leaving SD at 0.00. A type other
			// than 1 or 2 leaves both rates at 0.00.
			if (loantype == 1) {
				if (loanYears <= 5) {
					query("#lilv").val(3.50);
					Glilv = 3.50;
					if (loanYears == 1) {
						query("#lilv1").val(5.35);
						SDlilv = 5.35;
					} else if (loanYears == 2 || loanYears == 3) {
						query("#lilv1").val(5.75);
						SDlilv = 5.75;
					} else if (loanYears == 4 || loanYears == 5) {
						SDlilv = 5.75;
						query("#lilv1").val(5.75);
					}
				} else {
					query("#lilv").val(4.00);
					query("#lilv1").val(5.90);
					Glilv = 4.00;
					SDlilv = 5.90;
				}
			} else if (loantype == 2) {
				// Type 2 uses the same term bands: G is 3.85 up to five years and 4.40 beyond; SD
				// is 5.885, 6.325 and 6.49.
				if (loanYears <= 5) {
					// Math.round(385.0) is 385, so after the division on the next line G is 3.85.
					Glilv = (Math.round(385.0));
					Glilv = Glilv / 100;
					query("#lilv").val(Glilv);
					if (loanYears == 1) {
						// 5885 / 1000 displays 5.885, matching the value stored below.
						query("#lilv1").val((Math.round(5885.0)) / 1000.0);
						SDlilv = 5.885;
					} else if (loanYears == 2 || loanYears == 3) {
						query("#lilv1").val((Math.round(6325.0)) / 1000.0);
						SDlilv = 6.325;
					} else if (loanYears == 4 || loanYears == 5) {
						SDlilv = 6.325;
						query("#lilv1").val((Math.round(6325.0)) / 1000.0);
					}
				} else {
					query("#lilv").val(4.40);
					query("#lilv1").val((Math.round(6490.0)) / 1000.0);
					Glilv = 4.40;
					SDlilv = 6.490000000000001;
				}
			}
			if (moneytype == 2) {//等额本金
				// Fixed principal per month, rounded to cents; for 120000 over 10 years it is
				// 1000.
				double debj = loanMoney / (loanYears * 12);
				debj = Math.round(debj * 100) / 100.0;
				double Glilv_month = Glilv / 100 / 12;
				double SDlilv_month = SDlilv / 100 / 12;
				query("#div1").css("display", "none");
				query("#div2").css("display", "none");
				query("#monthmoney").val("");
				query("#monthmoney1").val("");
				//首月月还款额=（贷款本金÷还款月数）+（贷款本金－已归还本金累计额）×月利率
				double Gfirstmonthmoney = debj + loanMoney * Glilv / 100 / 12;//首月月供
				double SDfirstmonthmoney = debj + loanMoney * SDlilv / 100 / 12;//首月月供
				Gfirstmonthmoney = Math.round(Gfirstmonthmoney * 100) / 100.0;
				SDfirstmonthmoney = Math.round(SDfirstmonthmoney * 100) / 100.0;
				query("#Gfirstmonthmoney").val(Gfirstmonthmoney);
				query("#SDfirstmonthmoney").val(SDfirstmonthmoney);
				//末月月还款额=（贷款本金÷还款月数）+（贷款本金－已归还本金累计额）×月利率
				double Glastmonthmoney = (loanMoney - (loanYears * 12 - 1) * debj) * (1 + Glilv / 100 / 12);//末月月供
				double SDlastmonthmoney = (loanMoney - (loanYears * 12 - 1) * debj) * (1 + SDlilv / 100 / 12);//末月月供
				Glastmonthmoney = Math.round(Glastmonthmoney * 100) / 100.0;
				SDlastmonthmoney = Math.round(SDlastmonthmoney * 100) / 100.0;
				query("#Glastmonthmoney").val(Glastmonthmoney);
				query("#SDlastmonthmoney").val(SDlastmonthmoney);
				//每月递减的月供等于（贷款本金÷还款月数）×月利率
				double Geverymonthmoneyless = debj * Glilv / 100 / 12;
				double SDeverymonthmoneyless = debj * SDlilv / 100 / 12;
				Geverymonthmoneyless = Math.round(Geverymonthmoneyless * 100) / 100.0;
				SDeverymonthmoneyless = Math.round(SDeverymonthmoneyless * 100) / 100.0;
				query("#Geverymonthmoneyless").val(Geverymonthmoneyless);
				query("#SDeverymonthmoneyless").val(SDeverymonthmoneyless);

				// A one-year term is treated as simple interest on the whole amount for a year.
				// The first, last and decrease groups are hidden, and the totals here are written
				// unrounded while the interest figures are rounded.
				if ((loanYears * 12) == 12) {
					query("#divE1").css("display", "none");
					query("#divE2").css("display", "none");
					query("#divS1").css("display", "none");
					query("#divS2").css("display", "none");
					query("#divL1").css("display", "none");
					query("#divL2").css("display", "none");
					double Gtotal = loanMoney * (parseFloat(1) + parseFloat(Glilv / 100));
					query("#Gtotal").val(Gtotal);
					double SDtotal = loanMoney * (parseFloat(1) + parseFloat(SDlilv / 100));
					query("#SDtotal").val(SDtotal);
					double Glixi = Gtotal - loanMoney;
					double SDlixi = SDtotal - loanMoney;
					Glixi = Math.round(Glixi * 100) / 100.0;
					SDlixi = Math.round(SDlixi * 100) / 100.0;
					query("#Glixi").val(Glixi);
					query("#SDlixi").val(SDlixi);
					// SD interest minus G interest, both already rounded to cents.
					double GthanSD = SDlixi - Glixi;
					GthanSD = Math.round(GthanSD * 100) / 100.0;
					query("#GthanSD").val(GthanSD);
				} else {
					// Months 1 to n−1 fall by a fixed step, so their sum is the average of the
					// first month and month n−1 (interest on the balance after n−2 payments, plus
					// debj) times n−1; the last month is added separately. In the example (1006.67
					// + 1400) / 2 × 119 + 1003.33 = 144200, so interest is 24200.
					double Gtotal = (((loanMoney -
							(loanYears * 12 - 2) * debj) * Glilv_month + debj + Gfirstmonthmoney) / 2) * (loanYears * 12 - 1) + Glastmonthmoney;
					double SDtotal = (((loanMoney -
							(loanYears * 12 - 2) * debj) * SDlilv_month + debj + SDfirstmonthmoney) / 2) * (loanYears * 12 - 1) + SDlastmonthmoney;
					Gtotal = Math.round(Gtotal * 100) / 100.0;
					SDtotal = Math.round(SDtotal * 100) / 100.0;
					query("#Gtotal").val(Gtotal);
					query("#SDtotal").val(SDtotal);
					double Glixi = Gtotal - loanMoney;
					double SDlixi = SDtotal - loanMoney;
					Glixi = Math.round(Glixi * 100) / 100.0;
					SDlixi = Math.round(SDlixi * 100) / 100.0;
					query("#Glixi").val(Glixi);
					query("#SDlixi").val(SDlixi);
					double GthanSD = SDlixi - Glixi;
					GthanSD = Math.round(GthanSD * 100) / 100.0;
					query("#GthanSD").val(GthanSD);
				}
			} else if (moneytype == 1) {//等额本息
				// Level payments: the first, last and decrease groups are hidden because every
				// month pays the same.
				double Glilv_month = Glilv / 100 / 12;
				double SDlilv_month = SDlilv / 100 / 12;
				query("#divS1").css("display", "none");
				query("#divS2").css("display", "none");
				query("#divL1").css("display", "none");
				query("#divL2").css("display", "none");
				query("#divE1").css("display", "none");
				query("#divE2").css("display", "none");
				// Rates are divided by 100 here because getMonthMoney expects a fraction.
				double Gmonthmoney = getMonthMoney(Glilv / 100, loanMoney,
						loanYears * 12);
				double SDmonthmoney = getMonthMoney(SDlilv / 100, loanMoney,
						loanYears * 12);
				Gmonthmoney = Math.round(Gmonthmoney * 100) / 100.0;
				SDmonthmoney = Math.round(SDmonthmoney * 100) / 100.0;
				query("#monthmoney").val(Gmonthmoney);
				query("#monthmoney1").val(SDmonthmoney);
				// One-year terms use simple interest again; every monthly field is cleared and
				// div1/div2 hidden, leaving only totals, interest and their difference.
				if ((loanYears * 12) == 12) {
					double Gtotal = loanMoney * (parseFloat(1) + parseFloat(Glilv / 100));
					query("#Gtotal").val(Gtotal);
					double SDtotal = loanMoney * (parseFloat(1) + parseFloat(SDlilv / 100));
					query("#SDtotal").val(SDtotal);
					double Glixi = Gtotal - loanMoney;
					double SDlixi = SDtotal - loanMoney;
					Glixi = Math.round(Glixi * 100) / 100.0;
					SDlixi = Math.round(SDlixi * 100) / 100.0;
					query("#Glixi").val(Glixi);
					query("#SDlixi").val(SDlixi);
					double GthanSD = SDlixi - Glixi;
					GthanSD = Math.round(GthanSD * 100) / 100.0;
					query("#GthanSD").val(GthanSD);
					query("#monthmoney").val("");
					query("#monthmoney1").val("");
					query("#Gfirstmonthmoney").val("");
					query("#SDfirstmonthmoney").val("");
					query("#Geverymonthmoneyless").val("");
					query("#SDeverymonthmoneyless").val("");
					query("#Glastmonthmoney").val("");
					query("#SDlastmonthmoney").val("");
					query("#div1").css("display", "none");
					query("#div2").css("display", "none");
				} else {
					// The level payment formula, recomputed unrounded, times the number of months.
					// For 120000 over 10 years at 4.00 that is about 1214.95 a month and about
					// 145794 overall.
					double Gtotal = loanMoney * Glilv_month
							* Math.pow(1 + Glilv_month, loanYears * 12)
							/ (Math.pow(1 + Glilv_month, loanYears * 12) - 1)
							* loanYears * 12;
					double SDtotal = loanMoney * SDlilv_month
							* Math.pow(1 + SDlilv_month, loanYears * 12)
							/ (Math.pow(1 + SDlilv_month, loanYears * 12) - 1)
							* loanYears * 12;
					Gtotal = Math.round(Gtotal * 100) / 100.0;
					SDtotal = Math.round(SDtotal * 100) / 100.0;
					query("#Gtotal").val(Gtotal);
					query("#SDtotal").val(SDtotal);
					double Glixi = Gtotal - loanMoney;
					double SDlixi = SDtotal - loanMoney;
					Glixi = Math.round(Glixi * 100) / 100.0;
					SDlixi = Math.round(SDlixi * 100) / 100.0;
					query("#Glixi").val(Glixi);
					query("#SDlixi").val(SDlixi);
					double GthanSD = SDlixi - Glixi;
					GthanSD = Math.round(GthanSD * 100) / 100.0;
					query("#GthanSD").val(GthanSD);
					// Clears the equal-principal fields so figures from an earlier method 2 run do
					// not stay on screen.
					query("#Gfirstmonthmoney").val("");
					query("#SDfirstmonthmoney").val("");
					query("#Geverymonthmoneyless").val("");
					query("#SDeverymonthmoneyless").val("");
					query("#Glastmonthmoney").val("");
					query("#SDlastmonthmoney").val("");
				}

			}
		} catch (Exception e) {
			// The stack trace goes to the log; the user sees only the message.
			e.printStackTrace();
			alert(e.getMessage());
		}
		// Reached on success and after any caught exception, so the dialog is dismissed in both
		// cases.
		dialog.dismiss();

	}

	public void doReset(View v) {
		Log.i(TAG, "doReset");
        // Clears only the amount and the year input; result fields and the other two inputs keep
        // their values.
        query("#loanMoney").val("");
        query("#loanYears").val(19);
	}

	public void alert(String s) {

		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

    /**
     * Returns its argument unchanged; the int overload below widens first, so parseFloat(1) is
     * 1.0.
     */
    private double parseFloat(double d) {
        return d;
    }

    private double parseFloat(int i) {
        return parseFloat((double) i);
    }

    /**
     * The cast truncates toward zero: 3.9 gives 3, −3.9 gives −3.
     */
    private int parseInt(double d) {
        return (int) d;
    }

    // 按 id 名称查找视图（可带前缀 #），找不到时包装 null
    private MyView query(String selector) {
        // Ids are looked up by resource name on every call, so renaming an id in the layout breaks
        // the lookup without any compile error.
        String idStr = selector.startsWith("#") ? selector.substring(1) : selector;
        int id = getResources().getIdentifier(idStr, "id", getPackageName());
        return new MyView(id == 0 ? null : findViewById(id));
    }
}
