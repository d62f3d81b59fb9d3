/*
 * Computes the effect of paying a loan off early, or paying part of it early, from the amount,
 * term, start and end dates and mode chosen on the screen. onCreate fills the three spinners and
 * the title bar. doCaculate reads every input through findMyView and counts the months already
 * paid. It works out principal and interest paid so far for either the equal-payment or the
 * equal-principal schedule. It then derives this payment, the remaining principal, the new term or
 * payment and the interest saved, writing each result back to a view.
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

public class CalcTqhkActivity extends Activity implements View.OnClickListener {


	/**
	 * Log tag: the runtime class name, written by doCaculate and doReset.
	 */
	private final String TAG = this.getClass().getName();
	/**
	 * Progress dialog opened at the start of doCaculate and closed in its finally block, so every
	 * early return still dismisses it.
	 */
	private ProgressDialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calctqhk);

		// The three spinners read their choices from array resources; their selected values are
		// read later by id through findMyView.
		Spinner sp_loanYears = (Spinner) findViewById(R.id.loanYears);
		Spinner sp_moneytype = (Spinner) findViewById(R.id.moneytype);
		Spinner sp_loantype = (Spinner) findViewById(R.id.loantype);

		ArrayAdapter<CharSequence> adapter;
		adapter = ArrayAdapter.createFromResource(this, R.array.sp_year_array,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_loanYears.setAdapter(adapter);
		sp_loanYears.setPrompt("选择年限");
		// Starts the year spinner on position 19; doReset writes the same value back through
		// findMyView.
		sp_loanYears.setSelection(19, true);


		adapter = ArrayAdapter.createFromResource(this, R.array.sp_mode_array,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_moneytype.setAdapter(adapter);
		sp_moneytype.setPrompt("选择方式");


		adapter = ArrayAdapter.createFromResource(this, R.array.sp_type_array,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_loantype.setAdapter(adapter);
		sp_loantype.setPrompt("选择类型");
		
		// Must run after setContentView, because it looks up title-bar views in the inflated
		// layout.
		setTitle();
	}

	/** 初始化 标题 */
	protected void setTitle() {

		Button btn_other = (Button) this.findViewById(R.id.btn_other);
		Button btn_back = (Button) this.findViewById(R.id.btn_back);
		TextView title_txt = (TextView) this.findViewById(R.id.title_txt);
		btn_back.setVisibility(View.VISIBLE);
		// btn_other is hidden, so in practice only btn_back reaches onClick.
		btn_other.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(this);
		title_txt.setText(R.string.fund_buffet_ssfw_dk_title);
		
	}

	@Override
	public void onClick(View v) {

		// Only btn_back does anything: it closes the activity. The btn_other case is a no-op.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_other:
			break;
		}
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
	}



	/**
	 * 计算月供
	 
	 * @param lilv
	 *            利率
	 * @param total
	 *            金额
	 * @param month
	 *            长度
	 * @return 月供
	 */
	private double getMonthMoney(double lilv, double total, int month) {
		// Level-payment formula M = P·r·(1+r)^n / ((1+r)^n − 1), with r the annual rate divided by
		// 12. Example: lilv 0.04, total 120000, month 12 gives r ≈ 0.003333 and a payment of about
		// 10218. A zero rate gives 0/0, which is NaN.
		double lilv_month = lilv / 12;
		return total * lilv_month * Math.pow(1 + lilv_month, month)
				/ (Math.pow(1 + lilv_month, month) - 1);
	}

	/**
	 * 计算提前还款
	 
	 */
	public void doCaculate(View v) {
		Log.i(TAG, "doCaculate");
		// All the work below runs inside try/finally, so a parse failure or any return still
		// reaches dialog.dismiss().
		dialog = ProgressDialog.show(this, null, "正在计算中，请稍候..");
		try {
			// Only an empty amount is caught here. Non-numeric text fails in Double.parseDouble,
			// and the catch block shows that exception's message.
			if (findMyView("#loanMoney").val().equals("")) {
				alert("贷款金额不能为空且必须是数字");
				findMyView("#loanMoney").focus();
				return;
			}
			// 贷款金额
			double loanMoney = Double.parseDouble(findMyView("#loanMoney").val()) * 10000;

			// 起始
			int startyear = Integer.parseInt(findMyView("#Startyear").val());
			// Integer.parseInt throws on blank or non-numeric dates; the exception goes to the
			// catch block.
			int startmonth = Integer.parseInt(findMyView("#Startmonth").val());
			int endyear = Integer.parseInt(findMyView("#Endyear").val());
			int endmonth = Integer.parseInt(findMyView("#Endmonth").val());
			// 贷款年限
			int loanYears = Integer.parseInt(findMyView("#loanYears").val());

			// 已还期数
			double haveloanmonths = 0;

			// 获取已还期数
			if (endyear - startyear == 0) { 
				// Same year: paid months is the month difference. Months 3 to 7 give 4; an end
				// month that is not after the start month is rejected.
				if (endmonth - startmonth <= 0) {
					alert("相同年份的还款月份有误");
					return;
				}
				haveloanmonths = endmonth - startmonth;
			} else if (endyear - startyear < 2) {

				// Reached when the end year is earlier than the start year, since a difference of
				// 0 was handled above.
				if (endyear - startyear <= 0) {
					alert("提前还款时间不能早于开始还款时间");
					return;
				}
				// Consecutive years count the months left in the start year plus the end month
				// minus one. Start month 11, end month 2 gives (12 − 10) + 2 − 1 = 3.
				haveloanmonths = (12 - (parseFloat(startmonth) - 1))
						+ parseFloat(endmonth) - 1;
			} else if (endyear - startyear >= 2) {
				if (endyear - startyear <= 0) {
					alert("提前还款时间不能早于开始还款时间");
					return;
				}
				// Two or more years apart adds 12 months for each full year in between. Start
				// month 3, end month 5, two years apart gives 10 + 12 + 4 = 26.
				haveloanmonths = (12 - (parseFloat(startmonth) - 1))
						+ ((parseFloat(endyear) - 1 - parseFloat(startyear)) * 12)
						+ parseFloat(endmonth) - 1;
			}

			// 提前部分还款金额
			double tqhkws = findMyView("#tqhkws").val().equals("") ? 0 : Double.parseDouble(findMyView("#tqhkws").val());

			// Zero can still arise here, for example one year apart with start month 12 and end
			// month 1: (12 − 11) + 1 − 1 = 0.
			if (haveloanmonths == 0) {
				alert("已还期数不能为空且必须是数字");
				findMyView("#haveloanmonths").focus();
				return;
			} else if (haveloanmonths >= loanYears * 12) {
				alert("已还期数不能为大于贷款期数");
				findMyView("#haveloanmonths").focus();
				return;
			} else if (parseFloat(tqhkws) >= parseFloat(loanMoney)) {
				alert("部分提前还款不能为大于贷款金额");
				findMyView("#haveloanmonths").focus();
				return;
			}

		
			// 贷款方式
			double moneytype = Double.parseDouble(findMyView("#moneytype")
					.val());
			// 贷款类型
			double loantype = Double.parseDouble(findMyView("#loantype").val());
			// 提前还款方式
			int tqhkfs = Integer.parseInt(findMyView("tqhkfs").val());

			// 处理方式
			int clfs = Integer.parseInt(findMyView("clfs").val());

			// 公积利率
			double Glilv = 0;

			// 尚余期数
			double lastmonths = loanYears * 12 - haveloanmonths;

			// These views are written before the rate is picked, so they show values even if a
			// later step returns early.
			findMyView("#month").val(loanYears * 12); // 贷款年限显示
			findMyView("#lastmonths").val(lastmonths); // 尚余月数显示

			double newlilv = 0;

			// Rates are annual percentages, divided by 100 and 12 below. A term of five years or
			// less takes the lower rate. Any loantype other than 1 or 2 leaves Glilv at 0.
			if (loantype == 1) {
				if (loanYears <= (5)) {
					findMyView("#lilv").val(3.5);
					Glilv = 3.5;
				} else {
					findMyView("#lilv").val(4.0);
					Glilv = 4.0;
				}
			} else if (loantype == 2) {
				if (loanYears <= 5) {
					// Math.round(100·x)/100.0 keeps two decimals, e.g. 1234.567 becomes 1234.57.
					// It is used this way on every displayed amount below.
					Glilv = Math.round(100 * 3.85) / 100.0;
					findMyView("#lilv").val(Glilv);
				} else {
					findMyView("#lilv").val(4.4);
					Glilv = 4.4;
				}
			}

			// 公积月利率
			double lilv_month = (Glilv / 100) / 12;

			double Gmonthmoney; // 公积月供
			double haveloanmoney; // 已还本金
			double haveloanlixi; // 已还利息

			double thistimeloanmoney; // 本次还款金额
			double benjinmoney; // 偿还本金
			double lixi; // 利息
			double shengyubenjinmoney; // 剩余本金

			double newlastmonths; // 新 剩余月数
			double newloanmonths; // 新 贷款期数
			double newmonthmoney; // 新 月供
			double lixiless; // 节省利息

			if (moneytype == 1) { // 等额本息
				// The int argument selects the int overload of getMonthMoney; the rate is passed
				// as a fraction.
				Gmonthmoney = getMonthMoney(Glilv / 100, loanMoney, loanYears * 12);
				Gmonthmoney = Math.round(100 * Gmonthmoney) / 100.0;
				findMyView("#Gmonthmoneybx").val(Gmonthmoney);

				// 计算已还本金
				haveloanmoney = loanMoney - (1 - Math.pow(1 + lilv_month, -lastmonths)) * Gmonthmoney
						/ lilv_month;
				// The expression above subtracts the present value of the remaining lastmonths
				// payments (the outstanding balance) from loanMoney, which leaves the principal
				// already repaid.
				haveloanmoney = Math.round(100 * haveloanmoney) / 100.0;
				findMyView("#haveloanmoney").val(haveloanmoney);

				// 计算已还利息
				haveloanlixi = Gmonthmoney * haveloanmonths - haveloanmoney;
				// Total paid so far (payment × months paid) minus the principal part leaves the
				// interest part.
				haveloanlixi = Math.round(100 * haveloanlixi) / 100.0;
				findMyView("#haveloanlixi").val(haveloanlixi);

				if (tqhkfs == 2) { // 部分提前还款

					// Disables a view of the equal-principal mode, since this is the equal-payment
					// branch.
					findMyView("#newmonthmoneybj").disabled(true);
					if (tqhkws == 0) {
						alert("请输入提前部分还款金额");
						return;
					}

					// 本次还款金额
					thistimeloanmoney = parseFloat(tqhkws) + parseFloat(Gmonthmoney);
					// tqhkws is added on top of the regular monthly payment, so this payment
					// covers both.
					thistimeloanmoney = Math.round(100 * thistimeloanmoney) / 100.0;
					findMyView("#thistimeloanmoney").val(thistimeloanmoney);

					// 计算本金
					benjinmoney = thistimeloanmoney - ((loanMoney - haveloanmoney) * lilv_month);
					// This month's interest on the outstanding balance is taken off the payment;
					// what remains, tqhkws + Gmonthmoney − interest, reduces principal.
					benjinmoney = Math.round(100 * benjinmoney) / 100.0;
					findMyView("#benjinmoney").val(benjinmoney);

					// 计算利息
					lixi = (loanMoney - haveloanmoney) * lilv_month;
					lixi = Math.round(100 * lixi) / 100.0;
					findMyView("#lixi").val(lixi);

					// 剩余本金
					shengyubenjinmoney = loanMoney - haveloanmoney - benjinmoney;
					shengyubenjinmoney = Math.round(100 * shengyubenjinmoney) / 100.0;
					// A negative remainder only triggers a warning; the calculation goes on with
					// the negative value.
					if (shengyubenjinmoney < 0) {
						alert("您输入的金额有误，将导致计算结果不准确！");
					}
					findMyView("#shengyubenjinmoney").val(shengyubenjinmoney);

					if (clfs == 1) { // 月供不变，缩短期限
						// Solves the level-payment formula for the term: n = ln(M / (M − B·r)) /
						// ln(1 + r). If M does not exceed B·r, the log argument is not positive
						// and the result is NaN or infinite.
						newlastmonths = (Math.log(Gmonthmoney / (Gmonthmoney - shengyubenjinmoney* lilv_month)))/ Math.log(1 + lilv_month);
						// Adding 0.99 before truncating rounds up any fractional part of 0.01 or
						// more: 37.2 becomes 38, 37.005 stays 37.
						double newlastmonthstemp = parseInt(0.99 + newlastmonths);
						newlastmonths= Math.round(newlastmonthstemp);
						findMyView("#newlastmonths").val(newlastmonths);

						// Months paid, plus this payment's month, plus the new remaining months.
						newloanmonths = (parseInt(newlastmonths) + parseInt(haveloanmonths)) + 1;
						findMyView("#newloanmonths").val(newloanmonths);

						newmonthmoney = Gmonthmoney;
						findMyView("#newmonthmoneybx").val(newmonthmoney);

						// 确定新利率
						newloanmonths = parseFloat(newlastmonths)
								+ parseFloat(haveloanmonths) + 1;

						// The same five-year threshold, now expressed as 60 months of the new
						// total term. Any loantype other than 1 gets the second rate pair.
						double newlilv_month = 0;
						if (newloanmonths <= 60) {
							if (loantype == 1) {
								findMyView("#newlilv").val(3.5);
								newlilv = 3.5;
							} else {
								newlilv = Math.round(100 * 3.85) / 100.0;
								findMyView("#newlilv").val(newlilv);
							}
							newlilv_month = ((newlilv / 100)) / 12;
						} else if (newloanmonths > 60) {
							if (loantype == 1) {
								findMyView("#newlilv").val(4.0);
								newlilv = 4.0;
							} else {
								findMyView("#newlilv").val(4.4);
								newlilv = 4.4;
							}
							newlilv_month = ((newlilv / 100)) / 12;
						}

						double newshengyuqixianlixi;

						// Interest over the new term: newlastmonths × payment minus the principal
						// those payments repay, which is (M − B·r)((1+r)^n − 1)/r.
						newshengyuqixianlixi = (shengyubenjinmoney
								* newlilv_month - newmonthmoney)
								* (Math.pow(1 + newlilv_month, newlastmonths) - 1)
								/ newlilv_month + newlastmonths
								* newmonthmoney;
						// Original scheduled total minus principal, minus interest paid so far,
						// minus this month's interest, minus the new remaining interest.
						lixiless = (loanYears * newmonthmoney * 12)
								- loanMoney - haveloanlixi - lixi - newshengyuqixianlixi;
						lixiless = Math.round(100 * lixiless) / 100.0;
						findMyView("#lixiless").val(lixiless);
					} 
					
					else if (clfs == 2) { // 期限不变，减少月供

						// The remaining count excludes this payment's month; the total term stays
						// loanYears × 12.
						newlastmonths = Math.round(loanYears * 12- haveloanmonths - 1);
						newloanmonths = loanYears * 12;

						double newlilv_month = 0;
						if (newloanmonths <= 60) {
							if (loantype == 1) {
								findMyView("#newlilv").val(3.5);
								newlilv = 3.5;
							} else {
								newlilv = Math.round(100 * 3.85) / 100.0;
								findMyView("#newlilv").val(newlilv);
							}
							newlilv_month = ((newlilv / 100)) / 12;
						} else if (newloanmonths > 60) {
							if (loantype == 1) {
								findMyView("#newlilv").val(4.0);
								newlilv = 4.0;
							}else {
								newlilv = Math.round(100 * 4.4) / 100.0;
								findMyView("#newlilv").val(4.4);
							}
							newlilv_month = ((newlilv / 100)) / 12;
						}

						// 剩余期数
						findMyView("#newlastmonths").val(newlastmonths);

						// 贷款期数
						newloanmonths = loanYears * 12;
						findMyView("#newloanmonths").val(newloanmonths);

						// 月供
						newmonthmoney = getMonthMoney(newlilv / 100,
								shengyubenjinmoney, newlastmonths);
						// newlastmonths is a double here, so the double overload of getMonthMoney
						// is used.
						newmonthmoney = Math.round(100 * newmonthmoney) / 100.0;
						findMyView("#newmonthmoneybx").val(newmonthmoney);

						double newshengyuqixianlixi;
						newshengyuqixianlixi = (shengyubenjinmoney
								* newlilv_month - newmonthmoney)
								* (Math.pow(1 + newlilv_month, newlastmonths) - 1)
								/ newlilv_month + newlastmonths
								* newmonthmoney;

						// Same saving formula as above, using the original payment Gmonthmoney for
						// the scheduled total.
						lixiless = loanYears * Gmonthmoney* 12  - loanMoney - haveloanlixi - lixi - newshengyuqixianlixi;
						lixiless = Math.round(100 * lixiless) / 100.0;
						findMyView("#lixiless").val(lixiless);
					}

				} else if (tqhkfs == 1) { // 全部提前还款
					// Full payoff clears the partial amount and the new-term view, and disables
					// views that do not apply.
					findMyView("#tqhkws").val("");
					findMyView("#newlastmonths").val("");
					findMyView("#newlilv").disabled(true);
					findMyView("#newlastmonths").disabled(true);

					// 本次还款金额
					thistimeloanmoney = (loanMoney - haveloanmoney) * (1 + lilv_month);
					// Pays off the whole outstanding balance plus one month of interest on it.
					thistimeloanmoney = Math.round(100 * thistimeloanmoney) / 100.0;
					findMyView("#thistimeloanmoney").val(thistimeloanmoney);

					// 计算本金
					benjinmoney = loanMoney - haveloanmoney;
					benjinmoney = Math.round(100 * benjinmoney) / 100.0;
					findMyView("#benjinmoney").val(benjinmoney);

					// 计算利息
					lixi = (loanMoney - haveloanmoney) * lilv_month;
					lixi = Math.round(100 * lixi) / 100.0;
					findMyView("#lixi").val(lixi);

					// 剩余本金
					shengyubenjinmoney = loanMoney - haveloanmoney - benjinmoney;
					// benjinmoney equals the whole outstanding balance, so this is 0 apart from
					// rounding.
					shengyubenjinmoney = Math.round(100 * shengyubenjinmoney) / 100.0;
					findMyView("#shengyubenjinmoney").val(shengyubenjinmoney);

					findMyView("#newloanmonths").val((parseInt(haveloanmonths) + 1));
					findMyView("#newlilv").val("");
					findMyView("#newmonthmoneybx").val("");
					findMyView("#newmonthmoneybx").val("");

					// Since haveloanmoney + haveloanlixi ≈ Gmonthmoney × months paid, this is
					// scheduled total minus paid so far minus the payoff amount.
					lixiless = (loanYears * Gmonthmoney * 12) - haveloanmoney - haveloanlixi
							- thistimeloanmoney;
					lixiless = Math.round(100 * lixiless) / 100.0;
					findMyView("#lixiless").val(lixiless);
				}
			} else if (moneytype == 2) { // 等额本金方式
				// Equal-principal mode repays a fixed share each month. Example: 300000 over 240
				// months gives 1250.
				double debj = (loanMoney) / (loanYears * 12);

				debj = Math.round(100 * debj) / 100.0;

				Gmonthmoney = debj;
				Gmonthmoney = Math.round(100 * Gmonthmoney) / 100.0;
				findMyView("#Gmonthmoneybj").val(Gmonthmoney);

				// 计算已还本金
				haveloanmoney = Gmonthmoney * haveloanmonths;
				// Principal paid grows linearly: share × months paid.
				haveloanmoney = Math.round(100 * haveloanmoney) / 100.0;
				findMyView("#haveloanmoney").val(haveloanmoney);

				// 计算已还利息
				haveloanlixi = ((loanMoney) - (haveloanmonths - 1)* Gmonthmoney / 2)
						* lilv_month * (haveloanmonths);
				// Sums interest on a balance that falls by one share each month: (P − (k −
				// 1)·d/2)·r·k. With P 300000, d 1250, 4.0%, k 12: 293125 × 0.04 = 11725.
				haveloanlixi = Math.round(100 * haveloanlixi) / 100.0;
				findMyView("#haveloanlixi").val(haveloanlixi);

				if (tqhkfs == 2) { // 部分提前还款
					if (tqhkws == 0) {
						alert("请输入提前部分还款金额");
						return;
					}

					// 本次还款金额
					thistimeloanmoney = (parseFloat(tqhkws)
							+ parseFloat(Gmonthmoney) + ((loanMoney - haveloanmoney) * lilv_month));
					// The payment is tqhkws plus the fixed share plus this month's interest on the
					// outstanding balance.
					thistimeloanmoney = Math.round(100 * thistimeloanmoney) / 100.0;
					findMyView("#thistimeloanmoney").val(thistimeloanmoney);

					// 计算本金
					benjinmoney = thistimeloanmoney - (loanMoney - haveloanmoney) * lilv_month;
					// Taking the interest back off leaves tqhkws + Gmonthmoney as principal,
					// before rounding.
					benjinmoney = Math.round(100 * benjinmoney) / 100.0;
					findMyView("#benjinmoney").val(benjinmoney);

					// 计算利息
					lixi = (loanMoney - haveloanmoney) * lilv_month;
					lixi = Math.round(100 * lixi) / 100.0;
					findMyView("#lixi").val(lixi);

					// 剩余本金
					shengyubenjinmoney = loanMoney - haveloanmoney - benjinmoney;
					shengyubenjinmoney = Math.round(100 * shengyubenjinmoney) / 100.0;
					if (shengyubenjinmoney < 0) {
						alert("您输入的金额有误，将导致计算结果不准确！");
					}
					findMyView("#shengyubenjinmoney").val(shengyubenjinmoney);

					if (clfs == 1) { // 月供不变，缩短期限
						// Remaining principal divided by the unchanged monthly share gives the
						// number of months left.
						newlastmonths = (shengyubenjinmoney / Gmonthmoney);
						// Same round-up as above; the second parseInt call leaves the
						// already-whole value unchanged.
						newlastmonths = parseInt(0.99 + newlastmonths);
						newlastmonths = parseInt(newlastmonths);

						// 确定新利率
						newloanmonths = parseFloat(newlastmonths)
								+ parseFloat(haveloanmonths) + 1;

						double newlilv_month = 0;
						if (newloanmonths <= 60) {
							if (loantype == 1) {
								findMyView("#newlilv").val(3.5);
								newlilv = 3.5;
							} else {
								newlilv = Math.round(100 * 3.85) / 100.0;
								findMyView("#newlilv").val(newlilv);
							}
							newlilv_month = ((newlilv / 100)) / 12;
						} else if (newloanmonths > 60) {
							if (loantype == 1) {
								findMyView("#newlilv").val(4.0);
								newlilv = 4.0;
							}else {
								newlilv = Math.round(100 * 4.4) / 100.0;
								findMyView("#newlilv").val(4.4);
							}
							newlilv_month = ((newlilv / 100)) / 12;
						}
						
						// 剩余期数
						findMyView("#newlastmonths").val(newlastmonths);

						// 贷款期数
						newloanmonths = parseInt(newlastmonths)
								+ parseInt(haveloanmonths) + 1;
						findMyView("#newloanmonths").val(newloanmonths);

						// 月供
						newmonthmoney = Gmonthmoney;
						findMyView("#newmonthmoneybj").val(newmonthmoney);

						// Full-schedule interest by the arithmetic-series formula with k =
						// loanYears × 12, minus interest paid, this month's interest and the new
						// schedule's interest.
						lixiless = (loanMoney - ((loanYears * 12 - 1) * Gmonthmoney / 2))
								* lilv_month * loanYears * 12
								- haveloanlixi
								- lixi
								- ((shengyubenjinmoney - ((newlastmonths - 1) * newmonthmoney / 2))
										* newlilv_month * newlastmonths);
						lixiless = Math.round(100 * lixiless) / 100.0;
						findMyView("#lixiless").val(lixiless);
					} else if (clfs == 2) { // 期限不变，减少月供
						// Term kept: the remaining months exclude this payment's month, and the
						// total stays loanYears × 12.
						newlastmonths = Math.round(loanYears * 12- haveloanmonths - 1);

						newloanmonths = loanYears * 12;
						double newlilv_month = 0;
						if (newloanmonths <= 60) {
							if (loantype == 1) {
								findMyView("#newlilv").val(3.5);
								newlilv = 3.5;
							} else {
								newlilv = Math.round(100 * 3.85) / 100.0;
								findMyView("#newlilv").val(newlilv);
							}
							newlilv_month = ((newlilv / 100)) / 12;
						} else if (newloanmonths > 60) {
							if (loantype == 1) {
								findMyView("#newlilv").val(4.0);
								newlilv = 4.0;
							} else {
								newlilv = Math.round(100 * 4.4) / 100.0;
								findMyView("#newlilv").val(newlilv);
							}
							newlilv_month = ((newlilv / 100)) / 12;
						}

						// 剩余期数
						findMyView("#newlastmonths").val(newlastmonths);

						// 贷款期数
						newloanmonths = loanYears * 12;
						findMyView("#newloanmonths").val(newloanmonths);

						// 月供
						newmonthmoney = shengyubenjinmoney / newlastmonths;
						// The new fixed share is remaining principal over remaining months; zero
						// remaining months gives an infinite or NaN value.
						newmonthmoney = Math.round(100 * newmonthmoney) / 100.0;
						findMyView("#newmonthmoneybj").val(newmonthmoney);

						lixiless = (loanMoney - (((loanYears * 12) - 1)
								* Gmonthmoney / 2))
								* lilv_month
								* (loanYears * 12)
								- haveloanlixi
								- lixi
								- ((shengyubenjinmoney - ((newlastmonths - 1) * newmonthmoney / 2))
										* newlilv_month * newlastmonths);
						lixiless = Math.round(100 * lixiless) / 100.0;
						findMyView("#lixiless").val(lixiless);
					}
				} else if (tqhkfs == 1) { // 全部提前还款
					findMyView("#newmonthmoneybj").disabled(true);
					findMyView("#newlastmonths").val("");
					findMyView("#tqhkws").val("");

					// Payoff is the outstanding balance plus one month of interest, as in the
					// equal-payment branch.
					thistimeloanmoney = (loanMoney - haveloanmoney)* (1 + lilv_month);
					thistimeloanmoney = Math.round(100 * thistimeloanmoney) / 100.0;
					findMyView("#thistimeloanmoney").val(thistimeloanmoney);

					// 计算本金
					benjinmoney = loanMoney - haveloanmoney;
					benjinmoney = Math.round(100 * benjinmoney) / 100.0;
					findMyView("#benjinmoney").val(benjinmoney);

					// 计算利息
					lixi = (loanMoney - haveloanmoney) * lilv_month;
					lixi = Math.round(100 * lixi) / 100.0;
					findMyView("#lixi").val(lixi);

					// 剩余本金
					shengyubenjinmoney = loanMoney - haveloanmoney - benjinmoney;
					shengyubenjinmoney = Math.round(100 * shengyubenjinmoney) / 100.0;
					findMyView("#shengyubenjinmoney").val(shengyubenjinmoney);

					findMyView("#newloanmonths").val((parseInt(haveloanmonths) + 1));
					findMyView("#newlilv").val("");
					findMyView("#newmonthmoneybj").val("");
					findMyView("#newmonthmoneybj").val("");

					// Saving is full-schedule interest minus interest already paid and this
					// month's interest.
					lixiless = (loanMoney - (((loanYears * 12) - 1)
							* Gmonthmoney / 2))
							* lilv_month
							* (loanYears * 12) - haveloanlixi - lixi;
					lixiless = Math.round(100 * lixiless) / 100.0;
					findMyView("#lixiless").val(lixiless);
				}
			}


		} catch (Exception e) {
			// Any exception (usually a number parse failure) is printed and its message shown as a
			// short toast.
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		} finally {
			// Runs on every exit path, including the validation returns above.
			dialog.dismiss();
		}
	}

	/**
	 * 重置
	 
	 */
	public void doReset(View v) {
		Log.i(TAG, "doReset");
		// Clears only the amount and resets the year selection; earlier results stay on screen.
		findMyView("#loanMoney").val("");
		findMyView("#loanYears").val(19);
	}

	public void alert(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	// 仿照 JS 的 parseFloat / parseInt
	private double parseFloat(double d) {
		// Identity helper so the JS-style calls above compile with plain doubles.
		return d;
	}

	/**
	 * Widens an int to double for the same JS-style calls.
	 */
	private double parseFloat(int i) {
		return parseFloat((double) i);
	}

	/**
	 * Casts toward zero: 37.9 becomes 37, and −1.5 becomes −1.
	 */
	private int parseInt(double d) {
		return (int) d;
	}

	
	/**
	 * 计算月供
	 
	 * @param lilv
	 *            利率(年化)
	 * @param total
	 *            金额
	 * @param month
	 *            长度
	 * @return 月供
	 */
	private double getMonthMoney(double lilv, double total, double month) {
		// Same formula as the int overload, but it takes a fractional or whole-number double term
		// such as newlastmonths.
		double lilv_month = lilv / 12;
		return total * lilv_month * Math.pow(1 + lilv_month, month)
				/ (Math.pow(1 + lilv_month, month) - 1);
	}

	// 按 id 名查找视图，可带 "#" 前缀；找不到时包装 null
	private MyView findMyView(String objid) {
		// A leading "#" is optional, so "tqhkfs" and "#tqhkfs" resolve to the same view.
		String id = objid.startsWith("#") ? objid.substring(1) : objid;
		// getIdentifier returns 0 for an unknown name; in that case a MyView wrapping null is
		// returned instead of calling findViewById.
		int resid = getResources().getIdentifier(id, "id", getPackageName());
		return 0 == resid ? new MyView(null) : new MyView(
				findViewById(resid));
	}
}
