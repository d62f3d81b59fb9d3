/*
 * Application fields that Stat fills and Gson writes under "app_info:AppInfo".
 */
package com.obvinix.analytics.bean;

public class AppInfo {
	public String version;
	public String package_name;
	public String sdk_type;
	public String channel;
}
