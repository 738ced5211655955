/*
 * Plain holder of two public url strings, with no behaviour.
 */
package com.valvivik.hjcfk.v3.home.model;

public class UploadImg {
    //截取边缘后的照片url
    public String cuted_url;
    //上传原始照片的url
    public String url;
}
