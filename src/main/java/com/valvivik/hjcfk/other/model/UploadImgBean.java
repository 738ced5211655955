/*
 * Tracks one image through picking, upload and download: an int state taken from the IMG_
 * constants, list position, progress, local file name and path, target upload URL, post parameters
 * and the raw server response. The resolved image URL comes from the response when one is present,
 * parsed in getServerUrl through AppUtil.getMessage and Gson, and otherwise falls back to the
 * stored imgurl. As a Parcelable it can travel in an Intent or Bundle, and the Parcel constructor
 * reads fields in exactly the order writeToParcel writes them.
 */
package com.valvivik.hjcfk.other.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.util.AppUtil;

import java.util.HashMap;

public class UploadImgBean implements Parcelable {

    public static final int IMG_INIT = 0x001;   //初始状态
    public static final int IMG_GET_LOCAL_PHOTO = 0x002;    //准备从本地拍照或者相册中获取图片
    public static final int IMG_START_UPLOAD = 0x003;   //准备开始上传
    public static final int IMG_UPLOAD_ING = 0x004; //正在上传
    public static final int IMG_UPLOAD_SUCCESS = 0x005; //上传成功
    public static final int IMG_UPLOAD_FAIL = 0x006;    //上传失败
    public static final int IMG_DOWNLOAD_ING = 0x007;   //正在下载
    public static final int IMG_DOWNLOAD_SUCCESS = 0x008;   //下载成功
    public static final int IMG_DOWNLOAD_FAIL = 0x009;  //下载失败
    /**
     * Negative, so it cannot collide with the positive states 1 to 9.
     */
    public static final int IMG_DELETEED = -200;    //用户删除了该项了

    public UploadImgBean() {

    }

    /**
     * Public with no accessor, and it starts at 0, which matches no constant (IMG_INIT is 1) until
     * a caller assigns it.
     */
    public int IMG_STATE;   //图片更新类型
    private int position;   //图片显示的位置
    private int progress;   //进度
    private String filename;    //相机拍照生成的文件名
    private String filepath;    //所选的图片路径

    /**
     * Read once per bean when it is built, so a later change to the API value does not reach
     * existing beans; setUploadurl or unparcelling replaces it.
     */
    private String uploadurl = HJCFKApi.api.uploadImgUrl;   //图片上传的服务器地址
    private String responsejson;
    private String imgurl;

    private HashMap<String, String> postparams;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getUploadurl() {
        return uploadurl;
    }

    public void setUploadurl(String uploadurl) {
        this.uploadurl = uploadurl;
    }

    public String getServerUrl() {
        String url = null;
        // The "data" check is a plain substring test on the raw text. The result string is parsed
        // as an object with a url field; if Gson yields null, url stays null and imgurl is not
        // consulted.
        if (responsejson != null && !TextUtils.isEmpty(responsejson) && responsejson.contains("data")) {
            BaseMessage baseMessage = AppUtil.getMessage(responsejson);
            String data = baseMessage.getResult();
            Gson gson = new Gson();
            ServerImgBean serverImgBean = gson.fromJson(data, ServerImgBean.class);
            if (serverImgBean != null) {
                url = serverImgBean.getUrl();
            }
        } else if (imgurl != null && !TextUtils.isEmpty(imgurl)) {
            url = imgurl;
        }
        return url;
    }

    /**
     * Writes the same field as setImgurl, and getServerUrl returns it only while responsejson is
     * empty or lacks "data".
     */
    public void setServerUrl(String serverurl) {
        imgurl = serverurl;
    }

    public String getResponsejson() {
        return responsejson;
    }

    public void setResponsejson(String responsejson) {
        this.responsejson = responsejson;
    }

    public String getImgurl() {
        // Any non-empty response makes the parsed value replace the stored imgurl, and a parse
        // that yields null clears it; a response without "data" leaves imgurl as it was.
        if (responsejson != null && !TextUtils.isEmpty(responsejson)) {
            this.imgurl = getServerUrl();
        }
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public HashMap<String, String> getPostparams() {
        return postparams;
    }

    public void setPostparams(HashMap<String, String> postparams) {
        this.postparams = postparams;
    }

    /**
     * Gson fills url from the result's "url" key by field name.
     */
    private class ServerImgBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Field order must match writeToParcel exactly, because Parcel reads are positional and any
     * mismatch shifts every later value.
     */
    private UploadImgBean(Parcel in) {
        IMG_STATE = in.readInt();
        position = in.readInt();
        progress = in.readInt();
        filename = in.readString();
        filepath = in.readString();
        uploadurl = in.readString();
        responsejson = in.readString();
        imgurl = in.readString();
        postparams = in.readHashMap(HashMap.class.getClassLoader());
    }

    public static final Creator<UploadImgBean> CREATOR = new Creator<UploadImgBean>() {
        @Override
        public UploadImgBean createFromParcel(Parcel in) {
            return new UploadImgBean(in);
        }

        @Override
        public UploadImgBean[] newArray(int size) {
            return new UploadImgBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(IMG_STATE);
        out.writeInt(position);
        out.writeInt(progress);
        out.writeString(filename);
        out.writeString(filepath);
        out.writeString(uploadurl);
        out.writeString(responsejson);
        out.writeString(imgurl);
        out.writeMap(postparams);
    }
}
