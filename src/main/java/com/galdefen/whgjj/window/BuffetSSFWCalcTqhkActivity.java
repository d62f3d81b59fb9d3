/*
 * Implements a loan early-repayment calculator screen. The top CJRow collects inputs: amount,
 * years, repayment method, loan type, first-repayment month, early-repayment month,
 * early-repayment kind and, for a partial prepayment, its amount and handling. Text inputs live in
 * response; picker choices live in mjResponse as 1-based code strings written by the top binder's
 * defaults and by onActivityResult. doCaculate calls prepare to read both, computes the figures
 * for equal installments (hkfs 1) or equal principal (hkfs 2), and writes each figure to a view
 * found by name through $. It then builds three JSON strings and shows them in the left, right and
 * bottom CJRows, whose binders add units and grey out fields that do not apply.
 */
package com.galdefen.whgjj.window;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.galdefen.whgjj.util.DateUtil;
import com.galdefen.whgjj.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * The only click handled through onClick is the back button wired in setTitle; doMock, doCaculate
 * and doReset are public methods taking a View, the signature Android uses for layout-declared
 * click handlers.
 */
public class BuffetSSFWCalcTqhkActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = getClass().getName();
	
	/**
	 * table_top describes the editable input row; table_left, table_right and table_bottom
	 * describe the read-only result rows for current loan state, prepayment outcome and interest
	 * saved.
	 */
	Table table_top;
	Table table_left;
	Table table_right;
	Table table_bottom;
	CJRow cjrow_top;
	CJRow cjrow_left;
	CJRow cjrow_right;
	CJRow cjrow_bottom;
	/**
	 * Created by ProgressDialog.show at the start of doCaculate and dismissed on both early
	 * returns and after the try block.
	 */
	private ProgressDialog dialog;

	/**
	 * Holds free-text top values (dkje, schksj, tqhksj, tqbffs) and is the response cjrow_top is
	 * bound to.
	 */
	ARResponse response;
	
	ScrollView scrollView;
	
	/**
	 * Holds picker codes (dknx, hkfs, dklx, tqhkfs, tqbjhkydfs) as "1", "2", … so the calculation
	 * can parse them as integers, independent of the label text shown.
	 */
	ARResponse mjResponse;
	
	/**
	 * Filled by prepare immediately before parsing in doCaculate; they carry no state between
	 * calculations beyond that.
	 */
	String sEditJE,sEditNX,sEditFS,sEditLX,sEditSCY,sEditSCM,sEditTQY,sEditTQM,sEditTQFS,sEditTQBF,sEditTQBFFS;
	 
	/**
	 * Target view ids handed to every CJRow.setData call in this activity, for both the editable
	 * and the result layouts.
	 */
	int[] mTo = new int[] { 
			R.id.plan_item,
			R.id.plan_item_detail };
	/**
	 * Read-only row layout for the three result rows; edit_layout below is used only for the top
	 * input row.
	 */
	int layout = R.layout.cj_calc;
	int edit_layout = R.layout.cj_edittable;

	/**
	 * onCreate uses table_top, response and cjrow_top right after super.onCreate, so these hooks
	 * must already have run inside the base class's onCreate by then.
	 */
	@Override
	protected void initParams() {
		table_top = BuffetBuz.getSSDKTQHKTopTable();
		table_left = BuffetBuz.getSSDKTQHKQTable();
		table_right = BuffetBuz.getSSDKTQHKHTable();
		table_bottom = BuffetBuz.getSSDKTQHKBottomTable();
		response = BuffetBuz.getSSDKTQHKTopResponse();
		mjResponse = BuffetBuz.getSSDKTQHKTopResponse();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_buffet_tqhk_layout);
	}

	@Override
	protected void findViews() {
		scrollView = (ScrollView)findViewById(R.id.scrollview);
		cjrow_top = (CJRow) findViewById(R.id.cjrow_top);
		cjrow_left = (CJRow) findViewById(R.id.cjrow_left);
		cjrow_right = (CJRow) findViewById(R.id.cjrow_right);
		cjrow_bottom = (CJRow) findViewById(R.id.cjrow_bottom);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the editable layout to the top table before initTop installs the binder and
		// listener on the same row.
		cjrow_top.setData(this, table_top, response,
				edit_layout, mTo);
		initTop();
	}
	
	/**
	 * Registers the default-filling binder and the picker-launching listener on the top row;
	 * doReset calls it again after swapping in fresh responses.
	 */
	void initTop(){
		cjrow_top.setViewBinder(new ViewBinder() {  
			  
            @Override  
            public boolean setViewValue(View view, Object data, int position,String from) {  
            	TextView v=(TextView)view.findViewById(R.id.plan_item_detail);
            	if(from.equals("dknx")){
	        		if (StringUtil.isEmpty(data.toString())) {
	        			v.setText(getResources().getStringArray(R.array.sp_year_array)[0]);
	        			mjResponse.update("dknx", "1");
	        			return true;
	        		} 	
                }else if(from.equals("hkfs")){
                	if (StringUtil.isEmpty(data.toString())) {
                		v.setText(getResources().getStringArray(R.array.sp_mode_array)[0]);
                		mjResponse.update("hkfs", "1");
	        			return true;
	        		} 	
                }else if(from.equals("dklx")){
                	if (StringUtil.isEmpty(data.toString())) {
                		v.setText(getResources().getStringArray(R.array.sp_type_array)[0]);
                		mjResponse.update("dklx", "1");
	        			return true;
	        		} 	
                }else if(from.equals("tqhkfs")){
                	if (StringUtil.isEmpty(data.toString())) {
                		v.setText(getResources().getStringArray(R.array.sp_tqhkfs_array)[0]);
                		mjResponse.update("tqhkfs", "1");
	        			return true;
	        		} 	
                }else if(from.equals("tqbjhkydfs")){
                	if (StringUtil.isEmpty(data.toString())) {
                		v.setText(getResources().getStringArray(R.array.sp_tqbjhkydfs_array)[0]);
                		mjResponse.update("tqbjhkydfs", "1");
	        			return true;
	        		} 	
                }else if (from.equals("schksj")) {
					if (StringUtil.isEmpty(data.toString())) {
						String str = DateUtil.getCurrentDate(DateUtil.dateFormatYM);
						response.update("schksj", str);
						v.setText(str);
            			return true;
					}
				}else if (from.equals("tqhksj")) {
					if(StringUtil.isEmpty(data.toString())){
						String str = DateUtil.getCurrentDateByOffset(DateUtil.dateFormatYM,Calendar.MONTH,1);
						response.update("tqhksj", str);
						v.setText(str);
						return true;
					}					
				}
                return false;  
            }  
        });
		
		// Only activityAction does work; the other two callbacks return false.
		cjrow_top.setCJRowListener(new CJRowListener() {
			@Override
			public boolean seedAction(int location, Field field, Object obj) {
				 return false;
			}
				@Override
				public boolean popupWindowAction(IField field, Object obj) {
					return false;
				}
				@Override
				public boolean activityAction(Field field, Object obj) {
					// Every list field takes the same steps and differs only in arrayid; date
					// fields go to a separate picker with request code 100, which onActivityResult
					// handles apart from RequestCodeSSFWHK.
					Intent intent = new Intent();
					CCLog.e("ccqx", "activityAction" + field.getFieldName());
					if(field.getFieldName().equals("dknx")){
			        	Bundle bundle = new Bundle();
			        	String lable="请输入"+field.getLabel();
			        	bundle.putString("title", lable);
			        	bundle.putSerializable("field", field);
			        	bundle.putInt("arrayid",R.array.sp_year_array);
			        	intent.putExtras(bundle);
						intent.setClass(BuffetSSFWCalcTqhkActivity.this, UniversalListActvity.class);
			        	startActivityForResult(intent,Constants.RequestCodeSSFWHK);
			        }else if(field.getFieldName().equals("hkfs")){
			        	Bundle bundle = new Bundle();
			        	String lable="请输入"+field.getLabel();
			        	bundle.putString("title", lable);
			        	bundle.putSerializable("field", field);
			        	bundle.putInt("arrayid",R.array.sp_mode_array);
			        	intent.putExtras(bundle);
						intent.setClass(BuffetSSFWCalcTqhkActivity.this, UniversalListActvity.class);
			        	startActivityForResult(intent,Constants.RequestCodeSSFWHK);
			        }else if(field.getFieldName().equals("dklx")){
			        	Bundle bundle = new Bundle();
			        	String lable="请输入"+field.getLabel();
			        	bundle.putString("title", lable);
			        	bundle.putSerializable("field", field);
			        	bundle.putInt("arrayid",R.array.sp_type_array);
			        	intent.putExtras(bundle);
						intent.setClass(BuffetSSFWCalcTqhkActivity.this, UniversalListActvity.class);
			        	startActivityForResult(intent,Constants.RequestCodeSSFWHK);
			        }else if(field.getFieldName().equals("tqhkfs")){
			        	Bundle bundle = new Bundle();
			        	String lable="请输入"+field.getLabel();
			        	bundle.putString("title", lable);
			        	bundle.putSerializable("field", field);
			        	bundle.putInt("arrayid",R.array.sp_tqhkfs_array);
			        	intent.putExtras(bundle);
						intent.setClass(BuffetSSFWCalcTqhkActivity.this, UniversalListActvity.class);
			        	startActivityForResult(intent,Constants.RequestCodeSSFWHK);
			        }else if(field.getFieldName().equals("tqbjhkydfs")){
			        	Bundle bundle = new Bundle();
			        	String lable="请输入"+field.getLabel();
			        	bundle.putString("title", lable);
			        	bundle.putSerializable("field", field);
			        	bundle.putInt("arrayid",R.array.sp_tqbjhkydfs_array);
			        	intent.putExtras(bundle);
						intent.setClass(BuffetSSFWCalcTqhkActivity.this, UniversalListActvity.class);
			        	startActivityForResult(intent,Constants.RequestCodeSSFWHK);
			        }else if (field.getFieldName().equals("schksj")) {
						intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("TIME_PICKER_MODE", TimePickerActivity.PICKER_MODE_YM);
						bundle.putSerializable("field", field);
						intent.putExtras(bundle);
						intent.setClass(BuffetSSFWCalcTqhkActivity.this, TimePickerActivity.class);
						startActivityForResult(intent, 100);
					}else if (field.getFieldName().equals("tqhksj")) {
						intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("TIME_PICKER_MODE", TimePickerActivity.PICKER_MODE_YM);
						bundle.putSerializable("field", field);
						intent.putExtras(bundle);
						intent.setClass(BuffetSSFWCalcTqhkActivity.this, TimePickerActivity.class);
						startActivityForResult(intent, 100);
					}
					// Returns true for every field, including names that match no branch and start
					// nothing.
					return true;
			}
		});
	}
	
	/**
	 * Fills the result rows with BuffetBuz's canned responses without any calculation, and without
	 * changing visibility or installing the unit binders.
	 */
	public void doMock(View v){
		cjrow_left.setData(this, table_left, BuffetBuz.getSSDKTQHKResponse(),layout, mTo);
		cjrow_right.setData(this, table_right, BuffetBuz.getSSDKTQHKHResponse(),layout, mTo);
		cjrow_bottom.setData(this, table_bottom, BuffetBuz.getSSDKTQHKBottomResponse(),layout, mTo);
	}

	@Override
	protected void setTitle() {
		Button btn_other = (Button) findViewById(R.id.btn_other);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		btn_back.setVisibility(View.VISIBLE);
		btn_other.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(this);
		title_txt.setText(R.string.fund_buffet_ssfw_hk_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onPostResume() {
		super.onPostResume();
	}
	
	
	/**
	 * Annuity payment P·r·(1+r)^n/((1+r)^n−1), where lilv is an annual fraction and r = lilv/12.
	 * For example, P=100000, lilv=0.03 and n=12 give r=0.0025 and (1.0025)^12≈1.030416, so the
	 * payment ≈ 100000·0.0025·1.030416/0.030416 ≈ 8469.3. This int overload is chosen where n is
	 * an int expression such as loanYears*12.
	 */
	private double getMonthMoney(double lilv, double total,int month){
		double lilv_month = (lilv/12);
		return total*lilv_month*Math.pow(1+lilv_month, month)/(Math.pow(1+lilv_month,month)-1);
	}
	
	/**
	 * Runs on the UI thread. It validates and parses inputs, derives months already repaid,
	 * selects a rate tier, computes current-loan and prepayment figures, then publishes them. Any
	 * Exception thrown along the way, including NumberFormatException from parsing, is caught
	 * below and its message shown in a Toast.
	 */
	public void doCaculate(View v){
		Log.i(TAG, "doCaculate");
		dialog = ProgressDialog.show(BuffetSSFWCalcTqhkActivity.this, null, "正在计算中，请稍候..");
		try{
			prepare();
			// For example, an entry of "50" becomes 500000.0 yuan; tqhkws below is used exactly as
			// entered.
			double loanMoney = Double.parseDouble(sEditJE)*10000;//万元
			int loanYears = Integer.parseInt(sEditNX);
			int moneytype = Integer.parseInt(sEditFS);
			int loantype = Integer.parseInt(sEditLX);
			int startyear = Integer.parseInt(sEditSCY);
			int startmonth = Integer.parseInt(sEditSCM);
			int endyear = Integer.parseInt(sEditTQY);
			int endmonth = Integer.parseInt(sEditTQM);
			// Both stay 0 unless tqhkfs is 2 (partial prepayment); prepare has already required
			// their inputs in that case.
			double tqhkws = 0;
			int clfs = 0;
			int tqhkfs = Integer.parseInt(sEditTQFS);
			if (tqhkfs == 2) {
				tqhkws = Double.parseDouble(sEditTQBF);
				clfs = Integer.parseInt(sEditTQBFFS);
			}
			// Months repaid from the first-repayment month up to, but excluding, the
			// early-repayment month. Same year: 2020-03 to 2020-07 gives 4. Next year:
			// (12−(3−1))+2−1 = 11 for 2020-03 to 2021-02. Later years: 2020-03 to 2023-05 gives
			// 10+(2023−1−2020)·12+5−1 = 38. A negative year difference falls into the second
			// branch and throws.
			double haveloanmonths = 0;
			if (( endyear - startyear ) == 0 ){
				if ( ( endmonth- startmonth ) > 0){
					haveloanmonths = endmonth- startmonth ;
				}else{
					throw new Exception("相同年份的还款月份有误");
				}
			}else if ((endyear - startyear < 2)){
				if ( (endyear - startyear) > 0 ){
					haveloanmonths = ( 12- (parseFloat(startmonth) - 1) ) + parseFloat(endmonth) - 1 ; //前面的（）是第一年的月份
				}else{
					throw new Exception("提前还款时间不能早于开始还款时间");
				}
			}else if( (endyear - startyear >= 2)){
				if ( (endyear - startyear) > 0 ){
					haveloanmonths = ( 12- (parseFloat(startmonth) - 1) ) + ( parseFloat(endyear) - 1 - parseFloat(startyear) ) * 12 + parseFloat(endmonth) - 1 ; //前面的（）是第一年的月份
				}else{
					throw new Exception("提前还款时间不能早于开始还款时间");
				}				
			}
			if (haveloanmonths == 0){
				throw new Exception("已还期数不能为空且必须是数字");
			}else if (haveloanmonths >= ( loanYears*12 ) ){
				throw new Exception("已还期数不能为大于贷款期数");
			}
			
			if (parseFloat(tqhkws) >= parseFloat(loanMoney)){
				throw new Exception("部分提前还款不能为大于贷款金额");
			}
			
			double Glilv=0,Gqs=0,lastmonths=0,Gmonthmoney=0,haveloanmoney=0,haveloanlixi=0,thistimeloanmoney=0,benjinmoney=0,lixi=0,shengyubenjinmoney=0,newlastmonths=0, newlilv=0, newmonthmoney=0,lixiless=0,newloanmonths;
			// Gqs is the total period count and lastmonths the periods left after those already
			// repaid, e.g. 240 − 38 = 202.
			Gqs = loanYears*12;		
			lastmonths = loanYears*12 - haveloanmonths;			
			// $ resolves the id by resource name and writes through MyView; these values are also
			// read back later, since xdkqs is parsed from the newloanmonths view.
			$("#month").val(Gqs);
			$("#lastmonths").val(lastmonths);
			
			/*------------------------------------判断贷款利率start-----------------------------*/
			if (loantype == 1){
				if (loanYears<=5){
					$("#lilv").val(3);
					Glilv = 3;
				}else{
					$("#lilv").val(3.5);
					Glilv = 3.5;
				}
			}else if (loantype == 2){
				if (loanYears<=5){
					Glilv = (Math.round(330.0))/100.0;
					$("#lilv").val(3.3000000000000003);
				}else{

					$("#lilv").val(3.8500000000000005);
					Glilv = 3.8500000000000005;
				}
			}
			/*------------------------------------判断贷款利率end-----------------------------*/
			double lilv_month = (Glilv/100)/12;
			if (moneytype == 1) {//等额本息start/////////////////////////////////////////////////////////////////////////
				Gmonthmoney = getMonthMoney(Glilv/100,loanMoney,loanYears*12);
				Gmonthmoney = Math.round(100*Gmonthmoney)/100.0;//截取后两位数
				$("#Gmonthmoneybx").val(Gmonthmoney);
				// Principal repaid equals the loan minus the present value of the lastmonths
				// payments still due, Gmonthmoney·(1−(1+r)^−lastmonths)/r.
				haveloanmoney = loanMoney - ( 1 - Math.pow( (1+lilv_month), -lastmonths))*Gmonthmoney/lilv_month ;
				haveloanmoney = Math.round(100*haveloanmoney)/100.0;//截取后两位数
				$("#haveloanmoney").val(haveloanmoney);//已还本金
				// Interest paid so far is everything paid (installment × months) minus the
				// principal part just derived.
				haveloanlixi = (Gmonthmoney*haveloanmonths)-haveloanmoney;
				haveloanlixi = Math.round(100*haveloanlixi)/100.0;
				$("#haveloanlixi").val(haveloanlixi);//利息
				
				if( tqhkfs == 2){//部分提前还款
					$("#newmonthmoneybj").disabled(true);
					if (tqhkws==0){
						alert("请输入提前部分还款金额");
						dialog.dismiss();
						return;
					}
					// This month's outlay is the extra amount plus the regular installment; the
					// principal portion is what remains after one month's interest on the
					// outstanding balance.
					thistimeloanmoney =  parseFloat(tqhkws)  + parseFloat(Gmonthmoney);
					thistimeloanmoney = Math.round(100*thistimeloanmoney)/100.0;//截取后两位数
					$("#thistimeloanmoney").val(thistimeloanmoney);
					
					benjinmoney =  thistimeloanmoney - (loanMoney - haveloanmoney)*lilv_month;
					benjinmoney = Math.round(100*benjinmoney)/100.0;//截取后两位数
					$("#benjinmoney").val(benjinmoney); 
					
					
					lixi = (loanMoney - haveloanmoney)* lilv_month;
					lixi = Math.round(100*lixi)/100.0;//截取后两位数
					$("#lixi").val(lixi);
					
					shengyubenjinmoney =   loanMoney - haveloanmoney - benjinmoney ;
					shengyubenjinmoney = Math.round(100*shengyubenjinmoney)/100.0;//截取后两位数
					// A negative balance only raises a Toast; the calculation continues with the
					// negative value.
					if ( shengyubenjinmoney < 0){
						alert("您输入的金额有误，将导致计算结果不准确！");
					}
					$("#shengyubenjinmoney").val(shengyubenjinmoney);
					
					if(clfs == 1){//部分提前还款，选择缩短还款期限，每期还款金额保持不变
						// Solves B = M·(1−(1+r)^−n)/r for n with the installment M held fixed.
						// parseInt(0.99+n) then rounds up unless the fraction is below 0.01: 100.3
						// becomes 101, while 100.005 stays 100. The Math.round that follows leaves
						// the already whole number as it is.
						newlastmonths =   Math.log(Gmonthmoney/(Gmonthmoney-shengyubenjinmoney*(lilv_month)))/Math.log(1+(lilv_month));//向上取整
						newlastmonths = parseInt(0.99+newlastmonths);
						newlastmonths =Math.round(newlastmonths);//每期还款金额不变，剩余期数
						$("#newlastmonths").val(newlastmonths);
						
						newloanmonths =parseInt(newlastmonths) +parseInt(haveloanmonths) + 1;
						$("#newloanmonths").val(newloanmonths); //新增剩余期数+已还月份=新的贷款期数 +1是加的新增还款本金这个月的
						
						newmonthmoney =  Gmonthmoney;
						$("#newmonthmoneybx").val(newmonthmoney);
						
						// Same sum as two lines above but without truncating the operands; it
						// decides the rate tier below.
						newloanmonths = parseFloat(newlastmonths) +parseFloat(haveloanmonths) + 1 ;
						double newlilv_month = 0;
						
						/*------------------------------------新的贷款利率 等额本息 start-----------------------------*/
						if (newloanmonths <= 60)
						{
						if (loantype==1){
							$("#newlilv").val(3);
							newlilv=3;
						}else{
							newlilv =  (Math.round(330.0))/100.0;
							$("#newlilv").val(newlilv);
							}
							newlilv_month	= (newlilv/100)/12;
						}
						else if(newloanmonths>60)	{
							if (loantype==1){
								$("#newlilv").val(3.5);
								newlilv=3.5;
							}
							else{
								$("#newlilv").val(3.8500000000000005);
								newlilv=3.8500000000000005;
								}
								newlilv_month = (newlilv/100)/12;
						}
						
						/*------------------------------------新的贷款利率 等额本息 end-----------------------------*/
						
						double newshengyuqixianlixi =((shengyubenjinmoney*newlilv_month-newmonthmoney)*(Math.pow(1+newlilv_month,newlastmonths)-1)/newlilv_month+newlastmonths*newmonthmoney);
						// Interest saved is the original total interest (all scheduled
						// installments minus the loan) minus interest already paid, this month's
						// interest and interest on the shortened schedule.
						lixiless = (loanYears*newmonthmoney*12) - loanMoney - haveloanlixi - lixi -  newshengyuqixianlixi;
						lixiless = Math.round(100*lixiless)/100.0;//截取后两位数
						$("#lixiless").val(lixiless);
					}else if(clfs ==2){//部分提前还款，还款期限不变，重新计算每期还款金额
						// Term unchanged: remaining payments are the total minus those paid and
						// minus this month, e.g. 240 − 38 − 1 = 201; the rate tier follows the
						// original full term.
						newlastmonths = Math.round( loanYears*12 - haveloanmonths - 1 ) ;
						newloanmonths = loanYears*12; 
						double newlilv_month = 0;
						
						/*------------------------------------新的贷款利率 等额本息 start-----------------------------*/
						if (newloanmonths <= 60)
						{
						if (loantype==1){
							$("#newlilv").val(3);
							newlilv=3;
						}else{
							newlilv =  (Math.round(330.0))/100.0;
							$("#newlilv").val(newlilv);
							}
							newlilv_month	= (newlilv/100)/12;
						}
						else if(newloanmonths>60)	{
							if (loantype==1){
								$("#newlilv").val(3.5);
								newlilv = 3.5;
								}
							else{
								newlilv =   (Math.round(385.00))/100.0;
								$("#newlilv").val(newlilv);
								}
								newlilv_month	= (newlilv/100)/12;
						}
						
						/*------------------------------------新的贷款利率 等额本息 end-----------------------------*/
						$("#newlastmonths").val(newlastmonths);
						newloanmonths =(loanYears*12);
						$("#newloanmonths").val(newloanmonths);
						
						
						// newlastmonths is a double, so this call uses the double overload of
						// getMonthMoney.
						newmonthmoney = getMonthMoney(newlilv/100,shengyubenjinmoney,newlastmonths);//月还款金额
						newmonthmoney = Math.round(100*newmonthmoney)/100.0;//截取后两位数
						$("#newmonthmoneybx").val(newmonthmoney);
						
						double newshengyuqixianlixi =((shengyubenjinmoney*newlilv_month-newmonthmoney)*(Math.pow(1+newlilv_month,newlastmonths)-1)/newlilv_month+newlastmonths*newmonthmoney);
						lixiless = (loanYears*Gmonthmoney*12) - loanMoney - haveloanlixi - lixi -  newshengyuqixianlixi;
						lixiless = Math.round(100*lixiless)/100.0;//截取后两位数
						$("#lixiless").val( lixiless);
					}
					
					
				}else if( tqhkfs == 1){//提前全额还清
					
					$("#tqhkws").val("");
					$("#newlastmonths").val("");
					
					$("#newlilv").disabled(true);
					$("#newlastmonths").disabled(true);
					// Full payoff costs the outstanding principal plus one month's interest on it,
					// so the remaining balance computed below is always 0.
					thistimeloanmoney =  (loanMoney - haveloanmoney)*(1+lilv_month); 
					thistimeloanmoney = Math.round(100*thistimeloanmoney)/100.0;//截取后两位数
					$("#thistimeloanmoney").val(thistimeloanmoney);
					
					
					benjinmoney =  loanMoney-haveloanmoney;
					benjinmoney = Math.round(100*benjinmoney)/100.0;//截取后两位数
					$("#benjinmoney").val(benjinmoney); 
					
					
					lixi = (loanMoney - haveloanmoney)* lilv_month;
					lixi = Math.round(100*lixi)/100.0;//截取后两位数
					$("#lixi").val(lixi); 
					
					shengyubenjinmoney =     loanMoney - haveloanmoney - benjinmoney  ;
					shengyubenjinmoney = Math.round(100*shengyubenjinmoney)/100.0;//截取后两位数
					$("#shengyubenjinmoney").val(shengyubenjinmoney);
					
					// Only the paid months plus this month count as the new term. newlastmonths
					// and newlilv stay 0 and still go into strRight, where the right binder greys
					// out xsydkqs and xdkll because tqhkfs is "1".
					$("#newloanmonths").val(parseInt(haveloanmonths) + 1 );
					$("#newlilv").val("");
					$("#newmonthmoneybx").val("");
					$("#newmonthmoneybx").val("");
					
					// Saving is the scheduled total of installments minus everything actually
					// paid: principal, interest and this payoff.
					lixiless = (loanYears*Gmonthmoney*12) - haveloanmoney - haveloanlixi - thistimeloanmoney;
					lixiless = Math.round(100*lixiless)/100.0;//截取后两位数
					$("#lixiless").val(lixiless);
					
				}	
			
				
			}//等额本息end//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
			else if ( moneytype == 2 ) { //等额本金start/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
				
				// Equal principal: each month repays loan/periods, e.g. 500000/240 ≈ 2083.33, plus
				// interest on the balance still owed.
				double debj = loanMoney/(loanYears*12);
				
				debj = Math.round(100*debj)/100.0;//截取后两位数
				
				Gmonthmoney = debj;//月还款金额本金
				Gmonthmoney = Math.round(100*Gmonthmoney)/100.0;//截取后两位数
				$("#Gmonthmoneybj").val(Gmonthmoney);
				
				haveloanmoney = Gmonthmoney*haveloanmonths;
				haveloanmoney = Math.round(100*haveloanmoney)/100.0;//截取后两位数
				$("#haveloanmoney").val(haveloanmoney);
				
				// Interest over the first n months is the arithmetic series Σ(P − k·d)·r for k =
				// 0..n−1, which equals r·n·(P − (n−1)·d/2). For P=500000, d=2083.33, n=38 and
				// r≈0.0029167 that is ≈ 461458.4 · 0.110833 ≈ 51145.
				haveloanlixi =(loanMoney-(haveloanmonths-1)*Gmonthmoney/2)*lilv_month*haveloanmonths;
				haveloanlixi = Math.round(100*haveloanlixi)/100.0;//截取后两位数
				$("#haveloanlixi").val(haveloanlixi);
				
				 if (tqhkfs == 2 ){//部分提前还款
					 if (tqhkws==0){
						alert("请输入提前部分还款金额");
						dialog.dismiss();
						return;
					 }else{	
						// The outlay is the extra amount plus the fixed monthly principal plus one
						// month's interest, so benjinmoney below works out to tqhkws +
						// Gmonthmoney.
						thistimeloanmoney =  (parseFloat(tqhkws)) + (parseFloat(Gmonthmoney)) + (loanMoney - haveloanmoney)*lilv_month;
						
						thistimeloanmoney = Math.round(100*thistimeloanmoney)/100.0;//截取后两位数
						$("#thistimeloanmoney").val(thistimeloanmoney);
						
						
						benjinmoney =  thistimeloanmoney - (loanMoney - haveloanmoney)*lilv_month;
						benjinmoney = Math.round(100*benjinmoney)/100.0;//截取后两位数
						$("#benjinmoney").val(benjinmoney); 
						
						
						lixi = (loanMoney - haveloanmoney)* lilv_month; 
						lixi = Math.round(100*lixi)/100.0;//截取后两位数
						$("#lixi").val(lixi); 
						
						shengyubenjinmoney =   loanMoney - haveloanmoney - benjinmoney ;
						shengyubenjinmoney = Math.round(100*shengyubenjinmoney)/100.0;//截取后两位数
						if ( shengyubenjinmoney < 0){
							alert("您输入的金额有误，将导致计算结果不准确！");
						}
						$("#shengyubenjinmoney").val(shengyubenjinmoney); 
							
							
						if (clfs == 1){//部分提前还款，选择缩短还款期限，每期还款金额保持不变
							// Months needed to clear B at the unchanged principal d; the 0.99
							// rounds up except for fractions below 0.01, so 400000/2083.33 ≈
							// 192.0001 gives 192.
							newlastmonths = (shengyubenjinmoney)/Gmonthmoney;
							newlastmonths = parseInt(0.99+newlastmonths); //向上取整
							newlastmonths = parseInt(newlastmonths);
							
							newloanmonths =  parseFloat(newlastmonths) + parseFloat(haveloanmonths) + 1;
							double newlilv_month = 0;
							/*------------------------------------新的贷款利率 等额本金 start-----------------------------*/
							if (newloanmonths <= 60)
							{
								if (loantype ==1 ) {
									$("#newlilv").val(3);
									newlilv=3;
								}
								else{
									$("#newlilv").val(3.3000000000000003);
									newlilv=3.3000000000000003;
								}
								
								newlilv_month = (newlilv/100)/12;
							
							}else if(newloanmonths>60){
									if (loantype == 1) {
										$("#newlilv").val(3.5);
										newlilv=3.5;
									}
									else{
										$("#newlilv").val(3.8500000000000005);
										newlilv = 3.85;
									}	
									newlilv_month = (newlilv/100)/12;
								
							}
							/*------------------------------------新的贷款利率 等额本金 end-----------------------------*/
							$("#newlastmonths").val(newlastmonths);
							newloanmonths =parseInt(newlastmonths) +parseInt(haveloanmonths) + 1;
							$("#newloanmonths").val(newloanmonths);
							
							newmonthmoney =   Gmonthmoney;
							$("#newmonthmoneybj").val(newmonthmoney);
							
							
							// Original total interest over the full term minus interest paid, this
							// month's interest and interest on the new schedule, each from the
							// same arithmetic-series formula as haveloanlixi.
							lixiless = (loanMoney-( (loanYears*12 - 1)*Gmonthmoney/2))*lilv_month*(loanYears*12)-haveloanlixi-lixi-(shengyubenjinmoney-(newlastmonths-1)*newmonthmoney/2)*newlilv_month*newlastmonths;
							lixiless = Math.round(100*lixiless)/100.0;//截取后两位数
							$("#lixiless").val( lixiless);
						}else if (clfs ==2){//部分提前还款，还款期限不变，重新计算每期还款金额
							newlastmonths = Math.round( loanYears*12 - haveloanmonths - 1 ) ;
							newloanmonths = loanYears*12;
							
							double newlilv_month = 0;
							/*------------------------------------新的贷款利率 等额本金 start-----------------------------*/
							if (newloanmonths <= 60)
							{
								if (loantype ==1 ) {
								$("#newlilv").val(3);
								newlilv = 3;
								}
								else {
									newlilv =  (Math.round(330.0))/100.0;
									$("#newlilv").val(3.3000000000000003);
									}
									newlilv_month = (newlilv/100)/12;
							}
							else if(newloanmonths>60)  {
									if (loantype == 1) {
										 $("#newlilv").val(3.5);
										 newlilv = 3.5;
									}
									else {
										newlilv = (Math.round(385.00))/100.0;
										$("#newlilv").val(3.8500000000000005);
										}
										newlilv_month = (newlilv/100)/12;
									}
							
							/*------------------------------------新的贷款利率 等额本金 end-----------------------------*/
							$("#newlastmonths").val(newlastmonths);
							newloanmonths = loanYears*12;
							$("#newloanmonths").val(newloanmonths);
							
							
							// The remaining balance is spread evenly over the unchanged remaining
							// periods.
							newmonthmoney = (shengyubenjinmoney)/newlastmonths;//月还款金额
							newmonthmoney = Math.round(100*newmonthmoney)/100.0;//截取后两位数
							$("#newmonthmoneybj").val( newmonthmoney);
							
							lixiless = (loanMoney-( (loanYears*12 - 1)*Gmonthmoney/2))*lilv_month*(loanYears*12)-haveloanlixi-lixi-(shengyubenjinmoney-(newlastmonths-1)*newmonthmoney/2)*newlilv_month*newlastmonths;
							lixiless = Math.round(100*lixiless)/100.0;//截取后两位数
							$("#lixiless").val( lixiless);
						}												
					 }
					
				}else if ( tqhkfs == 1){//提前全额还清
					$("#newmonthmoneybj").disabled(true);
					$("#newlastmonths").val("");
					$("#tqhkws").val("");
					thistimeloanmoney =  (loanMoney - haveloanmoney)*(1+lilv_month);
					
					thistimeloanmoney = Math.round(100*thistimeloanmoney)/100.0;//截取后两位数
					$("#thistimeloanmoney").val(thistimeloanmoney);
					
					
					benjinmoney =  loanMoney-haveloanmoney;
					benjinmoney = Math.round(100*benjinmoney)/100.0;//截取后两位数
					$("#benjinmoney").val(benjinmoney); 
					
					lixi = (loanMoney - haveloanmoney)* lilv_month;
					lixi = Math.round(100*lixi)/100.0;//截取后两位数
					$("#lixi").val(lixi); 
					
					shengyubenjinmoney =     loanMoney - haveloanmoney - benjinmoney  ;
					shengyubenjinmoney = Math.round(100*shengyubenjinmoney)/100.0;//截取后两位数
					$("#shengyubenjinmoney").val(shengyubenjinmoney);
					
					$("#newloanmonths").val(parseInt(haveloanmonths) + 1);
					$("#newlilv").val("");
					$("#newmonthmoneybj").val("");
					$("#newmonthmoneybj").val("");
					
					// With nothing left owing, the saving is the original total interest minus
					// interest paid so far and this month's interest.
					lixiless = (loanMoney-( (loanYears*12 - 1)*Gmonthmoney/2))*lilv_month*(loanYears*12)-haveloanlixi-lixi;
					lixiless = Math.round(100*lixiless)/100.0;//截取后两位数
					$("#lixiless").val(lixiless);
					
				}	
			
				
			}//等额本金end///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
			
			// Keys must match the field names in table_left. yhke and yhbj both carry Gmonthmoney,
			// and the left binder greys out whichever one does not apply to the chosen hkfs.
			String str = "{\"data\":{\"dkll\":\""+StringUtil.getUnitString3(Glilv)+"\",\"dkqs\":\""+(int)Gqs+"\",\"sydkqs\":\""+(int)lastmonths+"\",\"yhke\":\""+StringUtil.getUnitString2(Gmonthmoney)+"\",\"yhbj\":\""+StringUtil.getUnitString2(Gmonthmoney)+"\",\"yihbj\":\""+StringUtil.getUnitString2(haveloanmoney)+"\",\"yihlx\":\""+StringUtil.getUnitString2(haveloanlixi)+"\"}}";
			// xdkqs is parsed from the text of the newloanmonths view, so every path that reaches
			// here must have written a number there; the values feed table_right's fields.
			String strRight = "{\"data\":{\"hbje\":\""+StringUtil.getUnitString2(benjinmoney)+"\",\"hxje\":\""+StringUtil.getUnitString2(lixi)+"\",\"sydkye\":\""+StringUtil.getUnitString2(shengyubenjinmoney)+"\",\"xdkqs\":\""+ (int)Double.parseDouble($("#newloanmonths").val())+"\",\"xsydkqs\":\""+(int)newlastmonths+"\",\"xdkll\":\""+newlilv+"\",\"xyhke\":\""+StringUtil.getUnitString2(newmonthmoney)+"\",\"xyhbj\":\""+StringUtil.getUnitString2(newmonthmoney)+ "\",\"thistimeloanmoney\":\""+StringUtil.getUnitString2(thistimeloanmoney)+"\"}}";
			String bottomstr = "{\"data\":{\"value\":\""+StringUtil.getUnitString2(lixiless)+"\"}}";
			cjrow_left.setData(this, table_left, new ARResponse(str),layout, mTo);
			cjrow_right.setData(this, table_right, new ARResponse(strRight),layout, mTo);
			cjrow_bottom.setData(this, table_bottom, new ARResponse(bottomstr),layout, mTo);
			// Sets unit labels and greyed-out cells on the three result rows, each of which has
			// just been given fresh data.
			setViewBinder();
			cjrow_left.setVisibility(View.VISIBLE);
			cjrow_right.setVisibility(View.VISIBLE);
			cjrow_bottom.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		// Runs after the catch as well, so a failed calculation still closes the dialog.
		dialog.dismiss();
		// Posted to the view queue so the scroll to the bottom runs after the result rows made
		// visible above have been laid out.
		cjrow_top.post(new Runnable() {  
	        @Override  
	        public void run() {  
	        	scrollView.fullScroll(ScrollView.FOCUS_DOWN);  
	        }  
	    }); 
	}
	
	/**
	 * Replaces both responses with fresh ones from BuffetBuz and hides the results. The tqbffs and
	 * tqbjhkydfs visibility that onActivityResult may have set on table_top is left as it was.
	 */
	public void doReset(View v){
		response = BuffetBuz.getSSDKTQHKTopResponse();
		mjResponse = BuffetBuz.getSSDKTQHKTopResponse();
		cjrow_top.refresh(response);
		cjrow_left.setVisibility(View.GONE);
		cjrow_right.setVisibility(View.GONE);
		cjrow_bottom.setVisibility(View.GONE);
		initTop();
	}
	
	/**
	 * Lets the calculation keep its alert-style calls while showing them as short Toasts.
	 */
	public void alert(String s){
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Pass-through helpers so the calculation can call parseFloat on both int and double values;
	 * the int version widens to double.
	 */
	private double parseFloat(double d){
		return d;
	}
	private double parseFloat(int i){
		return parseFloat((double) i);
	}
	
	/**
	 * Truncates toward zero, so parseInt(0.99+x) rounds a positive x up unless its fraction is
	 * below 0.01.
	 */
	private int parseInt(double d){
		return (int)d;
	}
	
	/**
	 * Same annuity formula as the int overload; Java picks this one when the term is a double.
	 */
	private double getMonthMoney(double lilv,double total,double month){
		double lilv_month = (lilv/12);
		return total*lilv_month*Math.pow(1+lilv_month, month)/(Math.pow(1+lilv_month,month)-1);
	}

	/**
	 * Looks up a view by resource name, e.g. "#lixi" becomes "lixi". When the name resolves to no
	 * id it returns MyView(null) instead of throwing.
	 */
	private MyView $(String objid) {
		if (objid.startsWith("#"))
			objid = objid.substring(1);
		int resid = getResources().getIdentifier(objid, "id", this.getPackageName());
		if (resid == 0)
			return new MyView(null);
		return new MyView(findViewById(resid));
		
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores every result code except Constants.resultCodeSucc.
        if (resultCode == Constants.resultCodeSucc) {
        	if(requestCode==Constants.RequestCodeSSFWHK){
        		if(data==null)return;
        		// The list picker returns the same Field it was given, plus the label chosen and
        		// its 0-based index.
        		String name = ((Field)(data.getExtras().getSerializable("field"))).getFieldName();
            	String value=data.getExtras().getString("value");
            	int index=data.getExtras().getInt("index"); 
            	cjrow_top.setValue(name, value);
            	if(name.equals("tqhkfs")){
            		// Index 0 of tqhkfs (code "1") hides the two partial-prepayment fields; any
            		// other choice shows them.
            		if (index==0) {
            			table_top.getField("tqbffs").setCanShow(false);
    					table_top.getField("tqbjhkydfs").setCanShow(false);
					} else {
						table_top.getField("tqbffs").setCanShow(true);
    					table_top.getField("tqbjhkydfs").setCanShow(true);
					}
            	}
				// Stores a 1-based code, e.g. index 1 becomes "2", matching the defaults written
				// by initTop and the values tested in doCaculate.
				mjResponse.update(name, (index+1)+"");
        	}else if (100 == requestCode) {
				Date selectedDate = (Date) data.getExtras().getSerializable(
						"DATE_CHOOSER_SELECTED_DATE");
				if (selectedDate != null) {
					String name = ((Field) (data.getExtras().getSerializable("field"))).getFieldName();
					// Writes the chosen date into the top row formatted as year-month, the same
					// format prepare splits on "-".
					cjrow_top.setValue(name, DateUtil.getStringByFormat(selectedDate,DateUtil.dateFormatYM));
				}
			}
        }
    }
	
	/**
	 * Copies the inputs into the sEdit strings and rejects missing values in a fixed order, so the
	 * first empty field is the one reported. Dates are split on "-" into year and month, e.g.
	 * "2020-03" gives "2020" and "03", which Integer.parseInt reads as 3. Values are only checked
	 * for being empty; non-numeric text fails later when doCaculate parses it.
	 */
	void prepare() throws Exception{
		sEditJE = response.getValue("dkje");
		sEditNX = mjResponse.getValue("dknx");
		sEditFS = mjResponse.getValue("hkfs");
		sEditLX = mjResponse.getValue("dklx");
		String sSCDATE = response.getValue("schksj");
		String sTQDATE = response.getValue("tqhksj");
		sEditTQFS = mjResponse.getValue("tqhkfs");
		sEditTQBF = response.getValue("tqbffs");
		sEditTQBFFS = mjResponse.getValue("tqbjhkydfs");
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
		if (StringUtil.isEmpty(sSCDATE)) {
			throw new Exception("首次还款时间不能为空");
		}
		sEditSCY = sSCDATE.split("-")[0];
		sEditSCM = sSCDATE.split("-")[1];
		
		
		if (StringUtil.isEmpty(sTQDATE)) {
			throw new Exception("提前还款时间不能为空");
		}
		sEditTQY = sTQDATE.split("-")[0];
		sEditTQM = sTQDATE.split("-")[1];
		
		if (StringUtil.isEmpty(sEditTQFS)) {
			
			throw new Exception("提前还款方式不能为空");
		}
		
		// The partial amount and its handling choice are required only when tqhkfs is "2".
		if (sEditTQFS.equals("2")) {
			
			if (StringUtil.isEmpty(sEditTQBF)) {
				throw new Exception("提前部分还款不能为空");
			}
			
			if (StringUtil.isEmpty(sEditTQBFFS)) {
				throw new Exception("提前部分还款约定方式不能为空");
			}
		} 
		
	}
	
	void setViewBinder(){
		// Puts a unit after each value (%, 期 for periods, 元 otherwise) and hides the unit for
		// title and kong rows. It greys out, with a run of ideographic spaces, whichever monthly
		// figure does not apply to hkfs. It returns false in every case.
		cjrow_left.setViewBinder(new ViewBinder() {  
			
            @Override  
            public boolean setViewValue(View view, Object data, int position,String from) {  
            	TextView unit_v=(TextView)view.findViewById(R.id.plan_item_unit);
            	TextView v=(TextView)view.findViewById(R.id.plan_item_detail);
            	if(from.equals("title")||from.equals("kong")){
            		unit_v.setVisibility(View.GONE);
            	}else if(from.equals("dkll")){
            		unit_v.setText("%");
            	}else if(from.equals("dkqs")||from.equals("sydkqs")){
            		unit_v.setText("期");
            	}else{
            		unit_v.setText("元");
            	}
            	
            	if (mjResponse.getValue("hkfs").equals("1")) {
            		if(from.equals("yhbj")){
            			v.setBackgroundColor(Color.parseColor("#EBEBE4"));
            			v.setText("　　　　");
            		}
				}else if (mjResponse.getValue("hkfs").equals("2")) {
					if(from.equals("yhke")){
            			v.setBackgroundColor(Color.parseColor("#EBEBE4"));
            			v.setText("　　　　");
            		}
				}
            	
            	return false;
            }

        });
		
		// A full payoff (tqhkfs "1") greys out the new-schedule fields; otherwise hkfs decides
		// which of xyhke and xyhbj to grey out. The three large amounts get a smaller 12sp text
		// size.
		cjrow_right.setViewBinder(new ViewBinder() {  
			
            @Override  
            public boolean setViewValue(View view, Object data, int position,String from) {  
            	TextView unit_v=(TextView)view.findViewById(R.id.plan_item_unit);
            	TextView v=(TextView)view.findViewById(R.id.plan_item_detail);
            	if(from.equals("title")){
            		unit_v.setVisibility(View.GONE);
            	}else if(from.equals("xdkll")){
            		unit_v.setText("%");
            	}else if(from.equals("xdkqs")||from.equals("xsydkqs")){
            		unit_v.setText("期");
            	}else{
            		unit_v.setText("元");
            	}
            	
            	if (from.equals("thistimeloanmoney")||from.equals("hbje")||from.equals("hxje")) {
            		v.setTextSize(12);
				}
            	
            	if (mjResponse.getValue("tqhkfs").equals("1")) {
            		if(from.equals("sydkye")||from.equals("xsydkqs")||from.equals("xdkll")||from
            				.equals("xyhke")||from.equals("xyhbj")){
            			v.setBackgroundColor(Color.parseColor("#EBEBE4"));
            			v.setText("　　　　");
            		}
				}else if (mjResponse.getValue("hkfs").equals("1")) {//等额本息
					if(from.equals("xyhbj")){
            			v.setBackgroundColor(Color.parseColor("#EBEBE4"));
            			v.setText("　　　　");
            		}
				}else if (mjResponse.getValue("hkfs").equals("2")) {//等额本金
					if(from.equals("xyhke")){
            			v.setBackgroundColor(Color.parseColor("#EBEBE4"));
            			v.setText("　　　　");
            		}
				}
            	return false;
            }  
        });
		
		// Every bottom row gets the 元 (yuan) unit.
		cjrow_bottom.setViewBinder(new ViewBinder() {  
			
            @Override  
            public boolean setViewValue(View view, Object data, int position,String from) {  
            	TextView unit_v=(TextView)view.findViewById(R.id.plan_item_unit);
            	unit_v.setText("元");
            	return false; 
            }
        });
	}

}
