// Stand-in for the SlidingMenu library's SlidingFragmentActivity (the library is not served to this
// build). Only the members the app calls, written from its callers: the activity's content goes
// above, setBehindContentView puts the left menu behind it, and findViewById also finds menu views.
// Nothing is put into the window before the activity's own setContentView, so a subclass may still
// call requestWindowFeature after super.onCreate.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;
	private boolean mSlidingActionBar = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/**
	 * Leaving this uncalled gives no error here, while the library's onPostCreate throws
	 * IllegalStateException when it was not called in onCreate.
	 */
	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(layoutResID);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
		if (mSlidingMenu.getParent() == null)
			super.setContentView(mSlidingMenu);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		setContentView(view);
	}

	/** With no action bar in the window (the app's theme has none) the flag is only kept. */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		mSlidingActionBar = slidingActionBarEnabled;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public <T extends View> T findViewById(int id) {
		// before setContentView only the menus exist; asking the window would install its decor
		if (mSlidingMenu != null && mSlidingMenu.getParent() == null)
			return mSlidingMenu.findViewById(id);
		T v = super.findViewById(id);
		if (v == null && mSlidingMenu != null)
			v = mSlidingMenu.findViewById(id);
		return v;
	}
}
