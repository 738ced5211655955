/*
 * Describes one image slot that may hold a local file path, a network URL, or both, with display
 * sizing, a tip string, an optional Bitmap and an upload or download status. Constructors pick the
 * kind and starting status, and initLocalBean treats an empty path as an untouched slot. Status
 * decides which URL field wins: in upload states getImgUrl copies serverUrl into imgUrl, and in
 * download or locked states getServerUrl copies imgUrl into serverUrl, so both getters change
 * state. setLocked also resets status, so any status set before it is lost.
 */
package com.valvivik.hjcfk.other.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class UploadIVBean {
    private String oriImgPath;  //原始图片
    /** 图片路径 **/
    private String imgPath;
    private String oriServerUrl;    //原始链接
    /** 图片网络url路径 **/
    private String imgUrl;
    private String serverUrl;
    /** 提示文字 **/
    private String tip;
    /** 拍照按钮zimg的宽度 **/
    private int width;
    private int height;
    /** 拍照按钮zimg显示图片的边距 **/
    private int margin;
    private int initSrcId;
    /** 图片字节 **/
    private Bitmap bitmap;
    private String imgTypeTag;

    public UploadIVBeanStatus getStatus() {
        return status;
    }

    public void setStatus(UploadIVBeanStatus status) {
        this.status = status;
    }

    private boolean isLocked;
    public enum UploadIVBeanType {
        UploadIVBeanTypeLocal,  //上传本地路径的图片
        UploadIVBeanTypeNet,    //网络url图片
        UploadIVBeanTypeBoth,   //二者都有
    }
    /**
     * Constructors that never assign type, such as the no-argument one or the empty-path case,
     * leave it Local.
     */
    private UploadIVBeanType type = UploadIVBeanType.UploadIVBeanTypeLocal;

    public enum UploadIVBeanStatus {
        UploadIVBeanStatusInit,
        UploadIVBeanStatusUploadStart,
        UploadIVBeanStatusUploading,
        UploadIVBeanStatusUploadFail,
        UploadIVBeanStatusUploadSuccess,
        UploadIVBeanStatusDownloading,
        UploadIVBeanStatusDownloadFail,
        UploadIVBeanStatusDownloadSuccess,
        UploadIVBeanStatusLocked,    //锁定
        UploadIVBeanStatusNet
    }
    private UploadIVBeanStatus status = UploadIVBeanStatus.UploadIVBeanStatusInit;

    public UploadIVBean() {
        this.status = UploadIVBeanStatus.UploadIVBeanStatusInit;
    }

    /**
     * A null or empty path leaves imgPath null and status Init; any other path yields Local,
     * UploadStart and tip "1%".
     */
    public UploadIVBean(String imgPath) {
        initLocalBean(imgPath);
    }

    /**
     * 本地图片
     */
    public UploadIVBean(String imgPath, UploadIVBeanStatus status,
                        UploadIVBeanType type, String tip) {
        // These two overloads differ only in parameter order (type before tip here, after it in
        // the next). The one chosen decides whether the string lands in imgPath or imgUrl, and
        // type and status are stored exactly as passed.
        this.imgPath = imgPath;
        this.status = status;
        this.type = type;
        this.tip = tip;
    }

    /**
     * 网络端图片
     */
    public UploadIVBean(String imgUrl, UploadIVBeanStatus status, String tip,
                        UploadIVBeanType type) {
        this.imgUrl = imgUrl;
        this.status = status;
        this.tip = tip;
        this.type = type;
    }

    /**
     * 本地图片路径和网络url都有
     */
    public UploadIVBean(String imgPath, String imgUrl,
                        UploadIVBeanStatus status, String tip, UploadIVBeanType type) {
        this.imgPath = imgPath;
        this.imgUrl = imgUrl;
        this.status = status;
        this.tip = tip;
        this.type = type;
    }

    /**
     * With isurl false the isLocked argument is ignored and the path is treated as local. With
     * isurl true, for example (true, "x", true), the result is type Net, status Locked, and
     * getServerUrl later returns "x".
     */
    public UploadIVBean(boolean isLocked, String imgPath, boolean isurl) {
        if (!isurl) {//说明是本地图片路径
            initLocalBean(imgPath);
        } else {
            this.imgUrl = imgPath;
            this.type = UploadIVBeanType.UploadIVBeanTypeNet;
            this.status = isLocked ? UploadIVBeanStatus.UploadIVBeanStatusLocked : UploadIVBeanStatus.UploadIVBeanStatusDownloading;
            this.isLocked = isLocked;
        }
    }
    public String getImgTypeTag() {
        return imgTypeTag;
    }

    public void setImgTypeTag(String imgTypeTag) {
        this.imgTypeTag = imgTypeTag;
    }
    private void initLocalBean(String imgPath) {
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(imgPath)) {
            status = UploadIVBeanStatus.UploadIVBeanStatusInit;
        } else {
            this.imgPath = imgPath;
            type = UploadIVBeanType.UploadIVBeanTypeLocal;
            status = UploadIVBeanStatus.UploadIVBeanStatusUploadStart;
            tip = "1%";
        }
    }

    public UploadIVBeanType getType() {
        return type;
    }

    public void setType(UploadIVBeanType type) {
        this.type = type;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getOriServerUrl() {
        return oriServerUrl;
    }

    public void setOriServerUrl(String oriImgServerUrl) {
        this.oriServerUrl = oriImgServerUrl;
    }

    public String getOriImgPath() {
        return oriImgPath;
    }

    public void setOriImgPath(String oriImgPath) {
        this.oriImgPath = oriImgPath;
    }

    public String getImgUrl() {
        // In any upload state imgUrl is overwritten with serverUrl, even when serverUrl is null.
        // For example, with status UploadSuccess, imgUrl "i" and serverUrl "s", this returns "s"
        // and imgUrl stays "s"; in Init, Net or download states imgUrl is returned untouched.
        if (status == UploadIVBeanStatus.UploadIVBeanStatusUploadFail ||
                status == UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess ||
                status == UploadIVBeanStatus.UploadIVBeanStatusUploading ||
                status == UploadIVBeanStatus.UploadIVBeanStatusUploadStart) {
            imgUrl = serverUrl;
        }

        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getInitSrcId() {
        return initSrcId;
    }

    public void setInitSrcId(int initSrcId) {
        this.initSrcId = initSrcId;
    }

    public String getServerUrl() {
        // This mirrors getImgUrl: with status Downloading, imgUrl "i" and serverUrl "s", it
        // returns "i" and serverUrl becomes "i".
        if (status == UploadIVBeanStatus.UploadIVBeanStatusDownloadFail ||
                status == UploadIVBeanStatus.UploadIVBeanStatusDownloading ||
                status == UploadIVBeanStatus.UploadIVBeanStatusDownloadSuccess ||
                status == UploadIVBeanStatus.UploadIVBeanStatusLocked) {
            serverUrl = imgUrl;
        }

        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean isLocked) {
        // Unlocking sets status back to Init even if it was UploadSuccess, so set any wanted
        // status after calling this.
        status = isLocked ? UploadIVBeanStatus.UploadIVBeanStatusLocked : UploadIVBeanStatus.UploadIVBeanStatusInit;
        this.isLocked = isLocked;
    }


}
