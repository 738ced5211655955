package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * webview跳转封装类
 */
/**
 * 如果需要下载图片（长存图）时，VO里的downloadImgUrl属性代表要下载的图片url地址
 * 如果需要分享时，VO里的是否需要分享属性置为true，且分享的内容标题（shareTitle）、
 * 图片（shareImgUrl）、连接（shareUrl）、以及分享渠道（shareTo， 即显示窗口分享平台）
 *
 */

public class WebViewVO implements Parcelable {

    public String downloadImgUrl;

    /**
     * 类型
     */
    public int type;

    /** 标题 */
    public String title;

    /** url */
    public String url;

    public boolean isUserTerm;

    public boolean isNeedDownload;

    public String editBtnText;

    public boolean isNeedShare;
    public String jsReCallFun;

    /** 分享标题 */
    public String shareTitle;
    /** 分享内容 */
    public String shareContent;
    /** 分享图片URL */
    public String shareImgUrl;
    /** 分享URL */
    public String shareUrl;
    /** 分享平台 */
    public String shareTo;
    /** 分享小程序id */
    public String wxapp_id;
    /** 分享小程序path */
    public String wxapp_path;


    public WebViewVO() {
    }

    private static WebViewVO sInstance;
    /**
     * 获取加载url的WebViewVO
     */
    public static WebViewVO getLoadUrlVO(String title, String url) {
        getInstance();
        sInstance.type = 0;
        sInstance.title = title;
        sInstance.url = url;
        sInstance.isUserTerm(false);
        sInstance.isNeedShare(false);
        sInstance.isNeedDownload(false);
        return sInstance;
    }

    /**
     * 获取加载用户协议的WebViewVO
     */
    public static WebViewVO getUserTermVO(String title, String url) {
        getInstance();
        sInstance.type = 1;
        sInstance.title = title;
        sInstance.url = url;
        sInstance.isUserTerm(true);
        sInstance.isNeedShare(false);
        sInstance.isNeedDownload(false);
        return sInstance;
    }

    /**
     * 获取下载图片的WebViewVO
     */
    public static WebViewVO getDownImageVO(String title, String url, String downloadImgUrl) {
        getInstance();
        sInstance.type = 3;
        sInstance.title = title;
        sInstance.url = url;
        sInstance.downloadImgUrl = downloadImgUrl;
        sInstance.isUserTerm(false);
        sInstance.isNeedShare(false);
        sInstance.isNeedDownload(true);
        return sInstance;
    }

    public static WebViewVO getShareVO(String title, String url) {
        getInstance();
        sInstance.type = 2;
        sInstance.title = title;
        sInstance.url = url;
        sInstance.isUserTerm(false);
        sInstance.isNeedShare(true);
        sInstance.isNeedDownload(false);
        return sInstance;
    }

    private static void getInstance() {
        sInstance = new WebViewVO();
    }

    private static void isUserTerm(boolean isUserTerm) {
        sInstance.isUserTerm = isUserTerm;
    }

    private static void isNeedShare(boolean isNeedShare) {
        sInstance.isNeedShare = isNeedShare;
    }

    private static void isNeedDownload(boolean isNeeded) {
        sInstance.isNeedDownload = isNeeded;
        if (!isNeeded) {
            sInstance.downloadImgUrl = null;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeByte(isUserTerm ? (byte) 1 : (byte) 0);
        dest.writeByte(isNeedDownload ? (byte) 1 : (byte) 0);
        dest.writeString(this.editBtnText);

        dest.writeString(this.downloadImgUrl);

        dest.writeByte(isNeedShare ? (byte) 1 : (byte) 0);
        dest.writeString(this.jsReCallFun);
        dest.writeString(this.shareTitle);
        dest.writeString(this.wxapp_id);
        dest.writeString(this.wxapp_path);
        dest.writeString(this.shareContent);
        dest.writeString(this.shareImgUrl);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareTo);
    }

    protected WebViewVO(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.url = in.readString();
        this.isUserTerm = in.readByte() != 0;
        this.isNeedDownload = in.readByte() != 0;
        this.editBtnText = in.readString();
        this.downloadImgUrl = in.readString();

        this.isNeedShare = in.readByte() != 0;
        this.jsReCallFun = in.readString();
        this.shareTitle = in.readString();
        this.wxapp_id = in.readString();
        this.wxapp_path = in.readString();
        this.shareContent = in.readString();
        this.shareImgUrl = in.readString();
        this.shareUrl = in.readString();
        this.shareTo = in.readString();
    }

    public static final Creator<WebViewVO> CREATOR = new Creator<WebViewVO>() {
        @Override
        public WebViewVO createFromParcel(Parcel source) {
            return new WebViewVO(source);
        }

        @Override
        public WebViewVO[] newArray(int size) {
            return new WebViewVO[size];
        }
    };

    @Override
    public String toString() {
        return "WebViewVO{" +
                "downloadImgUrl='" + downloadImgUrl + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", isUserTerm=" + isUserTerm +
                ", isNeedDownload=" + isNeedDownload +
                ", editBtnText='" + editBtnText + '\'' +
                ", isNeedShare=" + isNeedShare +
                ", jsReCallFun='" + jsReCallFun + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", shareImgUrl='" + shareImgUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareTo='" + shareTo + '\'' +
                ", wxapp_id='" + wxapp_id + '\'' +
                ", wxapp_path='" + wxapp_path + '\'' +
                '}';
    }
}
