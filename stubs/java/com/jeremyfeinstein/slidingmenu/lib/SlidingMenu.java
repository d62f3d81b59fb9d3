// Stand-in for the SlidingMenu library's SlidingMenu view (the library is not served to this
// build). Only the members the app calls, written from its callers: the content lies above, the
// left menu behind it and the right (secondary) menu behind it on the other side. Opening a menu
// shows it and slides the content aside by the menu's width (the view's width less the behind
// offset); the shadow, fade, behind scroll scale and canvas transformer are applied while drawing.
// Touch modes decide where a horizontal swipe on the content opens or closes a menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	// which side is open; in RIGHT mode the menu itself lies on the right
	private static final int CLOSED = 0, LEFT_OPEN = 1, RIGHT_OPEN = 2;

	private final FrameLayout mMenu, mSecondaryMenu, mContent;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mState = CLOSED;
	private int mShadowWidth;
	private Drawable mShadow;
	private int mBehindOffset;
	private float mFadeDegree;
	private float mBehindScrollScale;
	private CanvasTransformer mTransformer;
	private float mDownX;
	private boolean mTracking;

	public SlidingMenu(Context context) {
		super(context);
		setWillNotDraw(false);
		mMenu = new FrameLayout(context);
		mSecondaryMenu = new FrameLayout(context);
		mContent = new FrameLayout(context);
		addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mSecondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		update();
	}

	public void setContent(View view) {
		mContent.removeAllViews();
		mContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int res) {
		setMenu(LayoutInflater.from(getContext()).inflate(res, mMenu, false));
	}

	public void setMenu(View view) {
		mMenu.removeAllViews();
		mMenu.addView(view);
	}

	public void setSecondaryMenu(int res) {
		setSecondaryMenu(LayoutInflater.from(getContext()).inflate(res, mSecondaryMenu, false));
	}

	public void setSecondaryMenu(View view) {
		mSecondaryMenu.removeAllViews();
		mSecondaryMenu.addView(view);
	}

	/**
	 * Any int is taken here, while the library's setMode throws IllegalStateException for a mode
	 * other than LEFT, RIGHT or LEFT_RIGHT.
	 */
	public void setMode(int mode) {
		mMode = mode;
		showContent();
	}

	public int getMode() {
		return mMode;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float f) {
		mFadeDegree = f;
	}

	public void setBehindScrollScale(float f) {
		mBehindScrollScale = f;
	}

	public void setBehindCanvasTransformer(CanvasTransformer t) {
		mTransformer = t;
	}

	public void toggle() {
		if (isMenuShowing())
			showContent();
		else
			showMenu();
	}

	/** Opens the menu (on the left, or on the right in RIGHT mode). */
	public void showMenu() {
		// The state changes at once here, with no slide, while the library's showMenu() animates
		// the content open.
		setState(mMode == RIGHT ? RIGHT_OPEN : LEFT_OPEN);
	}

	/** Opens the secondary menu on the right; only LEFT_RIGHT mode has one. */
	public void showSecondaryMenu() {
		if (mMode == LEFT_RIGHT)
			setState(RIGHT_OPEN);
	}

	public void showContent() {
		setState(CLOSED);
	}

	public boolean isMenuShowing() {
		return mState != CLOSED;
	}

	public boolean isSecondaryMenuShowing() {
		return mMode == LEFT_RIGHT && mState == RIGHT_OPEN;
	}

	private void setState(int state) {
		mState = state;
		update();
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private View rightMenu() {
		return mMode == RIGHT ? mMenu : mSecondaryMenu;
	}

	/** Shows the open menu, hides the others and slides the content aside (or back). */
	private void update() {
		View left = mMode == RIGHT ? null : mMenu;
		mMenu.setVisibility(mMenu == left ? (mState == LEFT_OPEN ? VISIBLE : INVISIBLE)
				: (mState == RIGHT_OPEN ? VISIBLE : INVISIBLE));
		mSecondaryMenu.setVisibility(mMode == LEFT_RIGHT && mState == RIGHT_OPEN ? VISIBLE : INVISIBLE);
		int w = menuWidth();
		mContent.setTranslationX(mState == LEFT_OPEN ? w : mState == RIGHT_OPEN ? -w : 0);
		mMenu.setTranslationX(0);
		mSecondaryMenu.setTranslationX(0);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuW = MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY);
		int full = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		mMenu.measure(menuW, h);
		mSecondaryMenu.measure(menuW, h);
		mContent.measure(full, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t;
		int menuW = Math.max(0, width - mBehindOffset);
		if (mMode == RIGHT)
			mMenu.layout(width - menuW, 0, width, height);
		else
			mMenu.layout(0, 0, menuW, height);
		mSecondaryMenu.layout(width - menuW, 0, width, height);
		mContent.layout(0, 0, width, height);
		update();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child == mContent) {
			boolean r = super.drawChild(canvas, child, drawingTime);
			// the shadow lies along the content's edge next to the open menu
			if (mShadow != null && mShadowWidth > 0 && mState != CLOSED) {
				int edge = (int) mContent.getTranslationX();
				if (mState == LEFT_OPEN)
					mShadow.setBounds(edge - mShadowWidth, 0, edge, getHeight());
				else
					mShadow.setBounds(getWidth() + edge, 0, getWidth() + edge + mShadowWidth, getHeight());
				mShadow.draw(canvas);
			}
			return r;
		}
		// a menu: scrolled by the behind scroll scale, transformed and faded by how far it is open
		float percentOpen = child.getVisibility() == VISIBLE ? 1f : 0f;
		canvas.save();
		float scroll = (1 - percentOpen) * child.getWidth() * mBehindScrollScale;
		canvas.translate(child == rightMenu() ? scroll : -scroll, 0);
		if (mTransformer != null)
			mTransformer.transformCanvas(canvas, percentOpen);
		boolean r = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		if (mFadeDegree > 0 && child.getVisibility() == VISIBLE) {
			int alpha = (int) (mFadeDegree * 255 * (1 - percentOpen));
			canvas.drawARGB(alpha, 0, 0, 0);
		}
		return r;
	}

	/**
	 * While a menu is open, a touch on the content's visible strip closes it. Otherwise a horizontal
	 * swipe over the content opens the menu on the side it comes from; TOUCHMODE_MARGIN takes it only
	 * from the content's edges, TOUCHMODE_FULLSCREEN from anywhere, TOUCHMODE_NONE never.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float density = getResources().getDisplayMetrics().density;
		if (mState != CLOSED) {
			float left = mContent.getTranslationX();
			mTracking = ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= left && ev.getX() <= left + getWidth();
			return mTracking;
		}
		if (mTouchModeAbove == TOUCHMODE_NONE)
			return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mTracking = mTouchModeAbove == TOUCHMODE_FULLSCREEN || mDownX < 48 * density
					|| mDownX > getWidth() - 48 * density;
			return false;
		case MotionEvent.ACTION_MOVE:
			return mTracking && Math.abs(ev.getX() - mDownX) > 24 * density;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mTracking)
			return false;
		// A menu opens or closes only when the finger lifts here, while in the library the content
		// follows the finger during the swipe.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			mTracking = false;
			float dx = ev.getX() - mDownX;
			if (mState != CLOSED)
				showContent();
			else if (dx > 0 && mMode != RIGHT)
				showMenu();
			else if (dx < 0 && mMode != LEFT)
				setState(RIGHT_OPEN);
		}
		return true;
	}
}
