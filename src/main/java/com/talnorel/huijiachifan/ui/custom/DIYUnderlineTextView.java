/*
 * Draws a text view with a light grey line along its top edge and another near its bottom, the
 * bottom one raised by one density-independent pixel converted to screen pixels.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class DIYUnderlineTextView extends TextView {
	private final Paint mPaint = new Paint();
	/**
	 * Offset of the bottom line above the lower edge, in pixels; on a display with density 2 the
	 * single dip becomes 2, so the line is drawn at getHeight() - 2.
	 */
	private int mUnderlineHeight = 0;

	public DIYUnderlineTextView(Context context) {
		this(context, null);
	}

	public DIYUnderlineTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DIYUnderlineTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context, AttributeSet attrs) {
		mUnderlineHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
						.getDisplayMetrics());
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setColor(Color.parseColor("#E1E1E1"));
		// Runs after super.onDraw so both lines are painted over the background and text.
		canvas.drawLine(0, 0, getWidth(), 0, mPaint);
		canvas.drawLine(0, getHeight() - mUnderlineHeight, getWidth(), getHeight() - mUnderlineHeight, mPaint);
	}
}
