/*
 * Locale and network fields; Stat fills the locale fields with fixed values.
 */
package com.obvinix.analytics.bean;

public class MiscInfo {
	public int time_zone;
	public String language;
	public String country;
	public String carrier;
	public String access_type;
}
