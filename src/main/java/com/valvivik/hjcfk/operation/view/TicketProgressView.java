/*
 * Draws a horizontal bar whose filled width is the ratio of a current value to a maximum, over a
 * framed background. setProgressAndMax checks and stores the pair, bumping a tiny nonzero ratio up
 * to 1 of 100 so it stays visible, then posts a redraw. onDraw turns the stored pair into a
 * rectangle and fills it with the paint.
 */
package com.valvivik.hjcfk.operation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valvivik.hjcfk.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 进度条view
 */

public class TicketProgressView extends View {
    private RectF progressRectF = new RectF(0, 0, 0, 0);
    private Paint paint = null;
    /**
     * A color resource id, not a color value; initPaint resolves it through getResources().
     */
    private final int progressColor = R.color.baseRed;
    private int currentProgress = 0;
    private int maxProgress = 0;
    public TicketProgressView(Context context) {
        super(context);

        initPaint();
    }

    public TicketProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TicketProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * 初始化Paint
     */
    private void initPaint() {
        setBackgroundResource(R.drawable.shape_gray_frame_ticket);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(progressColor));
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec, true), measure(heightMeasureSpec, false));
    }

    /**
     * EXACTLY uses the given size. Otherwise the result is the suggested minimum plus padding;
     * under AT_MOST the width then takes the larger of that and the offered size while the height
     * takes the smaller, e.g. offered 400 with a minimum of 12 gives width 400 and height 12.
     */
    private int measure(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentProgress != 0) {
            progressRectF.top = getHeight() / 2.0f - getHeight() / 2.0f;
            progressRectF.bottom = getHeight() / 2.0f + getHeight() / 2.0f;
            progressRectF.left = 0;
            // The division is done in ints before the float conversion, so right is a whole number
            // of pixels: width 300 with 3 of 1000 gives 0, while the rescaled 1 of 100 gives 3.
            progressRectF.right = (getWidth() * currentProgress / maxProgress) * 1f;
        } else {
            // Zero progress draws an empty rectangle, leaving only the background frame visible.
            progressRectF = new RectF(0, 0, 0, 0);
        }

        canvas.drawRect(progressRectF, paint);

    }

    /**
     * 设置当前进度和最大进度
     *
     * @param i_CurPos 当前进度
     * @param i_MaxPos 最大进度
     */
    public void setProgressAndMax(int i_CurPos, int i_MaxPos) {
        // Out-of-range pairs are ignored and the previous progress stays drawn.
        if (i_CurPos > i_MaxPos || i_CurPos < 0) {
            return;
        }

        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        //保留小数点后两位
        numberFormat.setMaximumFractionDigits(2);
        // Percent rounded to two decimals, formatted in US style so that parseDouble reads the dot
        // decimal separator whatever the device locale.
        String result = numberFormat.format((float) i_CurPos / (float) i_MaxPos * 100);
        // For example 3 of 1000 formats as 0.3, so the view stores 1 of 100 and fills one percent;
        // 1 of 100000 rounds to 0 and keeps the raw values.
        if (Double.parseDouble(result) > 0 && Double.parseDouble(result) < 1) {
            //进度处于0-1之间(不包括0和1),进度值显示为1
            currentProgress = 1;
            maxProgress = 100;
        } else {
            currentProgress = i_CurPos;
            maxProgress = i_MaxPos;
        }
        // View.post queues the invalidate on the view's UI thread, so the redraw happens there.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });

    }
}
