/*
 * Holds one version-update record in seven public string fields that callers read and assign
 * directly, with no checks or defaults; toString prints every field by name.
 */
package com.galdefen.whgjj.versionupdate;

/**
 * @desc 更新实体
 */
public class VersionInfo {
	/**
	 *  远程服务器地址
	 */
	public String filePath;
	/**
	 *  成功
	 */
	public String success;
	/**
	 *  更新说明
	 */
	public String sunmary;
	/**
	 *  最新版本编号
	 */
	public String message;
	/**
	 *  android版本号
	 */
	public String version;
	/**
	 *  ios 版本号
	 */
	public String iosversion;
	/**
	 *  最新版本号
	 */
	public String versionNum;
	
	@Override
	public String toString() {
		// A null field prints as "null"; nothing is trimmed or escaped.
		return "VersionInfo [filePath=" + filePath + ", success=" + success
				+ ", sunmary=" + sunmary + ", message=" + message
				+ ", version=" + version + ", iosversion=" + iosversion
				+ ", versionNum=" + versionNum + "]";
	}

}
