/*
 * Builds a horizontal row of buttons from an array of labels, with at most one of them selected.
 * InitView resets the selection state and then setAllView creates and styles the buttons; only the
 * first two indexes get left and right on/off drawables. A click on an unselected button restyles
 * it and the one selected before, updates flags and oldp, and calls tabChangeListener. The
 * listener is called without a null check, so set it before the first change.
 */
package com.galdefen.whgjj.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galdefen.whgjj.R;

public class SwitchButton extends LinearLayout {

	// 切换监听器
	public interface TabChangeListener {
		public void onTabChange(int index);
	}

	/**
	 * Returns the live array, so changes made by the caller affect the click handling.
	 */
	public Boolean[] getFlags() {
		return flags;
	}

	/**
	 * At most one entry is true, the selected tab; the array is rebuilt on every InitView.
	 */
	private Boolean flags[];// 标签数组

	/** 宽高均为 WRAP_CONTENT */
	private static LayoutParams WAP_WAP_LAYOUTPARAMS2 = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private TabChangeListener tabChangeListener = null; // 切换监听器
	/**
	 * Index of the selected tab; holds InitView's clickno even when that index is out of range.
	 */
	private int oldp = 0;
	private Context context;

	public SwitchButton(Context context) {
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.context = context;
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.context = context;
	}

	/**
	 * clickno outside 0..txt.length-1 starts with no tab selected.
	 */
	public void InitView(int clickno, String[] txt) {
		// Clears the old buttons so calling InitView again replaces the row instead of adding to
		// it.
		this.removeAllViews();
		oldp = clickno;
		flags = new Boolean[txt.length];
		for (int i = 0; i < txt.length; i++) {
			if (i == clickno) {
				flags[i] = true;
			} else {
				flags[i] = false;
			}
		}
		setAllView(txt);
	}

	/**
	 * Reads flags, so InitView must have run first.
	 */
	public void setAllView(String[] txt) {
		final Button[] btns = new Button[txt.length];

		for (int i = 0; i < txt.length; i++) {

			btns[i] = new Button(context);
			btns[i].setText(txt[i]);
			btns[i].setTextSize(15);
			btns[i].setSingleLine();

			// Only indexes 0 and 1 get styled; any further button keeps the default look.
			if (i == 0) {
				if (flags[i]) {
					btns[i].setBackgroundResource(R.drawable.lefton);
					btns[i].setTextColor(0xFFFFFFFF);
				} else {
					btns[i].setBackgroundResource(R.drawable.leftoff);
					btns[i].setTextColor(0xFF888888);
				}
			} else if (i == 1) {
				if (flags[i]) {
					btns[i].setBackgroundResource(R.drawable.righton);
					btns[i].setTextColor(0xFFFFFFFF);
				} else {
					btns[i].setBackgroundResource(R.drawable.rightoff);
					btns[i].setTextColor(0xFF888888);
				}
			}

			// The same static LayoutParams object is set on every button.
			WAP_WAP_LAYOUTPARAMS2.gravity = Gravity.CENTER;
			btns[i].setLayoutParams(WAP_WAP_LAYOUTPARAMS2);

			addView(btns[i]);

			// 添加监听器
			final int n = i;
			btns[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: with tab 0 selected, clicking tab 1 shows righton and leftoff, sets
					// flags to [false, true] and oldp to 1, and then reports 1; clicking the
					// selected tab does nothing.
					if (!flags[n]) {
						if (oldp != n) {
							if (n == 0) {
								btns[n].setBackgroundResource(R.drawable.lefton);
								btns[n].setTextColor(0xFFFFFFFF);
							} else if (n == 1) {
								btns[n].setBackgroundResource(R.drawable.righton);
								btns[n].setTextColor(0xFFFFFFFF);
							}
							// 将之前选中的按钮恢复为未选中样式
							if (oldp == 0) {
								btns[oldp].setBackgroundResource(R.drawable.leftoff);							
								btns[oldp].setTextColor(0xFF888888);
							} else if (oldp == 1) {
								btns[oldp].setBackgroundResource(R.drawable.rightoff);
								btns[oldp].setTextColor(0xFF888888);
							}
							flags[n] = true;
							// Guards an oldp taken from an out-of-range clickno, such as -1.
							if (oldp >= 0 && oldp < flags.length)
								flags[oldp] = false;
							oldp = n;

							// 通知监听器
							tabChangeListener.onTabChange(n);
						}
					}
				}
			});

		}
	}

	public TabChangeListener getTabChangeListener() {
		return tabChangeListener;
	}

	public void setTabChangeListener(TabChangeListener tabChangeListener) {
		this.tabChangeListener = tabChangeListener;
	}

}
