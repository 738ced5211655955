/*
 * A filter preview tile that shows a dish image with a filter name under it, and marks itself
 * selected by changing the name's background. setImageFilter turns an ImageFilterInfo into four
 * color matrices and combines them into one. It then draws a filtered copy of the given bitmap
 * into the image view. getColorMatrix returns that combined matrix.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.dish.model.ImageFilterInfo;

/**
 * @describe 菜品图片滤镜预览Item
 */
public class PreviewDishImageFilter extends LinearLayout {
    private static final String TAG = "DishImageFilter";

    private static final int MAX_VALUE = 255;
    private static final int MIDDLE_VALUE = 127;
    private ImageView mDishImageIV;
    private TextView mFilterNameTV;
    private boolean mIsChecked;//是否被选中

    private ColorMatrix mBrightnessMatrix = new ColorMatrix();
    private ColorMatrix mSaturationMatrix = new ColorMatrix();
    private ColorMatrix mContrastMatrix = new ColorMatrix();
    private ColorMatrix mColorMatrix = new ColorMatrix();

    private ColorMatrix mAllMatrix = new ColorMatrix();

    /**
     * Set and read only by callers; nothing in this class uses it.
     */
    private int position;
    public PreviewDishImageFilter(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_preview_dishimage_filter, this);
        initView();
    }

    private void initView() {
        mDishImageIV = (ImageView) findViewById(R.id.iv_dishimage);
        mFilterNameTV = (TextView)findViewById(R.id.tv_filtername);
    }

    /**
     * Selected tiles get the first background color and unselected tiles the second; the flag is
     * stored as well.
     */
    public void setChecked(boolean isChecked) {
        mIsChecked = isChecked;
        if (isChecked) {
            mFilterNameTV.setBackgroundColor(C.Color.BASE_RED);
        }else {
            mFilterNameTV.setBackgroundColor(C.Color.BASE_DGREY);
        }
    }

    public void setFilterName(String name) {
        mFilterNameTV.setText(name);
    }

    public void setBitmap(Bitmap b) {
        mDishImageIV.setImageBitmap(b);
    }

    public void setImageFilter(Bitmap bm, ImageFilterInfo imageFilter){
        if (bm != null) {
            // The filtered image goes into a new ARGB_8888 bitmap of the same size, so the source
            // bitmap is left unchanged; a null source does nothing.
            Bitmap bmp = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bmp);

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            // 亮度调节
            float brValue = imageFilter.getBrightnessValue() - 127.0f;
            // 饱和度调节（100是标准）
            float saValue = imageFilter.getSaturationValue() / 100.0f;
            // 差异度调节
            float coValue = imageFilter.getContrastValue();
            // Turns the contrast value into a scale factor: 64 gives (64+64)/128 = 1.0, which
            // leaves the image unchanged, 0 gives 0.5 and 192 gives 2.0.
            coValue = (float) ((64.0f + coValue) / 128.0);
            // R,G,B 调节
            float reValue = (float) (imageFilter.getRed()/255.0);//MultiplyR
            float geValue = (float) (imageFilter.getGreen()/255.0);//MultiplyG
            float beValue = (float) (imageFilter.getBlue()/255.0);//MultiplyB

            /**
             * 亮度
             */
            mBrightnessMatrix.reset();
            // The matrix is a row-major 4x5, and its fifth column adds brValue to R, G and B while
            // alpha is untouched. brValue is the brightness value minus 127, so 127 adds nothing
            // and 200 adds 73 to every channel.
            mBrightnessMatrix.set(new float[] { 1, 0, 0, 0, brValue, 0, 1, 0,
                    0, brValue, 0, 0, 1, 0, brValue, 0, 0, 0, 1, 0 });

            /**
             * 饱和度
             */
            mSaturationMatrix.reset();
            // saValue is the saturation value divided by 100, so 100 gives 1.0, which makes no
            // change, and 0 gives a greyscale image.
            mSaturationMatrix.setSaturation(saValue);

            /**
             * 反差
             */
            mContrastMatrix.reset();
            // Multiplies R, G and B by coValue with no offset column, so the channels are scaled
            // toward or away from zero; alpha stays at 1.
            mContrastMatrix.set(new float[] { coValue, 0, 0, 0, 0, 0, coValue, 0, 0, 0,
                    0, 0, coValue, 0, 0, 0, 0, 0, 1, 0 });

            /**
             * 颜色
             */
            mColorMatrix.set(new float[] { reValue, 0, 0, 0, 0, 0, geValue, 0, 0, 0,
                    0, 0, beValue, 0, 0, 0, 0, 0, 1, 0 });

            // postConcat(M) makes the result M times the current matrix. Starting from identity,
            // the color multipliers therefore apply first, then brightness, then saturation and
            // finally contrast. Reordering changes the output; for example, brightness added
            // before contrast is then scaled by it.
            mAllMatrix.reset();
            mAllMatrix.postConcat(mColorMatrix);//先乘颜色滤镜矩阵
            mAllMatrix.postConcat(mBrightnessMatrix);//加上 亮度矩阵
            mAllMatrix.postConcat(mSaturationMatrix);//加上 饱和度矩阵
            mAllMatrix.postConcat(mContrastMatrix);//最后乘 差异度矩阵
            paint.setColorFilter(new ColorMatrixColorFilter(mAllMatrix));
            // Drawing the source at the origin through the filtering paint fills the whole copy,
            // which then replaces the tile's image.
            canvas.drawBitmap(bm, 0, 0, paint);
            mDishImageIV.setImageBitmap(bmp);

        }



    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setImageRes(int resid) {
        mDishImageIV.setImageResource(resid);
    }

    /**
     * Returns the same matrix object that the last setImageFilter call filled. It is the identity
     * until that first call, and each later call overwrites it.
     */
    public ColorMatrix getColorMatrix() {
        return mAllMatrix;
    }

    /**
     * A null drawable leaves the current image in place.
     */
    public void setDrawable(Drawable drawable) {
        if(drawable != null)
            mDishImageIV.setImageDrawable(drawable);
    }
}
