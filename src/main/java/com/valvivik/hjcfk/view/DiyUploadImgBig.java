package com.valvivik.hjcfk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.base.FileInputBean;
import com.valvivik.hjcfk.base.HttpCallback;
import com.valvivik.hjcfk.other.api.OtherApi;
import com.valvivik.hjcfk.util.ImageUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;

/**
 * 大图上传控件，显示上传及审核状态
 */
public class DiyUploadImgBig extends RelativeLayout implements HttpCallback<BaseMessage> {
    private ImageView mShowImgIV;
    private View mMaskView;
    private ImageView mAddPhotoIV;
    private TextView mTip1TV, mCenterTV, mTip2TV;

    private ImageLoader mImageLoader = null;
    /**
     * One-slot array passed to UiUtil.initImageLoader; element 0 is the display options that every
     * displayImage call in this class uses.
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
    /**
     * -1 means unset; setStatus replaces it with btn_addpic_normal on each call, so
     * setPlaceHolderRes has to be called before setStatus to take effect.
     */
    private int mPlaceHolderImgResId = -1;
    private String mImagePath;
    /**
     * Remote URL: set from any http path given to setStatus and, after a successful upload, from
     * the server's url field.
     */
    private String mImageUrl;
    /**
     * Last upload percent, 0 to 100 when fed by onLoading; it is only drawn when status 2 or
     * refreshProgress writes it into tip2.
     */
    private int mProgress = 0;

    public DiyUploadImgBig(Context context) {
        super(context);
        // The layout must be inflated into this view before initView looks up its children by id.
        LayoutInflater.from(context).inflate(R.layout.diy_autouploadimg_big, this);
        initView();
        initImageLoader(context);
    }

