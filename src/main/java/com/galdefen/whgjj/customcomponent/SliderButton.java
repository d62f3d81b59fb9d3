/*
 * Draws a two-state slide switch from three bitmaps whose resource ids come from the un-namespaced
 * XML attributes bgOn, bgOff and thumbPic. Touch events update the finger position NowX and the
 * drag flag OnSlip, and each event triggers a redraw. onDraw picks the background by comparing
 * NowX with half the background width, then places the thumb. The checked state NowChoose is
 * committed only on ACTION_UP or through setChecked, and the registered listener is told of it.
 */
package com.galdefen.whgjj.customcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SliderButton extends View {

	/**
	 * The committed checked state, returned by isChecked.
	 */
	private boolean NowChoose = false;

	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while it is true the thumb follows
	 * NowX instead of the fixed thumbOn/thumbOff positions.
	 */
	private boolean OnSlip = false;

	private float DownX, NowX;

	private Rect thumbOff, thumbOn;

	private OnChangedListener ChgLsn;

	/**
	 * Set once a listener is registered; every callback checks it first.
	 */
	private boolean isChgLsnOn = false;

	private Bitmap bg_on;

	private Bitmap bg_off;

	private Bitmap slip_btn;

	public interface OnChangedListener {
		public void OnChanged(boolean checked);
	}

	public SliderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		BitmapFactory.Options mOption = new BitmapFactory.Options();
		// Decodes at the image's own pixel size without density scaling, so the rectangles and the
		// touch hit tests below use raw bitmap widths.
		mOption.inScaled = false;
		int resBgOn = attrs.getAttributeResourceValue(null, "bgOn", 0);
		if (resBgOn > 0) {
			bg_on = BitmapFactory.decodeResource(getResources(), resBgOn,
					mOption);
		}
		int resBgOff = attrs.getAttributeResourceValue(null, "bgOff", 0);
		if (resBgOff > 0) {
			bg_off = BitmapFactory.decodeResource(getResources(), resBgOff,
					mOption);
		}
		int resThumbPic = attrs.getAttributeResourceValue(null, "thumbPic", 0);
		if (resThumbPic > 0) {
			slip_btn = BitmapFactory.decodeResource(getResources(), resThumbPic,
					mOption);
		}

		thumbOff = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
		// thumbOn sits flush against the right edge, e.g. a 100 px background and a 40 px thumb
		// give left = 60.
		thumbOn = new Rect(bg_off.getWidth() - slip_btn.getWidth(), 0,
				bg_off.getWidth(), slip_btn.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		// Integer half width: with a 100 px background, NowX 49 draws bg_off and NowX 50 draws
		// bg_on.
		if (NowX < (bg_on.getWidth() / 2)) {
			canvas.drawBitmap(bg_off, matrix, paint);
		} else {
			canvas.drawBitmap(bg_on, matrix, paint);
		}

		float btnLeft;
		if (OnSlip) {
			if (NowX >= bg_on.getWidth()) {
				btnLeft = bg_on.getWidth() - slip_btn.getWidth() / 2;
			} else {
				// Centres the thumb on the finger, e.g. NowX 70 with a 40 px thumb gives left 50.
				btnLeft = NowX - slip_btn.getWidth() / 2;
			}
		} else {
			if (NowChoose)
				btnLeft = thumbOn.left;
			else
				btnLeft = thumbOff.left;
		}

		int minLeft = 0;
		// Keeps the thumb inside the background: with 100 px and 40 px, a left of 80 is clamped to
		// 60 and a negative left to 0.
		int maxLeft = bg_on.getWidth() - slip_btn.getWidth();
		if (btnLeft < minLeft)
			btnLeft = minLeft;
		else if (btnLeft > maxLeft)
			btnLeft = maxLeft;

		canvas.drawBitmap(slip_btn, btnLeft, 0, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_MOVE:
			NowX = event.getX();
			break;
		case MotionEvent.ACTION_DOWN:
			// A press outside the background bitmap returns false, so the view does not take the
			// gesture and gets no later events of it.
			if (event.getX() > bg_on.getWidth() || event.getY() > bg_on.getHeight())
				return false;
			OnSlip = true;
			DownX = event.getX();
			NowX = DownX;
			break;
		case MotionEvent.ACTION_UP:
			OnSlip = false;
			boolean LastChoose = NowChoose;
			// The side is chosen from the release x, e.g. a release at 50 on a 100 px background
			// checks the switch.
			if (event.getX() >= (bg_on.getWidth() / 2)) {
				NowChoose = true;
			} else {
				NowChoose = false;
			}
			// Fires only when the state actually flipped.
			if (isChgLsnOn && (LastChoose != NowChoose))
				ChgLsn.OnChanged(NowChoose);
			break;
		case MotionEvent.ACTION_CANCEL:
			OnSlip = false;
			// Moves NowX back to the committed side so the background matches the state again.
			NowX = NowChoose ? bg_on.getWidth() : 0;
			break;
		default:
		}

		invalidate();
		return true;
	}

	public void setOnChangedListener(OnChangedListener listener) {
		isChgLsnOn = true;
		ChgLsn = listener;
	}

	/**
	 * Moves NowX to an edge so onDraw shows the matching background; unlike a touch, this notifies
	 * the listener even when the state did not change.
	 */
	public void setChecked(boolean choose) {
		if (choose) {
			NowChoose = choose;
			NowX = bg_on.getWidth();
		} else {
			NowChoose = choose;
			NowX = 0;
		}
		invalidate();
		if (isChgLsnOn)
			ChgLsn.OnChanged(NowChoose);
	}

	public boolean isChecked() {
		return NowChoose;
	}

}
