/*
 * Shows wheel pickers in a dialog-sized window and returns the chosen moment to the caller as a
 * Date. initParams reads the mode, the start time, the requesting view id and a Field from the
 * intent extras. findViews then uses that mode to show one of two layouts and set up one of three
 * wheel groups, so initParams must run first. Mode 0 picks month, day, hour and quarter-hour and
 * works out the year itself; mode 1 picks year, month and day; mode 2 picks year and month. On
 * select, the matching getDateStyle method turns the wheel positions into the result, and the view
 * id and Field are sent back with it.
 */
package com.galdefen.whgjj.window;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.galdefen.whgjj.Constants;
import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.ArrayWheelAdapter;
import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.customcomponent.OnWheelChangedListener;
import com.galdefen.whgjj.customcomponent.WheelView;
import com.galdefen.whgjj.dic.impl.Field;
import com.galdefen.whgjj.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimePickerActivity extends BaseActivity {
	/**
	 * Values expected in the TIME_PICKER_MODE extra; Bundle.getInt gives 0 for a missing key, so
	 * an absent mode selects month-day-hour-minute.
	 */
	public static final int PICKER_MODE_MDHM = 0;
	public static final int PICKER_MODE_YMD = 1;
	public static final int PICKER_MODE_YM = 2;
	private static final String[] ALL_MONTH = { "01月", "02月", "03月", "04月", "05月",
			"06月", "07月", "08月", "09月", "10月", "11月", "12月" };
	private static final String[] HOURS = { "00", "01", "02", "03", "04", "05",
			"06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16",
			"17", "18", "19", "20", "21", "22", "23" };
	/**
	 * Minutes come only in 15-minute steps, and the index times 15 is the minute, so index 3 is
	 * 45.
	 */
	private static final String[] MINS = { "00", "15", "30", "45" };
	/**
	 * Added going from hour to wheel index and back; at 0 the wheel index equals the hour of day.
	 */
	private static final int HOUR_OFFSET = 0;
	/**
	 * The year wheel holds this many years on each side of a centre year, 11 items in all, and the
	 * chosen year is always kept at centre index YEAR_BOUND.
	 */
	private static final int YEAR_BOUND = 5;

	private int pickerMode;

	private ViewGroup picker1;
	private ViewGroup picker2;
	private Button pickerCancel;
	private Button pickerSelect;
	/**
	 * Start position for every wheel: the caller's time if one was given, else the current time.
	 */
	private Calendar mCurDate = Calendar.getInstance();
	private WheelView yearPicker;
	private WheelView monthPicker;
	private WheelView dayPicker;
	private WheelView hourPicker;
	private WheelView minPicker;

	/**
	 * Stays -1 when there are no extras; only a value above 0 is passed back with the result.
	 */
	private int viewId = -1;
	private Field field;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window takes 90 percent of the display width, e.g. 972 px on a 1080 px display.
		lp.width = (int) (display.getWidth() * 0.9);
		getWindow().setAttributes(lp);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.time_picker);
	}

	@Override
	protected void initParams() {
		Bundle b = getIntent().getExtras();
		Date cur = null;
		if (b != null) {
			pickerMode = b.getInt("TIME_PICKER_MODE");
			cur = (Date) b.getSerializable("TIME_PICKER_INIT_TIME");
			viewId = b.getInt("TIME_PICKER_REQ_VIEW_ID");
			field = (Field) b.getSerializable("field");
		}
		if (cur != null) {
			mCurDate.setTime(cur);
		} else {
			mCurDate.setTimeInMillis(System.currentTimeMillis());
		}

	}

	@Override
	protected void findViews() {
		picker1 = (ViewGroup) findViewById(R.id.time_picker_style1);
		picker2 = (ViewGroup) findViewById(R.id.time_picker_style2);

		pickerCancel = (Button) findViewById(R.id.time_pick_cancel);
		pickerSelect = (Button) findViewById(R.id.time_pick_select);
		// A mode outside 0 to 2 sets up no wheels, and both layouts stay as the XML defines them.
		if (pickerMode == PICKER_MODE_MDHM) {
			picker1.setVisibility(View.VISIBLE);
			picker2.setVisibility(View.GONE);
			initPickerStyle1();
		} else if (PICKER_MODE_YMD == pickerMode) {
			picker1.setVisibility(View.GONE);
			picker2.setVisibility(View.VISIBLE);
			initPickerStyle2();
		} else if(PICKER_MODE_YM==pickerMode){
			picker1.setVisibility(View.GONE);
			picker2.setVisibility(View.VISIBLE);
			initPickerStyle3();
		}

		pickerCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pickerSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTimeSelect();
			}
		});
	}

	/**
	 * For a mode outside 0 to 2 the Date stays null but is still returned with the success code.
	 */
	private void onTimeSelect() {
		Date result = null;
		if (pickerMode == PICKER_MODE_MDHM) {
			result = getDateStyle1();
		} else if (PICKER_MODE_YMD == pickerMode) {
			result = getDateStyle2();
		} else if(PICKER_MODE_YM==pickerMode){
			result = getDateStyle3();
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle(2);
		bundle.putSerializable("DATE_CHOOSER_SELECTED_DATE", result);
		if (viewId > 0) {
			bundle.putInt("TIME_PICKER_REQ_VIEW_ID", viewId);
		}
		if (field != null) {
			bundle.putSerializable("field", field);
		}
		intent.putExtras(bundle);
		setResult(Constants.resultCodeSucc, intent);
		finish();
	}

	// ====================================================================================
	// style 1
	private void initPickerStyle1() {
		monthPicker = (WheelView) findViewById(R.id.picker_month);
		dayPicker = (WheelView) findViewById(R.id.picker_day);

		hourPicker = (WheelView) findViewById(R.id.picker_hour);
		minPicker = (WheelView) findViewById(R.id.picker_min);

		// Month index 0 to 11 matches Calendar.MONTH, so the wheel position is the calendar month
		// itself.
		monthPicker.setAdapter(new ArrayWheelAdapter<String>(ALL_MONTH, 4));
		hourPicker.setAdapter(new ArrayWheelAdapter<String>(HOURS, 2));
		minPicker.setAdapter(new ArrayWheelAdapter<String>(MINS, 2));

		int curMonth = mCurDate.get(Calendar.MONTH);
		monthPicker.setCurrentItem(curMonth);
		dayPicker.setAdapter(new ArrayWheelAdapter<String>(
				getDayArrayStyle1(curMonth), 8));

		// Day labels start at day 1, so the wheel index is the day of month minus one.
		dayPicker.setCurrentItem(mCurDate.get(Calendar.DATE) - 1);
		hourPicker.setCurrentItem(mCurDate.get(Calendar.HOUR_OF_DAY)
				+ HOUR_OFFSET);
		// The division rounds down, so minute 44 gives index 2 and shows 30; the zero check gives
		// the same as the division.
		minPicker
				.setCurrentItem(mCurDate.get(Calendar.MINUTE) == 0 ? 0
						: mCurDate.get(Calendar.MINUTE) / 15);

		monthPicker.setCyclic(true);
		dayPicker.setCyclic(true);
		hourPicker.setCyclic(true);
		minPicker.setCyclic(true);

		// The day list is rebuilt for the new month so its length and weekday labels follow that
		// month. The current day index is kept; the wheel brings it into the new length.
		monthPicker.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				dayPicker.setAdapter(new ArrayWheelAdapter<String>(
						getDayArrayStyle1(newValue), 8));
			}
		});
	}

	/**
	 * Starts from the current moment and overwrites only month, day, hour and minute, so seconds
	 * and milliseconds are those of now.
	 */
	private Date getDateStyle1() {
		int month = monthPicker.getCurrentItem();
		int day = dayPicker.getCurrentItem() + 1;
		int hour = hourPicker.getCurrentItem() + HOUR_OFFSET;
		int min = minPicker.getCurrentItem() * 15;
		Calendar calCalendar = Calendar.getInstance();
		Date now=new Date();
		calCalendar.setTime(now);
		calCalendar.set(Calendar.MONTH, month);
		calCalendar.set(Calendar.DATE, day);
		calCalendar.set(Calendar.HOUR_OF_DAY, hour);
		calCalendar.set(Calendar.MINUTE, min);
		
		if(!calCalendar.getTime().after(now)){ //选择的时间小于当前时间，则推算为下一年的日期
			// E.g. the current month and day with an hour that has already passed lands on that
			// day next year.
			calCalendar.add(Calendar.YEAR, 1);
		}
		return calCalendar.getTime();
	}

	/**
	 * Builds the day labels as day number plus weekday for the given month, in the year
	 * getDateStyle1 would likely infer. If this month's "tomorrow" is not after now, next year's
	 * month is used instead; in the current month, a day before today takes next year's weekday.
	 * The weekdays therefore match the rolled-forward date.
	 */
	private String[] getDayArrayStyle1(int month) {
		SimpleDateFormat day_format = new SimpleDateFormat("dd日 ");
		Calendar calCalendar = Calendar.getInstance();
		Date now=new Date();
		calCalendar.setTime(now);
		calCalendar.set(Calendar.MONTH, month);
		calCalendar.add(Calendar.DATE, 1);
		if(!calCalendar.getTime().after(now)){  //该月中今日的次日不晚于当前时间，则向后滚一年
			calCalendar.set(calCalendar.get(Calendar.YEAR)+1, month, 1);
		}
		// Whichever branch ran, the calendar is pinned to the 1st of the chosen month, this year
		// or next, so the loop starts on day one.
		calCalendar.set(Calendar.MONTH, month);
		calCalendar.set(Calendar.DATE, 1);
		// The length comes from that exact year, so February gives 29 labels in a leap year and 28
		// otherwise.
		int day_num = calCalendar.getActualMaximum(Calendar.DATE);
		String[] dayArray = new String[day_num];
		for (int iCnt = 0; iCnt < day_num; iCnt++) {
			// The year bump for the weekday is made on a copy so the running calendar keeps
			// counting days in the labelled month.
			Calendar picked = (Calendar) calCalendar.clone();
			if (picked.getTime().before(now)) {
				picked.add(Calendar.YEAR, 1);
			}
			int week = picked.get(Calendar.DAY_OF_WEEK);
			// The dd part comes from the running calendar; only the weekday comes from the
			// possibly bumped copy.
			dayArray[iCnt] = day_format.format(calCalendar.getTime())
					+ DateUtil.num2week(week);
			calCalendar.add(Calendar.DATE, 1);
		}
		return dayArray;
	}

	// ====================================================================================
	// style 2
	private void initPickerStyle2() {
		yearPicker = (WheelView) findViewById(R.id.picker2_year);
		monthPicker = (WheelView) findViewById(R.id.picker2_month);
		dayPicker = (WheelView) findViewById(R.id.picker2_day);

		int curYear = mCurDate.get(Calendar.YEAR);
		int curMonth = mCurDate.get(Calendar.MONTH);
		int curDay = mCurDate.get(Calendar.DAY_OF_MONTH);

		// The year wheel is centred on the start year, and setting index YEAR_BOUND below selects
		// that year.
		yearPicker.setAdapter(new ArrayWheelAdapter<String>(getYearArrayStyle2(curYear), 6));
		monthPicker.setAdapter(new ArrayWheelAdapter<String>(ALL_MONTH, 4));
		dayPicker.setAdapter(new ArrayWheelAdapter<String>(
				getDayArrayStyle2(curYear, curMonth), 4));

		yearPicker.setCurrentItem(YEAR_BOUND);
		monthPicker.setCurrentItem(curMonth);
		dayPicker.setCurrentItem(curDay - 1);

		monthPicker.setCyclic(true);
		dayPicker.setCyclic(true);
		
		// Recentres the year wheel so the picked year is always at index YEAR_BOUND, where
		// getDateStyle2 and the month listener read it. E.g. with centre Y and item 7 picked, the
		// list is rebuilt from Y-3 to Y+7 with Y+2 at index 5.
		yearPicker.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The first four characters are the year digits before 年.
				int year=Integer.valueOf(wheel.getAdapter().getItem(newValue).substring(0, 4));
				int month=monthPicker.getCurrentItem();
				yearPicker.setAdapter(new ArrayWheelAdapter<String>(getYearArrayStyle2(year), 8));
				yearPicker.setCurrentItem(YEAR_BOUND);
				String[] dayArray=getDayArrayStyle2(year,month);
				// A day index past the new month's length moves to the last day, e.g. index 28
				// (the 29th) in a non-leap February becomes 27.
				if(dayArray.length<=dayPicker.getCurrentItem()){
					dayPicker.setCurrentItem(dayArray.length-1);
				}
				dayPicker.setAdapter(new ArrayWheelAdapter<String>(dayArray,4));
			}
		});

		monthPicker.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The year is read at the centre, since the year listener keeps the chosen year
				// there.
				int year=Integer.valueOf(yearPicker.getAdapter().getItem(YEAR_BOUND).substring(0, 4));
				int month=monthPicker.getCurrentItem();
				String[] dayArray=getDayArrayStyle2(year,month);
				if(dayArray.length<=dayPicker.getCurrentItem()){
					dayPicker.setCurrentItem(dayArray.length-1);
				}
				dayPicker.setAdapter(new ArrayWheelAdapter<String>(dayArray,4));
			}
		});
	}

	/**
	 * Only year, month and day are set, so the time of day in the result is that of now.
	 */
	private Date getDateStyle2() {
		int year = Integer.valueOf(yearPicker.getAdapter()
				.getItem(YEAR_BOUND).substring(0, 4));
		int month = monthPicker.getCurrentItem();
		int day = dayPicker.getCurrentItem() + 1;
		Calendar calCalendar = Calendar.getInstance();
		calCalendar.set(Calendar.YEAR, year);
		calCalendar.set(Calendar.MONTH, month);
		calCalendar.set(Calendar.DAY_OF_MONTH, day);
		return calCalendar.getTime();
	}

	/**
	 * Builds the 11 labels around a centre year, e.g. Y gives Y-5年 to Y+5年 with Y at index 5.
	 */
	private String[] getYearArrayStyle2(int year) {
		String[] years = new String[YEAR_BOUND*2 + 1];
		for (int iCnt = 0; iCnt < YEAR_BOUND*2+1; iCnt++) {
			years[iCnt] = (year - YEAR_BOUND + iCnt) + "年";
		}
		return years;
	}
	
	private String[] getDayArrayStyle2(int year,int month) {
		Calendar calCalendar = Calendar.getInstance();
		// The day is set to 1 before year and month, so a current day beyond the target month's
		// length cannot roll into the next month and change the count.
		calCalendar.set(Calendar.DATE, 1);
		calCalendar.set(Calendar.YEAR, year);
		calCalendar.set(Calendar.MONTH, month);
		int day_num = calCalendar.getActualMaximum(Calendar.DATE);
		String[] dayArray = new String[day_num];
		for (int iCnt = 0; iCnt < day_num; iCnt++) {
			// Labels are zero-padded, 01日 up to the month's last day.
			dayArray[iCnt] = String.format("%02d日", iCnt+1);
		}
		return dayArray;
	}
	// ====================================================================================
	// style3
	private void initPickerStyle3() {
		yearPicker = (WheelView) findViewById(R.id.picker2_year);
		monthPicker = (WheelView) findViewById(R.id.picker2_month);
		dayPicker = (WheelView) findViewById(R.id.picker2_day);

		int curYear = mCurDate.get(Calendar.YEAR);
		int curMonth = mCurDate.get(Calendar.MONTH);

		yearPicker.setAdapter(new ArrayWheelAdapter<String>(getYearArrayStyle2(curYear), 6));
		monthPicker.setAdapter(new ArrayWheelAdapter<String>(ALL_MONTH, 4));
		dayPicker.setVisibility(View.GONE);

		yearPicker.setCurrentItem(YEAR_BOUND);
		monthPicker.setCurrentItem(curMonth);

		monthPicker.setCyclic(true);
		yearPicker.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year=Integer.valueOf(wheel.getAdapter().getItem(newValue).substring(0, 4));
				yearPicker.setAdapter(new ArrayWheelAdapter<String>(getYearArrayStyle2(year), 8));
				yearPicker.setCurrentItem(YEAR_BOUND);
			}
		});
	}

	/**
	 * Returns the 1st of the chosen month at the current time of day.
	 */
	private Date getDateStyle3() {
		int year = Integer.valueOf(yearPicker.getAdapter()
				.getItem(YEAR_BOUND).substring(0, 4));
		int month = monthPicker.getCurrentItem();
		Calendar calCalendar = Calendar.getInstance();
		// The day is set to the 1st first, so a day beyond the chosen month's length (today the
		// 31st, February picked) can't roll the date into the next month.
		calCalendar.set(Calendar.DATE, 1);
		calCalendar.set(Calendar.YEAR, year);
		calCalendar.set(Calendar.MONTH, month);
		return calCalendar.getTime();
	}
}
