/*
 * Hosts a reservation wizard in one container and swaps fragments by step: 0 picks a business
 * type, 1 an address, 2 a date and time, 3 shows the form and 4 the reservation detail, while 5
 * closes the screen. callbackFun1 receives a Bundle with an optional step and that step's values,
 * stores them in the fields, and calls switchFragment to show the next step. At step 4 it first
 * submits through ReservationTask, and on success it shows the detail with the returned number.
 * Launching with step 4 and a "bean" extra fills the fields from an existing reservation.
 */
package com.galdefen.whgjj.window;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.ReservationBean;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.http.ReservationManager;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.window.fragment.ReservationAddressFragment;
import com.galdefen.whgjj.window.fragment.ReservationDateFragment;
import com.galdefen.whgjj.window.fragment.ReservationDetailFragment;
import com.galdefen.whgjj.window.fragment.ReservationFormFragment;
import com.galdefen.whgjj.window.fragment.ReservationTypeFragment;

import java.util.ArrayList;
import java.util.List;

public class ReservationHostActivity extends BaseActivity {

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private ReservationTypeFragment typeFragment;
	private ReservationAddressFragment addressFragment;
	private ReservationDateFragment dateFragment;
	private ReservationFormFragment formFragment;
	private ReservationDetailFragment detailFragment;
	/**
	 * Current step from 0 to 5; it is set from the intent, by switchFragment, and by callbackFun1
	 * from the "step" key.
	 */
	private int iStep;
	String sNumber;
	String sRemark;
	String sDate;
	String sType;
	String sBranchID;
	String sBranchName;
	UserInfo userInfo;
	List<String> listFile = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
		// Shows the fragment for the starting step; without a "step" extra this is type selection.
		switchFragment(iStep);
	}

	@Override
	protected void initParams(){
		iStep = getIntent().getIntExtra("step", 0);
		userInfo = UserInfo.load();
		if (userInfo == null) {
			// An empty fallback user keeps the later getUsername and getUserid calls working when
			// nothing is stored.
			userInfo = new UserInfo();
		}
		// Precondition: an intent with step 4 must carry a ReservationBean under "bean".
		if(iStep == 4){
			ReservationBean bean = (ReservationBean) getIntent().getSerializableExtra("bean");
			sBranchID = bean.getBranch_id();
			sBranchName = bean.getTbName();
			sType = bean.getType();
			sRemark = bean.getsMessage();
			sDate = bean.getRdate();
			sNumber = bean.getRtoken();
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_reservation_host_layout);
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void updateActivity() {

	}

	/**
	 * Each step reuses its cached fragment and creates it only on first use.
	 */
	void switchFragment(int id){
		iStep = id;

		/** 选择业务类型 */
		if(id==0){
			if(typeFragment==null){
				typeFragment = ReservationTypeFragment.newInstance();
			}
			fragmentTransaction = fragmentManager.beginTransaction();
			// The arguments are enter, exit, pop-enter and pop-exit, so push_left_in plays on
			// entry and push_left_out when the step is popped.
			fragmentTransaction.setCustomAnimations(R.anim.push_left_in, 0, 0, R.anim.push_left_out);
			// Step 0 is not added to the back stack, so Back from step 1 returns here, and Back on
			// step 0 leaves the activity.
			fragmentTransaction.replace(R.id.details, typeFragment);			
			fragmentTransaction.commit();
		}
		/** 选择办理地址 */
		else if(id==1){

			if(addressFragment==null){
				addressFragment = ReservationAddressFragment.newInstance();
			}
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.push_left_in, 0, 0, R.anim.push_left_out);
			fragmentTransaction.replace(R.id.details, addressFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
		/** 选择办理日期时间 */
		else if(id==2){

			if(dateFragment==null){
				dateFragment = new ReservationDateFragment();
			}

			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.push_left_in, 0, 0, R.anim.push_left_out);
			fragmentTransaction.replace(R.id.details, dateFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
		/** 选择信息提交 */
		else if(id==3){

			if(formFragment==null){
				formFragment = ReservationFormFragment.newInstance(userInfo.getUsername(),
						sDate, sBranchName, sType);
			}else{
				// Refreshes an existing form with the current choices, so changing an earlier step
				// updates what it shows.
				formFragment.setARResponse(userInfo.getUsername(), sDate, sBranchName, sType);
			}
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.push_left_in, 0, 0, R.anim.push_left_out);
			fragmentTransaction.replace(R.id.details, formFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
		/** 选择预约详情 */       
		else if(id==4){

			if(detailFragment==null){
				detailFragment = ReservationDetailFragment.newInstance(userInfo.getUsername(), 
						sDate, sBranchName, sType, sNumber);
			}else{
				detailFragment.setARResponse(userInfo.getUsername(), 
						sDate, sBranchName, sType, sNumber);
			}
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.push_left_in, 0, 0, R.anim.push_left_out);
			fragmentTransaction.replace(R.id.details, detailFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
		/** 关闭 */     
		else if(id==5){
			finish();
		}
	}

	void doSumbit(){

	}

	@Override
	public void callbackFun1(Bundle arg){

		// Without "step", iStep keeps its value and the switch acts on the current step; for
		// example, step=2 with add_id and add_name stores the branch and opens the date step.
		if(arg.containsKey("step")){
			iStep= arg.getInt("step");
		}
		switch (iStep) {
		case 1:
			sType = arg.getString("type");

			switchFragment(iStep);
			break;
		case 2:
			sBranchID = arg.getString("add_id");
			sBranchName = arg.getString("add_name");
			switchFragment(iStep);
			break;
		case 3:
			sDate = arg.getString("date");
			sRemark = arg.getString("remark");
			switchFragment(iStep);			
			break;
		// Step 4 submits first; the detail is shown from onPostExecute, where iStep is still 4.
		case 4:
			CCLog.e("ccqx", "sRemark"+sRemark);
			CCLog.e("ccqx", "sDate"+sDate);
			CCLog.e("ccqx", "sType"+sType);
			CCLog.e("ccqx", "sBranchID"+sBranchID);
			new ReservationTask().execute();
			break;
		case 5:
			switchFragment(iStep);			
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Once the detail is visible, Back closes the whole wizard instead of returning to the
		// form.
		if((detailFragment!= null)&&detailFragment.isVisible()){
			finish();
			return;
		}
		super.onBackPressed();
	}

	private class ReservationTask extends AsyncTask<Void, Void, BaseInfo> {

		@Override
		protected void onPreExecute() {

			popLoadingDialog("", "请稍后");
		}

		@Override
		public BaseInfo doInBackground(Void... params) {

			return ReservationManager.doReservation(userInfo.getUserid(), userInfo.getUsername(), 
					sBranchID, sBranchName, sDate, sType, sRemark);
		}

		@Override
		public void onPostExecute(BaseInfo result) {


			if(StringUtil.isSucc(result)){
				showToast(result.getsMessage());
				// On success the response's data holds the reservation number that the detail
				// fragment displays.
				sNumber = result.getsData();
				switchFragment(iStep);
				//更新预约红点
				 SharedPreferences settings = getSharedPreferences("wuhanfund", MODE_PRIVATE);
				 // Increments the stored counter in the "wuhanfund" preferences and then sends the
				 // com.galdefen.whgjj.update broadcast.
				 int newreservecount = settings.getInt("newreservecount", 0);
				 SharedPreferences.Editor editor = settings.edit();
				 newreservecount++;
				 editor.putInt("newreservecount", newreservecount);
				 editor.commit();
				 sendBroadcast(new Intent("com.galdefen.whgjj.update"));
			}else if(result!=null){
				showToast(result.getsMessage());
			}else{
				showToast("预约失败");
			}
			// The loading dialog closes for every outcome, after any fragment switch.
			dismissLoadingDialog();
		}
	}
}
