/*
 * Draws a light-grey horizontal line near the bottom edge of the TextView after the normal text
 * drawing. The line's distance from the bottom is 1dp, converted to pixels once at construction.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class UnderlineBottomTextView extends TextView {

    private final Paint mPaint = new Paint();

    private int mUnderlineHeight = 0;

    public UnderlineBottomTextView(final Context context) {
        this(context, null);
    }

    public UnderlineBottomTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlineBottomTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Converts 1dp to pixels for this screen. At a display density of 2.0 this gives 2, so the
        // line sits 2 px above the bottom edge.
        mUnderlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.parseColor("#E1E1E1"));
        // The line is drawn after super.onDraw so it lies over the text. The Paint keeps its
        // default stroke width, so mUnderlineHeight only sets where the line sits, not how thick
        // it is.
        canvas.drawLine(0, getHeight() - mUnderlineHeight, getWidth(), getHeight() - mUnderlineHeight, mPaint);
    }

}
