/*
 * Refreshes cached data after login on the IntentService worker thread: system settings, the
 * reservation branch list and the user's consultation list. Settings and the newly answered count
 * are stored in the wuhanfund preferences, and the lists are stored through their own save
 * methods. The consultation step also counts newly answered consultations and broadcasts an update
 * action. The login action is broadcast after all three steps.
 */
package com.galdefen.whgjj.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.galdefen.whgjj.bean.ReservationBranchList;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.bean.ZxlyBean;
import com.galdefen.whgjj.bean.ZxlyList;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.http.ReservationManager;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginService extends IntentService {

	private UserInfo mUserInfo;
	
	private Context ctx;
	
	public LoginService() {
		super("LoginService");
	}

	public void onCreate() {
		ctx=this;
		super.onCreate();
	}
	@Override
	public void onStart(Intent intent, int startId) {
	      // Loaded before super.onStart queues the intent, so onHandleIntent sees the current user
	      // when it calls getUsername.
	      mUserInfo = UserInfo.load();	      
		super.onStart(intent, startId);
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		// 配置信息
		CCLog.e("ccqx","LoginService  doTask 0" );
		// 系统配置信息
		updateSettings();
		CCLog.e("ccqx","LoginService  doTask 1" );
		// 预约支行列表
		updateReservationBranchList();
		//业务列表 
		CCLog.e("ccqx","LoginService  doTask 2" );
		updateConsultList(mUserInfo.getUsername());
		sendBroadcast(new Intent("com.galdefen.whgjj.login"));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent it, int flags, int startId) {
		return super.onStartCommand(it, flags, startId);
	}
	@Override
	public void onRebind(Intent intent) {
	}
	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}
	/**
	 * 更新预约服务支行列表
	 */
	private void updateReservationBranchList() {
		ReservationBranchList dataList  = ReservationBranchList.load();
			dataList = ReservationManager.getReservationBranchList();
			// A null result leaves the previously saved branch list untouched.
			if (dataList != null) {
				dataList.save();
			}
	}

	/**
	 * 更新业务列表（信息咨询）
	 */
	private void updateConsultList(String mobile) {
		ZxlyList bussiness = ZxlyList.load();
		if (bussiness == null) {
			bussiness = new ZxlyList();
		}
		ZxlyList newBussiness = MainManager.listConsultBusiness(mobile);
		// Nothing is saved or broadcast unless a non-null list comes back and StringUtil.isSucc
		// accepts it.
		if (newBussiness != null && StringUtil.isSucc(newBussiness)) {
			List<ZxlyBean> oldZxlybeans = null;
			List<ZxlyBean> temp = bussiness.getBeans();
			if (temp == null) {
				oldZxlybeans = new ArrayList<ZxlyBean>();
			} else {
				oldZxlybeans = temp;
			}

			if (newBussiness instanceof ZxlyList) {
				List<ZxlyBean> newZxBeanlist = newBussiness.getBeans();
				// 统计新增回复的咨询条数
				int count = 0;
				if (oldZxlybeans != null) {
					// Counts stored consultations whose reply was empty while the fresh copy with
					// the same id has one; e.g. stored id 7 with an empty reply and fresh id 7
					// with reply ok gives count 1. Duplicate ids in the fresh list are each
					// counted.
					for (ZxlyBean beanold : oldZxlybeans) {
						if (newZxBeanlist != null) {
							for (ZxlyBean beannew : newZxBeanlist) {
								if (beannew.getId().equals(beanold.getId())) {
									String oreply = beanold.getReply();
									String newply = beannew.getReply();
									if (TextUtils.isEmpty(oreply)
											&& !TextUtils.isEmpty(newply)) {
										count++;
									}
								}
							}
						}
					}
				}
				// The fresh list replaces the stored one only after the comparison, because the
				// comparison needs the old replies.
				newBussiness.save();
				if (count >= 0) {
					SharedPreferences sp = getSharedPreferences("wuhanfund",
							MODE_PRIVATE);
					SharedPreferences.Editor ed = sp.edit();
					// The count is stored even when zero, so newrecount always reflects the latest
					// successful refresh.
					ed.putInt("newrecount", count);
					ed.commit();
					sendBroadcast(new Intent("com.galdefen.whgjj.update"));
				}
			}
		}
	}
	
	/**
	 * 获取系统配置信息
	 * 
	 */
	private void updateSettings() {
		JSONObject jsObj = MainManager.getSetting();
		// A missing success key defaults to 0 and counts as failure, leaving the saved settings
		// unchanged.
		if (jsObj != null && !jsObj.optString("success", "0").equals("0")) {
			SharedPreferences sp =getSharedPreferences("wuhanfund",MODE_PRIVATE);
			// Only an object-valued data field is written; any other value leaves the saved
			// settings as they were.
			if (jsObj.opt("data") instanceof JSONObject) {
				SharedPreferences.Editor ed = sp.edit();
				JSONObject joData = jsObj.optJSONObject("data");
				if (joData != null) {
					ed.putString("settings",jsObj.optJSONObject("data").toString());
				} else {
					ed.putString("settings", new JSONObject().toString());
				}
				ed.commit();
			}
		}
	}
}
