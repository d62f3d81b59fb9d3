package com.galdefen.whgjj.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener when its size changes, e.g. when the soft keyboard
 * shows (the layout gets shorter) or hides (it grows back).
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	public interface OnSizeChangedListenner {
		void onSizeChange(boolean bshow, int w, int h);
	}

	private OnSizeChangedListenner listenner;

	public InputMethodRelativeLayout(Context context) {
		super(context);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListenner listenner) {
		this.listenner = listenner;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old size 0) is skipped, so only later changes are reported. bshow is
		// true when the height shrank; a width-only change reports false.
		if (listenner != null && oldw != 0 && oldh != 0) {
			listenner.onSizeChange(h < oldh, w, h);
		}
	}
}
