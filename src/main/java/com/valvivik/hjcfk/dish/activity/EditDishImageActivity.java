/*
 * Reuses the crop screen and adds the uncropped image's path to the result it returns.
 */
package com.valvivik.hjcfk.dish.activity;

import android.content.Intent;

import com.valvivik.hjcfk.other.activity.ImageCropActivity;

/**
 * 菜品图片：拍照或从相册选图并裁剪
 * 参数：ACTION "action-camera" / "action-gallery"
 * 返回：image-path 裁剪后的图片路径，ori-image-path 原图路径
 */
public class EditDishImageActivity extends ImageCropActivity {

    @Override
    protected void putResult(Intent data, String imagePath) {
        // The base extras are put in first, then the original path is added under its own key in
        // the same Intent.
        super.putResult(data, imagePath);
        data.putExtra("ori-image-path", getOriImagePath());
    }
}
