/*
 * Shows a square image tile that displays either a picked local image or a network image, uploads
 * the local image, and reflects each stage with delete and retry buttons, progress text and a lock
 * icon. The constructors inflate the layout and size the tile, then initData binds an UploadIVBean
 * and starts loading its image. refreshView redraws the controls only from the bean's status.
 * Image-loader callbacks and HTTP callbacks all change that shared bean's status and tip, store it
 * as the tag of both this view and the ImageView, then call refreshView. A host starts an upload
 * through update() once the bean is in the upload-start status, and hears about clicks and upload
 * errors through the delegate.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.FileInputBean;
import com.valvivik.hjcfk.base.HttpCallback;
import com.valvivik.hjcfk.other.api.OtherApi;
import com.valvivik.hjcfk.other.model.UploadIVBean;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.ImageUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.ScreenUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.HashMap;

/**
 * 多功能上传控件
 */
public class DIYUploadIV extends RelativeLayout implements View.OnClickListener,
        ImageLoadingListener, HttpCallback<BaseMessage> {
    private RelativeLayout mDIYUploadIVRL;
    private ImageView mUploadIV, mLockedIconIV;// 上传
    private Button mDeleteBtn, mRetryBtn;// 删除、重试
    private TextView mTipTV;// 提示
    private DIYUploadIVDelegate mDelegate;
    private String mOriImgPath, mUploadImgName;
    private ImageLoader mImageLoader;
    /**
     * Passed as a one-slot array to UiUtil.initImageLoader; slot 0 holds the options that every
     * displayImage call uses.
     */
    private DisplayImageOptions mOptions[] = new DisplayImageOptions[1];
    /**
     * Tile width in pixels; the tile height is this minus the margin in pixels.
     */
    private int widgetWH;// 宽高
    /**
     * Static, so a bean with a margin of 0 or more changes it for every later instance, including
     * ones built without a bean.
     */
    private static int MARGIN = 5;// 边距
    private UploadIVBean bean;// 绑定的bean
    private int screenWidth;
    /**
     * Side padding of the row in dp, subtracted once for each side; it stays 0 for the two shorter
     * constructors.
     */
    private int paddingLR;
    private LinearLayout parentLL;

    public interface DIYUploadIVDelegate {
        void onDeleteClick(DIYUploadIV uploadIV);

        void onImageClick(DIYUploadIV uploadIV);

        void onRetryClick(DIYUploadIV uploadIV);

        void onUploadError(String code, String msg);
    }

    /**
     * The default bean is created only after initView, so the layout uses the current MARGIN and
     * the quarter-screen width.
     */
    public DIYUploadIV(Context context) {
        super(context);
        initView(context, null);
        bean = new UploadIVBean();
        initData(bean);
    }

    public DIYUploadIV(Context context, UploadIVBean bean) {
        super(context);
        initView(context, bean);
        initData(bean);
    }
    public DIYUploadIV(Context context, UploadIVBean bean,int paddingLR) {
        super(context);
        this.paddingLR=paddingLR;
        initView(context, bean);
        initData(bean);
    }

    /**
     * The width is a quarter of the screen minus the margin and both side paddings. For example,
     * on a 1080 px screen, if dp2px(5) gives 15 and paddingLR is 0, the width is 1065/4 = 266 px
     * and the height is 266 - 15 = 251 px.
     */
    private void initView(Context context, UploadIVBean bean) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.diy_upload_iv, this);
        if (bean != null && bean.getMargin() >= 0) {
            MARGIN = bean.getMargin();
            // The left padding takes MARGIN as given, while the width calculation converts it with
            // dp2px.
            setPadding(MARGIN, 0, 0, 0);
        }
        screenWidth=ScreenUtil.getScreenWidth()- DensityUtil.dp2px(MARGIN)-DensityUtil.dp2px(paddingLR)*2;
        widgetWH=screenWidth /4;
        // A positive bean width in dp replaces the quarter-screen width.
        if (bean != null && bean.getWidth() > 0) {
            widgetWH = DensityUtil.dp2px(bean.getWidth());
        }
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);

        mDIYUploadIVRL = (RelativeLayout) findViewById(R.id.cci_diyuploadiv_rl);
        mUploadIV = (ImageView) findViewById(R.id.iv_image);
        mDeleteBtn = (Button) findViewById(R.id.btn_left);
        mTipTV = (TextView) findViewById(R.id.tv_uploadprocess);
        mRetryBtn = (Button) findViewById(R.id.btn_retry);
        mLockedIconIV= (ImageView) findViewById(R.id.iv_lockedicon);

        mDIYUploadIVRL.setLayoutParams(new RelativeLayout.LayoutParams(widgetWH, widgetWH-DensityUtil.dp2px(MARGIN)));

        mUploadIV.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);
    }

    // 初始化UI数据
    private void initData(UploadIVBean bean) {
        this.bean = bean;
        setTag(bean);// 初始化DIYUploadIV时，保存UploadIVBean对象
        mUploadIV.setTag(bean);// 为了处理异步的情况，在ImageView也保存bean
        // 根据bean的类型，不同的加载
        switch (bean.getType()) {
            case UploadIVBeanTypeLocal:
            case UploadIVBeanTypeBoth:
                if (TextUtils.isEmpty(bean.getImgPath())) {
                    return;
                }
                mImageLoader.displayImage("file://" + bean.getImgPath(), mUploadIV, mOptions[0]);
                break;
            case UploadIVBeanTypeNet:
                if (TextUtils.isEmpty(bean.getImgUrl())) {
                    return;
                }
                mImageLoader.displayImage(bean.getImgUrl(), mUploadIV, mOptions[0], this);
                break;
        }
        refreshView();// 处理bean中的状态
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                onDeleteClick();
                break;
            case R.id.iv_image:
                onImageClick();
                break;
            case R.id.btn_retry:
                onRetryClick();
                break;
        }
    }

    private void onImageClick() {
        if (mDelegate != null) {
            mDelegate.onImageClick(this);
        }
    }

    // 点击删除回调
    private void onDeleteClick() {
        if (mDelegate != null) {
            mDelegate.onDeleteClick(this);
        }
    }

    // 点击重试回调
    private void onRetryClick() {
        // The upload is restarted before the delegate hears about the retry.
        uploadImage();
        if (mDelegate != null) {
            mDelegate.onRetryClick(this);
        }
    }

    //更新
    public void update() {
        // Only the upload-start status sends the image; any other status just redraws.
        if (UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadStart == bean.getStatus()) {
            uploadImage();
        }else{
            refreshView();
        }
    }

    public void setOriImgPath(String oriImgPath) {
        this.mOriImgPath = oriImgPath;
    }
    /**
     * The bean is read from the ImageView tag rather than the field, so every caller must set that
     * tag first. The lock icon is hidden up front and shown only for the locked status, which
     * leaves the current image in place.
     */
    public void refreshView() {
        UploadIVBean bean = (UploadIVBean) mUploadIV.getTag();// 通过tag,使异步状态操作也能刷新
        mTipTV.setText(bean.getTip());
        mLockedIconIV.setVisibility(View.GONE);
        switch (bean.getStatus()) {
            case UploadIVBeanStatusInit:
                mUploadIV.setImageResource(R.drawable.btn_addpic_normal);
                mDeleteBtn.setVisibility(View.GONE);
                mTipTV.setVisibility(View.GONE);
                mRetryBtn.setVisibility(View.GONE);
                break;
            case UploadIVBeanStatusUploadStart:
            case UploadIVBeanStatusUploading:
                // Upload states always show the local file, not the server copy.
                mImageLoader.displayImage("file://" + bean.getImgPath(), mUploadIV, mOptions[0]);
                mDeleteBtn.setVisibility(View.GONE);
                mTipTV.setVisibility(View.VISIBLE);
                mRetryBtn.setVisibility(View.GONE);
                break;
            case UploadIVBeanStatusUploadFail:
                mImageLoader.displayImage("file://" + bean.getImgPath(), mUploadIV, mOptions[0]);
                mDeleteBtn.setVisibility(View.VISIBLE);
                mTipTV.setVisibility(View.GONE);
                mRetryBtn.setVisibility(View.VISIBLE);
                break;
            case UploadIVBeanStatusUploadSuccess:
                mImageLoader.displayImage("file://" + bean.getImgPath(), mUploadIV, mOptions[0]);
                mDeleteBtn.setVisibility(View.VISIBLE);
                mTipTV.setVisibility(View.GONE);
                mRetryBtn.setVisibility(View.GONE);
                break;
            case UploadIVBeanStatusDownloading:
                mUploadIV.setImageResource(R.drawable.placeholder_loading);
                mDeleteBtn.setVisibility(View.GONE);
                mTipTV.setVisibility(View.GONE);
                mRetryBtn.setVisibility(View.GONE);
                break;
            case UploadIVBeanStatusDownloadFail:
                mUploadIV.setImageResource(R.drawable.placeholder_loadfailimg);
                mDeleteBtn.setVisibility(View.VISIBLE);
                mTipTV.setVisibility(View.GONE);
                mRetryBtn.setVisibility(View.GONE);
                break;
            case UploadIVBeanStatusDownloadSuccess:
                mUploadIV.setImageBitmap(bean.getBitmap());
                mDeleteBtn.setVisibility(View.VISIBLE);
                mTipTV.setVisibility(View.GONE);
                mRetryBtn.setVisibility(View.GONE);
                break;
            case UploadIVBeanStatusLocked:
                mDeleteBtn.setVisibility(View.GONE);
                mTipTV.setVisibility(View.GONE);
                mRetryBtn.setVisibility(View.GONE);
                mLockedIconIV.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The same token fills both "token" and "u_id". If ImageUtil.getSmallBitmap returns null,
     * nothing is sent and the status and tip stay as they were.
     */
    private void uploadImage() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", BaseAuth.getKtoken());
        param.put("file_type", "0");
        param.put("u_type", "1");
        param.put("u_id", BaseAuth.getKtoken());
        param.put("file", "file");
        Logger.e("uploadImage", param.toString());// 打印
        File file = ImageUtil.getSmallBitmap(bean.getImgPath());
        if (file != null) {
            FileInputBean fib = new FileInputBean("file", mUploadImgName + "_cut.jpg", file, null, param);
            OtherApi.uploadImage(fib, this);
            // Runs after the request is handed to OtherApi, setting the uploading status with a
            // "1%" tip.
            onStart();// 刷新UI
        }
    }

    public void setImageLocked(){
        bean.setStatus(UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusLocked);
        setTag(bean);// 保存UploadIVBean对象
        mUploadIV.setTag(bean);// 为了处理异步的情况，在ImageView也保存bean
        refreshView();
    }

    public void setDelegate(DIYUploadIVDelegate delegate) {
        mDelegate = delegate;
    }

    public UploadIVBean getBean() {
        return bean;
    }

    public void setBean(UploadIVBean bean) {
        this.bean = bean;
        setTag(bean);// 保存UploadIVBean对象
        mUploadIV.setTag(bean);// 为了处理异步的情况，在ImageView也保存bean
        refreshView();
    }

    public boolean hasImage() {
        // True when any one of the local path, the image URL or the server URL is non-empty.
        boolean noimage = TextUtils.isEmpty(bean.getImgPath()) && TextUtils.isEmpty(bean.getImgUrl()) && TextUtils.isEmpty(bean.getServerUrl());
        return !noimage;
    }

    public UploadIVBean.UploadIVBeanStatus getStatus() {
        return bean.getStatus();
    }

    /**
     * Removes the bean's local image only when it exists as a regular file; the result of delete
     * is ignored.
     */
    private void deleteTempFile(UploadIVBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getImgPath())) {
            return;
        }
        File file = new File(bean.getImgPath());
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    public void deleteTempFile() {
        deleteTempFile(getBean());
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        bean.setStatus(UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusDownloading);
        setTag(bean);// 保存UploadIVBean对象
        mUploadIV.setTag(bean);// 为了处理异步的情况，在ImageView也保存bean
        refreshView();
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        bean.setStatus(UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusDownloadFail);
        setTag(bean);// 保存UploadIVBean对象
        mUploadIV.setTag(bean);// 为了处理异步的情况，在ImageView也保存bean
        refreshView();
        // Runs after the download status has been drawn, so a bean marked as locked ends up in the
        // locked status instead.
        refreshIsLocked(bean);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        bean.setBitmap(bitmap);
        bean.setStatus(UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusDownloadSuccess);
        setTag(bean);// 保存UploadIVBean对象
        mUploadIV.setTag(bean);// 为了处理异步的情况，在ImageView也保存bean
        refreshView();
        refreshIsLocked(bean);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    /**
     * 从网络从服务器收到的响应
     */
    private class ServerImgBean {
        /**
         * Filled from the JSON result of an upload response; the url becomes the bean's server
         * URL.
         */
        private String url;// 网路图片地址

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /******************************************* 网络回调 **********************************************/
    public void onStart() {
        bean.setStatus(UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploading);
        bean.setTip("1" + "%");
        setTag(bean);// 保存UploadIVBean对象
        mUploadIV.setTag(bean);// 为了处理异步的情况，在ImageView也保存bean
        refreshView();
    }

    @Override
    public void onLoading(int id, final float percent) {
        bean.setStatus(UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploading);
        // Caps the progress at 100. For example, 42.0 gives "42.0%" and 101.5 gives "100.0%".
        float newPercent = percent > 100 ? 100 : percent;
        bean.setTip("" + newPercent + "%");
        setTag(bean);// 保存UploadIVBean对象
        mUploadIV.setTag(bean);// 为了处理异步的情况，在ImageView也保存bean
        refreshView();
    }

    @Override
    public void onResponse(int id, BaseMessage message) {
        // A null message with no delegate returns with the status unchanged; with a delegate, it
        // reports empty code and message and marks the upload as failed. Code "0" stays a success
        // only if the result parses into a ServerImgBean. Code "202" reports the error and returns
        // before any status is stored. Any other code stores a failure, but only when a delegate
        // is set.
        UploadIVBean.UploadIVBeanStatus newStatus = UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess;
        if (message == null) {
            if (mDelegate == null) {
                return;
            }
            mDelegate.onUploadError("", "");
            newStatus = UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadFail;
        } else if ("0".equals(message.getCode())) {
            // 上传成功，保持成功状态; without a url in the result the upload counts as failed
            if (JSONUtil.json2Object(message.getResult(), ServerImgBean.class) == null) {
                newStatus = UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadFail;
            }
        } else if ("202".equals(message.getCode())) {
            newStatus = UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadFail;
            if (mDelegate == null) {
                return;
            }
            mDelegate.onUploadError(message.getCode(), message.getMsg());
            return;
        } else {
            newStatus = UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadFail;
            if (mDelegate == null) {
                return;
            }
            mDelegate.onUploadError(message.getCode(), message.getMsg());
        }
        // A failed status is applied right away. Otherwise the new status is stored only when the
        // result parses into a ServerImgBean.
        if (newStatus == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadFail) {
            bean.setStatus(newStatus);
            setTag(bean);// 保存UploadIVBean对象
            mUploadIV.setTag(bean);// 为了处理异步的情况，在ImageView也保存bean
            refreshView();
        }
        // This is the only place a success status is stored, together with the server URL. A
        // failed response whose result parses also stores its URL here.
        if (message != null && message.getResult() != null) {
            ServerImgBean serverbean = JSONUtil.json2Object(message.getResult(), ServerImgBean.class);
            if (serverbean != null) {
                String serverurl = serverbean.getUrl();
                bean.setServerUrl(serverurl);
                bean.setStatus(newStatus);
                setTag(bean);// 保存UploadIVBean对象
                mUploadIV.setTag(bean);// 为了处理异步的情况，在ImageView也保存bean
                refreshView();
            }
        }
    }

    @Override
    public void onError(int id, Exception e) {
        // The exception message becomes the tip, although the fail status hides the tip view.
        bean.setStatus(UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadFail);
        bean.setTip(e.getMessage());
        setTag(bean);// 保存UploadIVBean对象
        mUploadIV.setTag(bean);// 为了处理异步的情况，在ImageView也保存bean
        refreshView();
    }

    @Override
    public void onNoNetwork() {
        // The callback is ignored while NetUtil still reports a network.
        if (NetUtil.hasNetWork()) {
            return;
        }
        bean.setStatus(UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadFail);
        bean.setTip("网络错误，请重试");
        setTag(bean);// 保存UploadIVBean对象
        mUploadIV.setTag(bean);// 为了处理异步的情况，在ImageView也保存bean
        refreshView();
    }

    /**
     * The tags are not set again here, because the bean passed in is the same object that the
     * ImageView tag already holds, so refreshView sees the locked status.
     */
    private void refreshIsLocked(UploadIVBean bean){//处理lockIcon的显示
        if(bean.isLocked()){
            bean.setStatus(UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusLocked);
            refreshView();
        }
    }

    public LinearLayout getParentLL() {
        return parentLL;
    }

    public void setParentLL(LinearLayout parentLL) {
        this.parentLL = parentLL;
    }
}
