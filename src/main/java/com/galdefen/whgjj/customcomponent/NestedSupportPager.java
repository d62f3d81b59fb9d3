package com.galdefen.whgjj.customcomponent;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager inside a list row: keeps a sideways drag from the list and reports a tap (a touch that
 * does not move beyond the touch slop) as a single touch, even when a page view consumes it.
 */
public class NestedSupportPager extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	private OnSingleTouchListener onSingleTouchListener;
	private float downX, downY;
	private boolean moved;
	private final int touchSlop;

	public NestedSupportPager(Context context) {
		this(context, null);
	}

	public NestedSupportPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		onSingleTouchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			moved = false;
			// Claims the gesture at once so the list cannot intercept before the pager has seen a
			// drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			// Movement beyond the touch slop on either axis ends the tap, so the later ACTION_UP
			// gives no single touch.
			if (dx > touchSlop || dy > touchSlop) {
				moved = true;
				// A mostly vertical drag goes back to the list.
				getParent().requestDisallowInterceptTouchEvent(dx >= dy);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Checked before the event reaches the pages, so it fires even when a page view
			// consumes the up.
			if (!moved && onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
