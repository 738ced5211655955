package com.valvivik.hjcfk.other.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.FileInputBean;
import com.valvivik.hjcfk.base.HttpCallback;

public class OtherApi {
    /**
     * Uploads the file to the image upload URL; 8802 is passed through as the request code that
     * reaches the callback.
     */
    public static void uploadImage(FileInputBean fileInputBean, final HttpCallback httpCallback) {
        OkHttpHelp.uploadFile(8802, HJCFKApi.api.uploadImgUrl, fileInputBean, httpCallback);
    }
}
