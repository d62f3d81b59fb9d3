/*
 * Update information parsed from the keys versionNum, version, summary and filePath and stored
 * locally through FileManager. BaseMenuActivity compares the stored versionCode with the installed
 * one and clears needNotify when the user chooses to upgrade.
 */
package com.galdefen.whgjj.bean;

import com.galdefen.whgjj.MyApplication;
import com.galdefen.whgjj.util.FileManager;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 版本检测数据
 */
public class VersionCheck extends BaseInfo {
	private static final long serialVersionUID = 6832198621665336395L;
	private int versionCode;
	private String versionName;
	private String versionSummary;
	private String apkPath;
	/**
	 * Starts true for each newly parsed check.
	 */
	private boolean needNotify = true;

	public static VersionCheck load() {
		return FileManager.loadData(MyApplication.instance(),
				VersionCheck.class);
	}

	public static void clear() {
		FileManager.clearData(MyApplication.instance(), VersionCheck.class);
	}

	public boolean isValid() {
		// Any status other than the string "0", including null, counts as valid.
		return !"0".equals(sStatus);
	}

	public boolean isNeedNotify() {
		// Notification is wanted only for a valid check whose flag has not been cleared.
		return isValid() && needNotify;
	}

	public void setNeedNotify(boolean needNotify) {
		this.needNotify = needNotify;
	}

	public int getVersionCode() {
		return versionCode;
	}

	@JsonProperty("versionNum")
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	@JsonProperty("version")
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionSummary() {
		return versionSummary;
	}

	@JsonProperty("summary")
	public void setVersionSummary(String versionSummary) {
		this.versionSummary = versionSummary;
	}

	public String getApkPath() {
		return apkPath;
	}

	@JsonProperty(value = "filePath")
	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

}
