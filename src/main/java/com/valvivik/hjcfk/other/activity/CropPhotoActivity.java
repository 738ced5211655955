/*
 * Reuses the whole pick-and-crop flow and only changes how the source is chosen: a flag in the
 * passed parameters selects the album, and otherwise the camera is used.
 */
package com.valvivik.hjcfk.other.activity;

import com.valvivik.hjcfk.model.vo.CropPhotoVO;
import com.valvivik.hjcfk.util.NavigateManager;

/**
 * 选取并裁剪照片
 * 参数：CropPhotoVO（NavigateManager.startCropPhoto），isOpenAlbum 为 true 时从相册选图，否则拍照
 * 返回同ImageCropActivity
 */
public class CropPhotoActivity extends ImageCropActivity {

    @Override
    protected String getAction() {
        CropPhotoVO vo = NavigateManager.getParcelableExtra(this);
        // A missing parameter object falls back to the camera.
        return vo != null && vo.isOpenAlbum ? "action-gallery" : "action-camera";
    }
}
