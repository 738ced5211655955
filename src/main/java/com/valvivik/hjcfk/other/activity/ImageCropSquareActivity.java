/*
 * Crop screen that keeps all of ImageCropActivity's behaviour and fixes the crop ratio at 1,
 * giving a square crop.
 */
package com.valvivik.hjcfk.other.activity;

/**
 * 正方形裁剪（头像）
 * 参数与返回同ImageCropActivity
 */
public class ImageCropSquareActivity extends ImageCropActivity {

    @Override
    protected float getCropRatio() {
        return 1f;
    }
}
