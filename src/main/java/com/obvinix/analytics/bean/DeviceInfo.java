package com.obvinix.analytics.bean;

/**
 * Device fields that Stat fills from Build constants and the two identifier lookups in
 * MobclickAgent.
 */
public class DeviceInfo {
	public String device_id;
	public String idmd5;
	public String device_name;
	public String device_manufacturer;
	public String model;
	public String cpu;
	public String os;
	public String os_version;
	public String mac_address;
	public Resolution resolution;
	public String device_board;
	public String device_brand;
	public String device_manutime;
	public String device_manuid;
	
	/**
	 * Resolution is created here so that Stat can set its height and width without a null check.
	 */
	public DeviceInfo(){
		this.resolution = new Resolution();
	}
}
