/*
 * DatePicker that converts its year, month and day to and from java.util.Date through Calendar, in
 * the default time zone.
 */
package com.galdefen.whgjj.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 预约日期选择控件；未选择时为今天
 */
public class MyDateWidget extends DatePicker {

	public MyDateWidget(Context context) {
		super(context);
		setSelected(new Date());
	}

	public MyDateWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSelected(new Date());
	}

	/** null 保持当前选择 */
	public void setSelected(Date date) {
		if (date == null)
			return;
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar and DatePicker both count months from 0, so the month passes through unchanged.
		updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
	}

	public Date getSelected() {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the time fields, so the result is the selected day at 00:00:00.000.
		c.clear();
		c.set(getYear(), getMonth(), getDayOfMonth());
		return c.getTime();
	}
}
