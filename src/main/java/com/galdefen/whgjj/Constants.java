/*
 * Gathers the app's shared constants: server addresses, broadcast action names, SharedPreferences
 * file names, and the request and result codes passed between screens.
 */
package com.galdefen.whgjj;

/**
 * @ClassName: Constants
 * @Description: 常量类
 */
public class Constants {
	/**
	 * Not final, so any code can reassign this endpoint at runtime, and every reader sees the
	 * latest value through this one static.
	 */
	public static String SERVERURL="https://www.fundportal.example/app//mservice?ac=";
	
	
	/**
	 * Mutable, process-wide value that starts empty and is shared by every class that reads
	 * Constants.SESSIONID.
	 */
	public static String SESSIONID = "";

	public final static String BASE_URL1 = "https://www.fundportal.example";
	public final static String BASE_URL_HTTP1= "https://www.fundportal.example/app";
	public final static String BASE_URL = "https://www.fundportal.example";
	public final static String BASE_URL_HTTP= "https://www.fundportal.example/app/";
	public final static String UPDATE_BROADCAST = "com.galdefen.whgjj.update";
	//用户登录flag
	public final static String USER_LOGIN = "com.galdefen.whgjj.login";
	//用户登出flag
	public final static String USER_LOGOUT = "com.galdefen.whgjj.logout";
	
	
	
	
	public final static String RESPONSE_ERROR_CODE = "0";
	/**
	 * SharedPreferences文件名
	 */
	public static final String SP_NAME = "wuhanfund";
	/**
	 * 推送的SharedPreferences文件名
	 */
	public static final String SP_PUSH = "push";
	/**
	 * 存储用户设置的SharedPreferences文件名
	 */
	public static final String SP_SETTINGS = "settings";
	/**
	 * 存储用户 网络设置的SharedPreferences文件名
	 */
	public static final String SP_WIFI = "wifi";
	
	/**
	 * 消息数
	 */
	public static final String SP_RE_COUNT = "newrecount";
	/**
	 * 预约数
	 */
	public static final String SP_RES_COUNT = "newreservecount";
	/**
	 *	 历史
	 */
	public static final String SP_SEARCH_HISTORY = "history";
	
	/**
	 * 存储应用首次登录的SP文件名
	 */
	public static final String SP_IS_FIRST_IN = "isfirstin";
	
	
	/**
	 * Request codes 101 and 102 must stay distinct so a screen receiving a result can tell which
	 * launch it answers.
	 */
	public static final int RequestCodeSSFWHK = 101;
	
	public static final int RequestCodeKDED = 102;
	
	public static final int resultCodeSucc = 100;
	
}
