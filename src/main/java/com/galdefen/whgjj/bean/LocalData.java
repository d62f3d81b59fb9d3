/*
 * Base for entities that persist themselves with FileManager through the application instance;
 * save and update make the identical call.
 */
package com.galdefen.whgjj.bean;

import com.galdefen.whgjj.MyApplication;
import com.galdefen.whgjj.util.FileManager;

import java.io.Serializable;

/**
 * 数据实体类基类
 */
public abstract class LocalData implements Serializable {
	private static final long serialVersionUID = -820162908040522850L;

	public void save() {
		FileManager.saveData(MyApplication.instance(), this);
	}
	
	public void update() {
		FileManager.saveData(MyApplication.instance(), this);
	}

}