    public DiyUploadImgBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.diy_autouploadimg_big, this);
        initView();
        initImageLoader(context);
    }

    private void initImageLoader(Context context) {
        // The context argument is not used; the loader and options come from UiUtil.
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);
    }

    private void initView() {
        mShowImgIV = (ImageView) findViewById(R.id.iv_showimg);
        mMaskView = findViewById(R.id.view_mask);
        mAddPhotoIV = (ImageView) findViewById(R.id.iv_addphoto);
        mTip1TV = (TextView) findViewById(R.id.tv_tip1);
        mCenterTV = (TextView) findViewById(R.id.tv_center);
        mTip2TV = (TextView) findViewById(R.id.tv_tip2);
    }

    public void setPlaceHolderRes(int resid){
        mPlaceHolderImgResId = resid;
    }

    /**
     * One listener covers the add button, the overlay and all three labels, so a tap anywhere on
     * the slot reaches it; setMaskEnable(false) disables most of these views, and disabled views
     * do not fire clicks.
     */
    public void setAddPhotoClickListener(OnClickListener listener){
        mAddPhotoIV.setOnClickListener(listener);
        mMaskView.setOnClickListener(listener);
        mAddPhotoIV.setOnClickListener(listener);
        mTip1TV.setOnClickListener(listener);
        mCenterTV.setOnClickListener(listener);
        mTip2TV.setOnClickListener(listener);
    }

    /**
     * true shows the click-to-upload prompt and a yellow 12sp tip, using a default certification
     * note when tipStr is null; false clears the prompt and makes tip2 white 14sp for the status
     * texts.
     */
    public void setInitStatus(boolean isInit, String tipStr) {
        if (isInit) {
            mCenterTV.setText("点击上传");
            mCenterTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            mTip2TV.setText((tipStr == null ? "审核通过后，会在用户端显示“已认证”" : tipStr));
            mTip2TV.setTextColor(C.Color.T_YELLOW);
            mTip2TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            mCenterTV.setText("");
            // Single-argument setTextSize uses sp, so the center label shrinks to zero along with
            // its empty text.
            mCenterTV.setTextSize(0);

            mTip2TV.setTextColor(C.Color.T_WHITE);
            mTip2TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    public void setTipText(String str1, String str2) {
        setTip1Text(str1);
        setTip2Text(str2);
    }

    public void setMaskVisibility(boolean visibility) {
        setViewVisibility(mMaskView, visibility);
    }

    public void setAddPhotoBtnVisibility(boolean visibility) {
        setViewVisibility(mAddPhotoIV, visibility);
    }

    public void setTip1Visibility(boolean visibility) {
        setViewVisibility(mTip1TV, visibility);
    }

    public void setTip2Visibility(boolean visibility) {
        setViewVisibility(mTip2TV, visibility);
    }

    /**
     * Hidden views use GONE, so they take no space; a null view is skipped.
     */
    private void setViewVisibility(View view, boolean visibility) {
        if (view != null) {
            view.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setTip1Text(String str) {
        str = str == null ? "" : str;
        mTip1TV.setText(str);
    }

    public void setTip2Text(String str) {
        str = str == null ? "" : str;
        mTip2TV.setText(str);
    }

    /**
     * Only stores the value; the label changes on the next status 2 or refreshProgress.
     */
    public void setUploadProgress(int progress) {
        this.mProgress = progress;
    }

    /**
     * mCenterTV is not among the views toggled here.
     */
    private void setMaskEnable(boolean enable) {
        mShowImgIV.setEnabled(enable);
        mMaskView.setEnabled(enable);
        mAddPhotoIV.setEnabled(enable);
        mTip1TV.setEnabled(enable);
        mTip2TV.setEnabled(enable);
    }

    /**
     * Status codes: -1 not enabled, 0 before an image is chosen, 1 start uploading a local path, 2
     * uploading, 3 uploaded, 4 upload failed, 5 submitted for review, 6 approved, 7 rejected, 8
     * about to expire, 9 expired; other values only run the steps above the switch.
     */
    public void setStatus(int status, String path) {
        mPlaceHolderImgResId = mPlaceHolderImgResId==-1?R.drawable.btn_addpic_normal:mPlaceHolderImgResId;
        if (!TextUtils.isEmpty(path)) {
            // Any path containing http is kept as the remote URL, whatever the status.
            if (path.contains("http")) {
                mImageUrl = path;//任何状态 均记录imgUrl
            }
        }

        // setStatus never turns the prompt back on, so status 0 shows whatever setInitStatus last
        // applied.
        if (status != 0) {
            setInitStatus(false, null);
        }
        switch (status) {
            //未开启
            case -1:
                mShowImgIV.setImageResource(mPlaceHolderImgResId);
                setMaskVisibility(true);
                setAddPhotoBtnVisibility(true);
                setTip1Visibility(false);
                setTip2Visibility(true);

                setMaskEnable(true);
                break;
            //至未加载图片前
            case 0:
                // Same placeholder and overlay as -1; both leave the slot clickable so an image
                // can be picked.
                mShowImgIV.setImageResource(mPlaceHolderImgResId);
                setMaskVisibility(true);
                setAddPhotoBtnVisibility(true);
                setTip1Visibility(false);
                setTip2Visibility(true);

                setMaskEnable(true);
                break;
            //准备上传
            case 1:
                // uploadImage calls setStatus(2) itself and, through onStart, again; both happen
                // inside this call, after the overlay is disabled here.
                setMaskEnable(false);

                uploadImage(path);
                break;
            //上传中
            case 2:
                setImageByPath(path);
                setMaskVisibility(true);
                setAddPhotoBtnVisibility(false);
                setTip1Visibility(true);
                setTip2Visibility(true);

                setTip1Text("图片正在上传...");
                setTip2Text(mProgress + "%");

                setMaskEnable(false);
                break;
            //上传成功
            case 3:
                setImageByPath(path);
                setMaskVisibility(true);
                setAddPhotoBtnVisibility(false);
                setTip1Visibility(true);
                setTip2Visibility(true);

                setTip1Text("上传成功");
                setTip2Text("点击可重新上传");
                // The toast appears each time status 3 is applied, including the call from
                // onResponse.
                UiUtil.toast("上传成功");

                setMaskEnable(true);
                break;
            //上传失败
            case 4:
                setImageByPath(path);
                setMaskVisibility(true);
                setAddPhotoBtnVisibility(true);
                setTip1Visibility(false);
                setTip2Visibility(true);
                setTip2Text("图片上传失败，请重新选择");

                setMaskEnable(true);
                break;
            //提交审核
            case 5:
                setImageByPath(path);
                setMaskVisibility(true);
                setAddPhotoBtnVisibility(false);
                setTip1Visibility(true);
                setTip2Visibility(true);

                setTip1Visibility(true);
                setTip2Visibility(true);
                setTip1Text("已提交审核");
                setTip2Text("我们会在2~3个工作日内处理");

                // Statuses 5 and 6 disable the slot, so the shared click listener does not fire
                // while the image is under review or approved.
                setMaskEnable(false);
                break;
            //审核通过
            case 6:
                setImageByPath(path);
                // Approval hides the whole overlay, leaving only the image.
                setMaskVisibility(false);
                setAddPhotoBtnVisibility(false);
                setTip1Visibility(false);
                setTip2Visibility(false);

                setMaskEnable(false);
                break;
            //审核驳回
            case 7:
                setImageByPath(path);
                setMaskVisibility(true);
                setAddPhotoBtnVisibility(false);
                setTip1Visibility(true);
                setTip2Visibility(true);
                setTip1Text("审核驳回");

                setMaskEnable(true);
                break;
            //即将过期
            case 8:
                setImageByPath(path);
                setMaskVisibility(true);
                setAddPhotoBtnVisibility(false);
                setTip1Visibility(true);
                setTip2Visibility(true);
                setTip1Text("已通过审核");
                setTip2Text("即将到期，请尽快办理上传");

                setMaskEnable(true);
                break;
            //已过期
            case 9:
                setImageByPath(path);
                setMaskVisibility(true);
                setAddPhotoBtnVisibility(false);
                setTip1Visibility(true);
                setTip2Visibility(true);
                setTip1Text("已过期");
                setTip2Text("已经到期，请尽快办理上传");

                setMaskEnable(true);
                break;
        }
    }

    /**
     * Writes the percent into tip2 and resets tip1 to the uploading text; for example, 42 shows
     * 42%.
     */
    private void refreshProgress(int progress) {
        setUploadProgress(progress);
        setTip1Text("图片正在上传...");
        setTip2Text(mProgress + "%");
    }

    /**
     * Only local paths are uploaded; empty paths and those containing "http" do nothing. If the
     * shrunk file is null no request is sent and the view shows status 4.
     */
    private void uploadImage(String path) {
        // Paths containing http are skipped, so re-showing a server image never starts an upload.
        if (!TextUtils.isEmpty(path) && !path.contains("http")) {
            setStatus(2, path);

            HashMap<String, String> params = new HashMap<>();
            // token and u_id both carry the auth token; file_type 0 and u_type 1 are sent as
            // strings.
            params.put("token", BaseAuth.getKtoken());
            params.put("file_type", 0 + "");
            params.put("u_type", 1 + "");
            params.put("u_id", BaseAuth.getKtoken());
            params.put("file", "file");

            // A null result means no file could be produced from path, and no request is made.
            File file = ImageUtil.getSmallBitmap(path);
            if (file != null) {
                // The upload part is named file, with a file name made of the current time in
                // milliseconds plus .jpg.
                FileInputBean fileInputBean = new FileInputBean("file", System.currentTimeMillis() + ".jpg"
                        , ImageUtil.getSmallBitmap(path), null, params);
                OtherApi.uploadImage(fileInputBean, this);
                onStart();
            } else {
                setStatus(4, getImagePath());
            }
        }
    }

    private void setImageByPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (path.contains("http")) {
                mImageLoader.displayImage(path, mShowImgIV, mOptions[0]);
                setImageUrl(path);
            } else if (path.startsWith("file://")) {
                mImageLoader.displayImage(path, mShowImgIV, mOptions[0]);
                setImagePath(path);
            } else {
                String pathTemp = "file://" + path;
                mImageLoader.displayImage(pathTemp, mShowImgIV, mOptions[0]);
                setImagePath(pathTemp);
            }
        }
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        this.mImagePath = imagePath;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public void onStart() {
        // Resetting before the redraw makes status 2 show 0%.
        setUploadProgress(0);
        setStatus(2, getImagePath());
    }

    @Override
    public void onLoading(int taskId, float progress) {
        // Values above 100 are capped, so 150.0 shows 100%; the int cast then drops the fraction,
        // so 42.7 becomes 42.
        progress = progress > 100 ? 100 : progress;
        refreshProgress((int) progress);
    }

    @Override
    public void onResponse(int taskId, BaseMessage baseMessage) {
        String resultJson = null;
        // Code 0 is success: the status 3 screen is applied first, then the url parsed from the
        // result JSON replaces mImageUrl.
        if ("0".equals(baseMessage.getCode())) {
            setStatus(3, getImagePath());
            resultJson = baseMessage.getResult();
            ServerImgBean serverbean = JSONUtil.json2Object(resultJson, ServerImgBean.class);
            String serverurl = serverbean.getUrl();
            setImageUrl(serverurl);
        } else if ("202".equals(baseMessage.getCode())) {
            setStatus(4, getImagePath());
            UiUtil.showFailedStateDialog(getContext(), baseMessage.getMsg()).show();
        } else {
            setStatus(4, getImagePath());
        }
    }

    @Override
    public void onError(int taskId, Exception error) {
        setStatus(4, getImagePath());
    }

    @Override
    public void onNoNetwork() {
        // Marks the upload failed only when NetUtil reports no network at that moment.
        if (!NetUtil.hasNetWork()) {
            setStatus(4, getImagePath());
        }
    }

    /**
     * Target type for parsing the success result; only its url field is read.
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
}
