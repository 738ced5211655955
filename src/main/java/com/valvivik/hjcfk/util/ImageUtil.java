/*
 * Prepares images for upload. It decodes a file downsampled by a power of two until the longest
 * side is at most 1280, writes it as quality-80 JPEG into the app cache directory, and returns
 * that file. It also decodes drawable resources and scales bitmaps.
 */
package com.valvivik.hjcfk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvivik.hjcfk.base.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片：上传前压缩、缩放
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * 上传图片的最长边
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 把图片缩到最长边不超过1280、压成jpeg放到缓存目录，返回该文件；读不出图片时为null
     */
    public static File getSmallBitmap(String filePath) {
        if (filePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the dimensions into outWidth and outHeight; no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        // The sample size doubles until the longest side fits, using integer division. For a
        // 4000x3000 image: 4000/1 = 4000, 4000/2 = 2000, 4000/4 = 1000, so inSampleSize ends at 4.
        while (Math.max(options.outWidth, options.outHeight) / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        // The second pass decodes the pixels at the chosen sample size. A null result means the
        // file could not be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        // The output name is the source file name prefixed with small_, so processing the same
        // source again overwrites the earlier copy. The content is JPEG whatever the source
        // extension is.
        File file = new File(BaseApp.getContext().getCacheDir(), "small_" + new File(filePath).getName());
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            Logger.w(TAG, e.getMessage());
            return null;
        } finally {
            // The bitmap is recycled on both the success and the failure path; only the written
            // file outlives this method.
            bitmap.recycle();
        }
        return file;
    }

    public static Bitmap getBitmapFromRes(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        // filter=true applies bilinear filtering. The aspect ratio is kept only if the width and
        // height passed in keep it.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
