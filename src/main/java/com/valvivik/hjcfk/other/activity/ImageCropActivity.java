/*
 * Lets the user take a photo or pick one from the gallery, then crop it with a fixed-ratio frame.
 * onCreate builds the crop view and the temporary file, then starts the camera or gallery.
 * onActivityResult gets the image into that temporary file, decodes it at reduced size and shows
 * it. Pressing the confirm button crops the area under the frame, saves it as a JPEG next to the
 * temporary file and returns its path. Failures end the screen through errored with RESULT_ERROR
 * and a message. Subclasses can change the source, the frame ratio and the returned extras.
 */
package com.valvivik.hjcfk.other.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选图，再按裁剪框裁剪
 * 参数：ACTION "action-camera"（拍照）/ "action-gallery"（相册）
 * 返回：RESULT_OK 时 image-path 为裁剪后的图片路径；出错时 error_msg 为错误信息
 */
public class ImageCropActivity extends BaseActivity {

    public static final int REQUEST_CODE_PICK_GALLERY = 1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 2;
    /**
     * Kept apart from RESULT_CANCELED, which a non-OK result from the camera or gallery produces,
     * so callers can tell a failure from the user backing out.
     */
    public static final int RESULT_ERROR = RESULT_FIRST_USER;

    /**
     * The camera writes straight into this file, a gallery image is copied into it, and the
     * cropped file is saved in the same folder.
     */
    private File mFileTemp;
    private CropImageView mCropImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagecrop);
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("裁剪图片");
        mMyTitleLayout.setEditBtnText("确定");
        mMyTitleLayout.setEditBtnListener(this);

        // The ratio is read once here; the frame size is only computed later, once the view is
        // laid out.
        mCropImageView = new CropImageView(this, getCropRatio());
        ((FrameLayout) findViewById(R.id.fl_crop)).addView(mCropImageView);

        // This must run before takePic, which passes this file to the camera, and also on
        // recreation so onActivityResult still finds the same file.
        createTempFile();
        // Starts the camera or gallery only on a fresh start; a recreated activity just waits for
        // the pending result.
        if (savedInstanceState == null) {
            if ("action-camera".equals(getAction())) {
                takePic();
            } else if ("action-gallery".equals(getAction())) {
                pickImage();
            }
        }
    }

    /**
     * 拍照或相册
     */
    protected String getAction() {
        return getIntent().getStringExtra("ACTION");
    }

    /**
     * 裁剪框的高宽比
     */
    protected float getCropRatio() {
        // Height divided by width: a frame 1080 wide is 810 high.
        return 3f / 4f;
    }

    /**
     * 原图路径（拍照或从相册复制来的图片）
     */
    protected String getOriImagePath() {
        return mFileTemp.getPath();
    }

    /**
     * 放入返回给调用页面的数据
     */
    protected void putResult(Intent data, String imagePath) {
        data.putExtra("image-path", imagePath);
    }

    private void createTempFile() {
        // The file name is kept in BaseApp and reused; a new timestamped name is created only when
        // none is stored, so a recreated activity points at the same file.
        if (TextUtils.isEmpty(BaseApp.getImageFilePath())) {
            BaseApp.setImageFilePath("temp_" + System.currentTimeMillis() + "_photo.jpg");
        }
        // Uses the external storage root when it is mounted, and otherwise the app's private files
        // folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), BaseApp.getImageFilePath());
        } else {
            mFileTemp = new File(getFilesDir(), BaseApp.getImageFilePath());
        }
    }

    private void takePic() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image into the file, so onActivityResult
        // reads the file rather than the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
        try {
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            errored("无法拍照");
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_CODE_PICK_GALLERY);
        } catch (ActivityNotFoundException e) {
            errored("没有可用的图片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, from either request, cancels the whole screen.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (requestCode == REQUEST_CODE_PICK_GALLERY) {
            // 相册图片复制到临时文件
            try {
                // Any failure here, including missing returned data, is reported as an error
                // rather than thrown.
                InputStream input = getContentResolver().openInputStream(data.getData());
                OutputStream output = new FileOutputStream(mFileTemp);
                copyStream(input, output);
                output.close();
                input.close();
            } catch (Exception e) {
                errored("打开图片错误，请重试");
                return;
            }
        }
        // Both sources end up in the same file, so decoding is shared; decodeFile returns null
        // when the image cannot be read.
        Bitmap bitmap = decodeFile(mFileTemp.getPath());
        if (bitmap == null) {
            errored("打开图片错误，请重试");
        } else {
            mCropImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title's confirm button saves; other clicks do nothing here.
        if (v.getId() == R.id.tv_edit) {
            saveCropImage();
        }
    }

    /**
     * 保存裁剪后的图片并返回
     */
    private void saveCropImage() {
        // Null when no image has loaded yet or the frame no longer overlaps the image.
        Bitmap cropped = mCropImageView.crop();
        if (cropped == null) {
            toast("请先选择图片");
            return;
        }
        // For temp_123_photo.jpg this writes crop_temp_123_photo.jpg in the same folder, replacing
        // an earlier crop with that name.
        File cropFile = new File(mFileTemp.getParentFile(), "crop_" + mFileTemp.getName());
        try {
            FileOutputStream output = new FileOutputStream(cropFile);
            // Saved as JPEG at quality 90.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, output);
            output.close();
        } catch (IOException e) {
            errored("保存图片失败");
            return;
        }
        Intent data = new Intent();
        // The hook where subclasses may add or replace extras before the result is set.
        putResult(data, cropFile.getPath());
        setResult(RESULT_OK, data);
        finish();
    }

    private void errored(String msg) {
        Intent data = new Intent();
        data.putExtra("error_msg", msg);
        setResult(RESULT_ERROR, data);
        finish();
    }

    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        // Copies in 1 KB chunks until read returns -1 at end of stream.
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * 按不超过1280像素的边长解码，避免大图占用过多内存
     */
    private static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles until the longer side fits in 1280. For a 4000×3000 image:
        // 4000>1280 gives 2, 2000>1280 gives 4, 1000 stops it, so about 1000×750 is decoded. An
        // unreadable file reports a size of -1, so the loop is skipped and the second decode
        // returns null.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1280) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 可拖动、双指缩放的图片，上面盖一个固定高宽比的裁剪框
     */
    static class CropImageView extends ImageView {
        /**
         * Maps bitmap pixels to view coordinates; fitFrame sets it, gestures change it, and crop
         * inverts it.
         */
        private final Matrix mMatrix = new Matrix();
        /**
         * The frame in view coordinates, centred by fitFrame.
         */
        private final RectF mFrame = new RectF();
        private final Paint mMaskPaint = new Paint();
        private final Paint mFramePaint = new Paint();
        private final ScaleGestureDetector mScaleDetector;
        private final float mRatio;
        private Bitmap mBitmap;
        /**
         * The last touch point, used to turn a move into a drag offset.
         */
        private float mLastX, mLastY;

        CropImageView(Context context, float ratio) {
            super(context);
            mRatio = ratio;
            setScaleType(ScaleType.MATRIX);
            mMaskPaint.setColor(0x99000000);
            mFramePaint.setColor(0xFFFFFFFF);
            mFramePaint.setStyle(Paint.Style.STROKE);
            mFramePaint.setStrokeWidth(2);
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Scales around the fingers' focal point on top of the current pan and zoom,
                    // so the point under the fingers stays in place.
                    mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                            detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(mMatrix);
                    return true;
                }
            });
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            mBitmap = bm;
            super.setImageBitmap(bm);
            // Each new bitmap resets pan and zoom so the image fills the frame again.
            fitFrame();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The size is only known after layout; an earlier fitFrame call returns early, so this
            // call does the first real fit.
            fitFrame();
        }

        /**
         * 裁剪框居中，图片缩放到刚好铺满裁剪框
         */
        private void fitFrame() {
            int w = getWidth(), h = getHeight();
            if (w == 0 || h == 0) {
                return;
            }
            // The frame takes the full width unless that makes it too tall. In a 1080×1500 view it
            // is 1080×810; in a 1080×600 view it becomes 800×600.
            float frameW = w, frameH = w * mRatio;
            if (frameH > h) {
                frameH = h;
                frameW = h / mRatio;
            }
            mFrame.set((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
            if (mBitmap != null) {
                // The larger of the two scales makes the image cover the frame with no gaps; a
                // 1000×750 bitmap in a 1080×810 frame gets 1.08.
                float scale = Math.max(frameW / mBitmap.getWidth(), frameH / mBitmap.getHeight());
                mMatrix.setScale(scale, scale);
                // Puts the centre of the scaled image on the centre of the frame.
                mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2,
                        mFrame.centerY() - mBitmap.getHeight() * scale / 2);
                setImageMatrix(mMatrix);
            }
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first so it can track pinches.
            mScaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Drags only with one finger and no pinch in progress, so a pinch does not
                    // also pan the image.
                    if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                        mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                        setImageMatrix(mMatrix);
                    }
                    // Updated on every move, so the next offset starts from the latest point.
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
            }
            // Consumes every event so the view keeps getting moves after the first touch.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Four rectangles darken everything around the frame without covering it, then the
            // outline is drawn on top.
            canvas.drawRect(0, 0, getWidth(), mFrame.top, mMaskPaint);
            canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mMaskPaint);
            canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mMaskPaint);
            canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mMaskPaint);
            canvas.drawRect(mFrame, mFramePaint);
        }

        /**
         * 裁剪框内的图片部分（原图像素）
         */
        Bitmap crop() {
            if (mBitmap == null) {
                return null;
            }
            Matrix inverse = new Matrix();
            // The inverse matrix maps the frame back into pixels of the decoded bitmap, which may
            // be a downsampled copy of the file.
            mMatrix.invert(inverse);
            RectF src = new RectF(mFrame);
            inverse.mapRect(src);
            // Clips the area to the bitmap; if the image has been dragged fully out of the frame
            // there is nothing to crop.
            if (!src.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
                return null;
            }
            // Sizes are kept at 1 or more because createBitmap does not accept a zero width or
            // height.
            return Bitmap.createBitmap(mBitmap, (int) src.left, (int) src.top,
                    Math.max(1, (int) src.width()), Math.max(1, (int) src.height()));
        }
    }
}
