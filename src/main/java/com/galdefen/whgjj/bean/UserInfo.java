/*
 * Holds the account's profile fields as plain strings, filled through public accessors. Static
 * load and clear methods hand the UserInfo class and the application context to FileManager. Both
 * use MyApplication.instance(), so they depend on MyApplication.onCreate having run; before that,
 * the context they pass is null.
 */
package com.galdefen.whgjj.bean;

import com.galdefen.whgjj.MyApplication;
import com.galdefen.whgjj.util.FileManager;

/**
 * 用户信息（登录、注册、账户校验的 data）
 */
public class UserInfo extends BaseInfo {
	private static final long serialVersionUID = 3385637510382146123L;

	String userid;
	String username;
	String mobile;
	String fund;
	String idcard;
	String nickname;
	String city;
	String sex;
	String email;

	/**
	 * Builds no object itself: the returned instance, or its absence, comes wholly from
	 * FileManager.loadData.
	 */
	public static UserInfo load() {
		return FileManager.loadData(MyApplication.instance(), UserInfo.class);
	}

	public static void clear() {
		FileManager.clearData(MyApplication.instance(), UserInfo.class);
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFund() {
		return fund;
	}

	public void setFund(String fund) {
		this.fund = fund;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
