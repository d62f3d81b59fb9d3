package com.galdefen.whgjj.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: shows the adapter's items in a column with the current one in the middle.
 * Dragging up or down moves the current item one step per row height; a tap above or below the
 * middle moves it one step. In cyclic mode it wraps at both ends, otherwise it stops there.
 * Listeners are told only when the current index actually changes.
 */
public class WheelView extends View {

	/** Rows shown: the current item and two either side. */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint itemPaint;
	private Paint currentPaint;
	private Paint barPaint;
	private int itemHeight;

	private float lastY;
	private float dragged;
	private boolean moved;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextSize(16 * density);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint = new Paint(itemPaint);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextSize(18 * density);
		barPaint = new Paint();
		barPaint.setColor(0x331E6FBF);
		itemHeight = (int) (36 * density);
	}

	public void setAdapter(WheelAdapter adapter) {
		// The current index is kept, only brought into the new range.
		this.adapter = adapter;
		int count = getItemsCount();
		// Only clamps down when the index is past the end; an empty adapter leaves the index as it
		// is.
		if (count > 0 && currentItem >= count) {
			currentItem = count - 1;
		}
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps negative indices too: with 10 items, -1 becomes 9 and 12 becomes 2.
			index = ((index % count) + count) % count;
		}
		// No listener call when the index stays the same, including a wrap back to the same item.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		// Iterates over a copy so a listener may add listeners during the call.
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			l.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width fits at least 2 characters plus 2 of margin, measured in widths of "0": a maximum
		// length of 4 gives 6 such widths plus padding.
		int chars = adapter == null ? 2 : Math.max(adapter.getMaximumLength(), 2);
		int width = (int) (currentPaint.measureText("0") * (chars + 2)) + getPaddingLeft() + getPaddingRight();
		// Five rows of 36 dp give 180 dp plus padding.
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		float cx = getWidth() / 2f;
		float middle = getHeight() / 2f;
		// The highlight bar is drawn even when there are no items.
		canvas.drawRect(0, middle - itemHeight / 2f, getWidth(), middle + itemHeight / 2f, barPaint);
		if (count == 0) {
			return;
		}
		int half = VISIBLE_ITEMS / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				if (!cyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			Paint p = i == 0 ? currentPaint : itemPaint;
			// Centres the text on its row: ascent is negative, so subtracting half of descent plus
			// ascent moves the baseline down.
			float baseline = middle + i * itemHeight - (p.descent() + p.ascent()) / 2f;
			canvas.drawText(text, cx, baseline, p);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false when disabled or empty, so touches go to the parent.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			moved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			dragged += event.getY() - lastY;
			lastY = event.getY();
			// dragging down brings earlier items into the middle
			while (Math.abs(dragged) >= itemHeight) {
				moved = true;
				int step = dragged > 0 ? -1 : 1;
				// The remainder is kept: an 80 px drag with 36 px rows moves two steps and keeps 8
				// px.
				dragged += step * itemHeight;
				// In non-cyclic mode setCurrentItem ignores steps past either end, but the drag
				// distance is still used up.
				setCurrentItem(currentItem + step);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				float offset = event.getY() - getHeight() / 2f;
				// A tap within half a row of the middle, on the current item, changes nothing.
				if (Math.abs(offset) > itemHeight / 2f) {
					setCurrentItem(currentItem + (offset > 0 ? 1 : -1));
				}
			}
			return true;
		default:
			return true;
		}
	}
}
