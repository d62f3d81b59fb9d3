package com.galdefen.whgjj.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Loan-application progress bar for the loan progress screen: the handling stages 申请, 抵押, 复审,
 * 终审 and 放款 (stage codes 1, 2, 3, 4 and 6) as dots on a line, the stages up to the current one
 * filled. Code 7 (待查) and 9 (作废) fill none and are written under the bar; 9 in red.
 */
public class CustomDKJD extends View {

	private static final String[] STEPS = { "申请", "抵押", "复审", "终审", "放款" };
	/**
	 * Parallel to STEPS: STEP_CODES[i] is the code of STEPS[i]. Code 5 is not a stage, so it draws
	 * nothing filled and no text below.
	 */
	private static final int[] STEP_CODES = { 1, 2, 3, 4, 6 };

	private static final int DONE = 0xFF1E6FBF;
	private static final int PENDING = 0xFFCCCCCC;

	private int stage;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float density;

	public CustomDKJD(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(13 * density);
	}

	/** Sets the stage code (checkStage) to draw. */
	public void setData(int stage) {
		this.stage = stage;
		invalidate();
	}

	/** The number of stages reached: 0 when the code is not one of the five stages. */
	private int reached() {
		for (int i = 0; i < STEP_CODES.length; i++) {
			if (STEP_CODES[i] == stage) {
				// Reaching the stage at index i fills i + 1 dots, e.g. code 3 (复审) fills 3.
				return i + 1;
			}
		}
		return 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A fixed 70 dp height holds the dots at 20 dp and both text rows below them.
		int height = (int) (70 * density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int reached = reached();
		// Each stage gets an equal column with its dot in the centre: on a 500 px wide view step
		// is 100, so dots sit at x = 50, 150, 250, 350 and 450.
		float step = getWidth() / (float) STEPS.length;
		float y = 20 * density;
		float r = 7 * density;
		paint.setStrokeWidth(3 * density);
		for (int i = 0; i < STEPS.length; i++) {
			float x = step * i + step / 2;
			if (i > 0) {
				// The segment into dot i is filled only when dot i is filled too, i.e. when i <
				// reached.
				paint.setColor(i < reached ? DONE : PENDING);
				canvas.drawLine(x - step, y, x, y, paint);
			}
			paint.setColor(i < reached ? DONE : PENDING);
			canvas.drawCircle(x, y, r, paint);
			paint.setColor(i < reached ? DONE : Color.GRAY);
			canvas.drawText(STEPS[i], x, y + r + 16 * density, paint);
		}
		if (reached == 0 && (stage == 7 || stage == 9)) {
			paint.setColor(stage == 9 ? Color.RED : Color.DKGRAY);
			canvas.drawText(stage == 9 ? "作废" : "待查", getWidth() / 2f, y + r + 36 * density, paint);
		}
	}
}
