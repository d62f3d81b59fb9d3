package com.galdefen.whgjj.listener;

import android.view.View;

/**
 * SimpleAdapter数据绑定器
 */
public interface ViewBinder {
	/**
	 * view：被绑定的view对象 data：与之对应的数据对象 position：view对应的数据位置 rowdata:对象的行记录对象
	 * 返回false，表示使用数据本身显示，如返回true，表示使用用户自己显示
	 */
	boolean setViewValue(View view, Object data, int position, String rowdata);
}
