package com.galdefen.whgjj.listener;

import com.galdefen.whgjj.dic.IField;
import com.galdefen.whgjj.dic.impl.Field;

/**
 * 业务列表监听器
 * 
 */
public interface CJRowListener {
	/**
	 * 打开界面操作
	 * 
	 * @param field
	 * @param obj
	 * @return
	 */
	boolean activityAction(Field field, Object obj);

	/**
	 * 弹出窗口操作
	 * 
	 * @param field
	 * @param obj
	 * @return
	 */
	boolean popupWindowAction(IField field, Object obj);

	/**
	 * 种子动作
	 * 
	 * @param seed
	 * @param field
	 * @param obj
	 * @return
	 */
	boolean seedAction(int seed, Field field, Object obj);

}
