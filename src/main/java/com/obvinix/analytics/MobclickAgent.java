/*
 * Tracks app sessions as a Gson-serialised SessionsStat kept under one key in the default
 * SharedPreferences. When the launcher activity is resumed, onResume starts a new session: it
 * loads the stored list, prunes it, appends the session and saves it. Every resume stamps
 * LASTSTARTTIME. onPause then adds a Page, timed from that stamp, to the newest session and
 * updates the session's end time and duration. Each activity must call onResume before onPause,
 * because the two share this static timing state.
 */
package com.obvinix.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvinix.analytics.bean.Page;
import com.obvinix.analytics.bean.Session;
import com.obvinix.analytics.bean.SessionsStat;

import java.util.Locale;
import java.util.UUID;

public class MobclickAgent {
	
	/**
	 * When true, onPause logs the full sessions JSON under the package name as the tag.
	 */
	static boolean DEBUG = false;
	
	static long LASTSTARTTIME = 0 ;
	static long LASTENDTIME   = 0;
	static String SESSIONID = "";
	
	static final String SP_SESSIONS = "SP_SESSIONS";
	static final String SP_ERROR = "SP_ERROR";
	
	public static void setDebugMode(boolean debug) {
		DEBUG = debug;
	}
	
	public static void onResume(Context context) {
		// The context must be an Activity; any other Context throws ClassCastException here.
		Activity activity =(Activity) context;
        Intent intent = activity.getIntent();
        // Only a MAIN/LAUNCHER intent starts a new session; other activities just reset the page
        // start time below.
        if ( "android.intent.action.MAIN".equals(intent.getAction())
                && intent.hasCategory("android.intent.category.LAUNCHER")){
			SESSIONID = getUUID();
	        Session session = new Session(SESSIONID);
	        
	        String sessionsJson = getSP_Sessions(context);
	        Gson gson = new GsonBuilder().create();
	        SessionsStat ss;
	        if (TextUtils.isEmpty(sessionsJson)) {
	        	ss = new SessionsStat();
			} else {
				ss = gson.fromJson(sessionsJson, SessionsStat.class);
			}
	        
	        // Drop synced sessions and mark unsynced ones as pending
	        for(int i = ss.sessions.size();i>0;i--){
	    		// Walks backward so that removing index i-1 shifts only entries already visited;
	    		// for example, sync values [1,0,-1] become [-1,-1], and a -1 entry is kept as it
	    		// is.
	    		if(ss.sessions.get(i-1).sync == 1){
	    			ss.sessions.remove(i-1);
	    			continue;
	    		}
	    		if(ss.sessions.get(i-1).sync == 0){
	    			ss.sessions.get(i-1).sync = -1;
	    		}
	    	}
	        
	        // The new session goes last, which is the entry onPause later updates.
	        ss.sessions.add(session);
	        setSP_Sessions(context, gson.toJson(ss));
	        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {		
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
				}
			});
	        CrashHandler.getInstance().init(context.getApplicationContext());
        }
        
		// Set on every resume, so each page's duration counts from its own most recent onResume.
		LASTSTARTTIME = System.currentTimeMillis();
	}
	
	/**
	 * Records nothing until onResume has stored a session (empty prefs yield a null SessionsStat).
	 */
	public static void onPause(Context context) {
		long now = System.currentTimeMillis();
		String sessionsJson = getSP_Sessions(context);
        Gson gson = new GsonBuilder().create();
        SessionsStat ss = gson.fromJson(sessionsJson, SessionsStat.class);
        if (ss == null || ss.sessions.isEmpty())
        	return;
        
		Page page = new Page();
		page.page_name = context.getClass().getName();				
		// For example, a resume at 1000 ms and a pause at 4500 ms give a duration of 3500 ms.
		page.duration = now - LASTSTARTTIME;		
		
		ss.sessions.get(ss.sessions.size()-1).pages.add(page);
		ss.sessions.get(ss.sessions.size()-1).end_time = now;
		// Session length is measured from start_time, which the Session constructor stamped when
		// onResume created it.
		ss.sessions.get(ss.sessions.size()-1).duration = 
									now - ss.sessions.get(ss.sessions.size()-1).start_time;		
		setSP_Sessions(context, gson.toJson(ss));
        LASTENDTIME = now;
        
        if(DEBUG){
        	Log.i(context.getPackageName(), gson.toJson(ss));
        }
	}
	
	public static String getSP_Sessions(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString(SP_SESSIONS, "");
	}
	
	/**
	 * commit() writes to storage synchronously before returning, so the next read sees the value.
	 */
	public static synchronized void setSP_Sessions(Context context,String value){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SP_SESSIONS, value);
		editor.commit();
	}
	
	public static String getSP(Context context,String key){
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}
	
	public static void setSP(Context context,String key,String value){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	
	public static String getUUID(){
	    UUID uuid =  UUID.randomUUID();
	    // The 36-character UUID text with four hyphens becomes 32 lowercase hex characters.
	    return uuid.toString().toLowerCase(Locale.CHINA).replaceAll("-", "");
    }
	
	/**
	 * Tries the telephony device ID first, then the Wi-Fi MAC, then ANDROID_ID, and uses the first
	 * that is non-empty. Any exception, such as a missing service or permission, makes the result
	 * null.
	 */
	public static String getDEVID(Context context) {
		String devID = null;
		try {
			TelephonyManager telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			devID = telManager.getDeviceId();

			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifiManager.getConnectionInfo().getMacAddress();
			if (TextUtils.isEmpty(devID)) {
				devID = mac;
			}
			if (TextUtils.isEmpty(devID)) {
				devID = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
		} catch (Exception e) {
			e.printStackTrace();
			devID = null;
		}

		return devID;
	}
	
	/**
	 * Returns null if the Wi-Fi service or connection info throws.
	 */
	public static String getMAC(Context context) {
		String mac = null;
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			mac = wifiManager.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}
}
