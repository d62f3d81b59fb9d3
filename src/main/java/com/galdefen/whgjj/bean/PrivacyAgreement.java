/*
 * Adds no fields to the base envelope; the static load and clear read and remove the copy
 * FileManager stores for this class.
 */
package com.galdefen.whgjj.bean;

import com.galdefen.whgjj.MyApplication;
import com.galdefen.whgjj.util.FileManager;

public class PrivacyAgreement extends BaseInfo {
	private static final long serialVersionUID = 1528822285217923774L;

	public static PrivacyAgreement load() {
		return FileManager
				.loadData(MyApplication.instance(), PrivacyAgreement.class);
	}

	public static void clear() {
		FileManager.clearData(MyApplication.instance(),
				PrivacyAgreement.class);
	}


}
