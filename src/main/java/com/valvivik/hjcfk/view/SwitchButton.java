/*
 * A CompoundButton drawn as a rounded track with a white round knob. CompoundButton's click
 * handling toggles the checked state, and setChecked forces a redraw so the track colour and the
 * knob side follow that state. With wrap_content its size is 50x30 dp.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换选中状态（通过 OnCheckedChangeListener 通知）；选中时轨道着色、圆钮在右，未选中时灰色、圆钮在左。
 */
public class SwitchButton extends CompoundButton {
    private static final int ON_COLOR = Color.parseColor("#F27243");
    private static final int OFF_COLOR = Color.parseColor("#E5E5E5");
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the view would not receive clicks, and CompoundButton would never toggle.
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // With a density of 2, wrap_content gives 100x60 px; exact specs take precedence.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // A radius of half the height makes both ends of the track semicircles, and the knob
        // centre sits at that height.
        float radius = h / 2f;
        // The gap between knob and track edge: a height of 60 px gives a 4 px gap, never less than
        // 1 px.
        float inset = Math.max(1f, h / 15f);
        mRect.set(0, 0, w, h);
        mPaint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob centre sits one radius from the right end when checked and from the left end
        // otherwise.
        float cx = isChecked() ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, mPaint);
    }
}
