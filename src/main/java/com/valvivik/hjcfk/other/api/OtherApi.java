package com.valvivik.hjcfk.other.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.FileInputBean;
import com.valvivik.hjcfk.base.HttpCallback;

public class OtherApi {
    /**
     * Uploads the file to the image upload URL; the upload task id is passed through as the
     * request code that reaches the callback.
     */
    public static void uploadImage(FileInputBean fileInputBean, final HttpCallback httpCallback) {
        OkHttpHelp.uploadFile(HJCFKApi.task.uploadImgUrl, HJCFKApi.api.uploadImgUrl, fileInputBean, httpCallback);
    }
}
