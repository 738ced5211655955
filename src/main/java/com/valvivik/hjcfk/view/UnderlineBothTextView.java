/*
 * A TextView that draws a horizontal line in a fixed color along its top edge and another near its
 * bottom edge, over its normal text.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class UnderlineBothTextView extends TextView {
    private final Paint mPaint = new Paint();
    private int mUnderlineHeight = 0;



    public UnderlineBothTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The shorter constructors chain to the three-argument one with null attrs and defStyle 0, so
     * init runs exactly once.
     */
    public UnderlineBothTextView(Context context) {
        this(context, null);
    }

    public UnderlineBothTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        // One dip in pixels, for example 3 px on a density-3 screen; the bottom line is drawn that
        // far above the view's bottom.
        mUnderlineHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.parseColor("#E1E1E1"));
        // Drawn after super.onDraw so the lines sit over the text; the paint keeps its default
        // stroke width, so each line is a hairline.
        canvas.drawLine(0.0f, 0.0f, getWidth(), 0.0f, mPaint);
        canvas.drawLine(0.0f, getHeight() - mUnderlineHeight, getWidth(), getHeight() - mUnderlineHeight, mPaint);
    }
}
