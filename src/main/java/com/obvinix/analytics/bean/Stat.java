package com.obvinix.analytics.bean;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;

import com.google.gson.annotations.SerializedName;
import com.obvinix.analytics.MobclickAgent;

public class Stat {

	@SerializedName("app_info:AppInfo")
	public AppInfo app_info;
	@SerializedName("device_info:DeviceInfo")
	public DeviceInfo device_info;
	@SerializedName("misc_info:MiscInfo")
	public MiscInfo misc_info;
	@SerializedName("exception")
	public String exception;
	@SerializedName	("session")
	public Session session;
	
	public Stat(Context context){

		int W = 0;
		int H = 0;
		// Screen size is read only from an Activity; any other context leaves width and height at
		// 0.
		if(context instanceof Activity){
			Activity activity = (Activity)context;
			Display mDisplay = activity.getWindowManager().getDefaultDisplay();
			W = mDisplay.getWidth();
			H = mDisplay.getHeight();
		}
		
		ConnectivityManager cm=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo() returns null when offline; the access type is then "".
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// For example, "WIFI" or "MOBILE" when a network is active.
		String network = ni == null ? "" : ni.getTypeName();

		// Stays "" if the package lookup throws NameNotFoundException.
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
			versionName = packageInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		this.app_info 		= new  AppInfo();
		this.device_info 	= new  DeviceInfo();
		this.misc_info 		= new  MiscInfo();
		
		this.app_info.version     = versionName;
		this.app_info.package_name  = context.getApplicationContext().getPackageName();
		this.app_info.sdk_type   = "ANDROID";
		this.app_info.channel   = "Umeng";
		
		// Can be null when every identifier source fails or throws inside getDEVID.
		this.device_info.device_id   = MobclickAgent.getDEVID(context);
		this.device_info.idmd5 = "";
		this.device_info.mac_address   = MobclickAgent.getMAC(context);
		this.device_info.model = android.os.Build.MODEL;
		this.device_info.cpu   = android.os.Build.CPU_ABI;
		this.device_info.os    = "Android";
		this.device_info.os_version =android.os.Build.VERSION.RELEASE;
		this.device_info.resolution.height = H;
		this.device_info.resolution.width = W;
		this.device_info.device_board = android.os.Build.BOARD;
		this.device_info.device_brand = android.os.Build.BRAND;
		this.device_info.device_manutime = "";
		this.device_info.device_manufacturer = android.os.Build.MANUFACTURER;
		this.device_info.device_manuid = android.os.Build.DISPLAY;
		this.device_info.device_name = android.os.Build.DEVICE;
	
		// Time zone 8, language ZH and country CN are fixed values, whatever the device's locale.
		this.misc_info.time_zone = 8;
		this.misc_info.language = "ZH";
		this.misc_info.country = "CN";
		this.misc_info.carrier = "";
		this.misc_info.access_type = network;
		
		this.exception = "";
	}
}
