/*
 * Clips each draw to a rounded rectangle the size of the view, with a 5 dp corner radius converted
 * to pixels.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：内容裁成圆角矩形后绘制。
 */
public class CornorImageView extends ImageView {
    private static final float RADIUS_DP = 5;
    /**
     * The path and rect are reused across draws and reset each time, so a change of size is
     * followed.
     */
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public CornorImageView(Context context) {
        super(context);
    }

    public CornorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // On a screen with density 3, the radius is 5 × 3 = 15 px.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // Saving before the clip and restoring after keeps the clip limited to the image drawing.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
