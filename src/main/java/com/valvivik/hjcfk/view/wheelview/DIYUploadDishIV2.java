/*
 * A square image tile that shows a picture from a local path or a URL and uploads a local picture
 * in two steps, reporting progress and result on itself. Every state change goes through the
 * UploadIVBean held in bean: a handler sets its status and tip, then board() re-tags the views and
 * refreshView() redraws buttons, tip and image from that status. uploadOriImage() sends the bitmap
 * at mOriImgPath with an anonymous callback; when the server answers code "0" it calls
 * uploadImage(), which sends the bean's imgPath bitmap with this view as callback. setOriImgPath()
 * must be called before update() or retry, or neither upload starts.
 */
package com.valvivik.hjcfk.view.wheelview;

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
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.ScreenUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.home.model.UploadImg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.HashMap;

import lombok.Getter;
import lombok.Setter;

import static com.valvivik.hjcfk.other.model.UploadIVBean.UploadIVBeanStatus.*;

/**
 * Acts as its own image-loading listener for network images, its own HTTP callback for the second
 * upload and its own click listener for the image, delete and retry buttons.
 */
public class DIYUploadDishIV2 extends RelativeLayout implements ImageLoadingListener, HttpCallback<BaseMessage>,View.OnClickListener {

    /**
     * Receives taps and upload errors; every call is skipped while no delegate is set.
     */
    public interface DIYUploadIVDelegate {
        void onImageClick(DIYUploadDishIV2 diyUploadIVInfoModel);
        void onDeleteClick(DIYUploadDishIV2 diyUploadIVInfoModel);
        void onRetryClick(DIYUploadDishIV2 diyUploadIVInfoModel);
        void onUploadError(String code, String message);
    }

    /**
     * Told the uploaded image's address: by the first upload on code "0" and by every
     * refreshView() while the status is UploadIVBeanStatusNet.
     */
    public interface DIYUploadIVDelegate2 {
        void onUploadSuccess(String uploadImgUrl, UploadIVBean bean);
    }

    @Getter
    @Setter
    private LinearLayout currentSelectedView = null;

    private RelativeLayout mDIYUploadIVRL;
    private ImageView mUploadIV;
    /**
     * Slot 0 is passed as the display options to every displayImage call in this class.
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
    private ImageLoader mImageLoader;
    private Button mDeleteBtn;
    private TextView mTipTV;
    private Button mRetryBtn;
    private DIYUploadIVDelegate mDelegate;
    private UploadIVBean bean;
    private int screenWidth;
    private int widgetWH;
    /**
     * Static, so a margin read from one bean also changes the value seen by every later instance.
     */
    private static int MARGIN = 5;
    private String mUploadImgUrl;
    private String mUploadImgName;
    private String mOriImgPath;
    /**
     * Only the three-argument constructor sets this before initView(); the others leave it 0, so
     * no padding is subtracted from the screen width.
     */
    private int paddingLR;
    @Setter
    @Getter
    private LinearLayout parentLL;
    private ImageView mLockedIconIV;
    private DIYUploadIVDelegate2 mDelegate2;

    /**
     * 服务器返回的图片类
     */
    private class ServerImgBean {
        @Getter
        @Setter
        private String url;
    }

    /**
     * Builds the tile without a bean margin or width, then shows a fresh UploadIVBean through
     * initData().
     */
    public DIYUploadDishIV2(Context context) {
        super(context);
        initView(context,null);
        bean = new UploadIVBean();
        initData(bean);
    }

    public DIYUploadDishIV2(Context context, UploadIVBean tempbean) {
        super(context);
        initView(context,tempbean);
        initData(tempbean);
    }

    /**
     * paddingLR is assigned before initView() because initView() reads it to size the tile.
     */
    public DIYUploadDishIV2(Context context, UploadIVBean tempbean, int tempPaddingLR) {
        super(context);
        this.paddingLR = tempPaddingLR;
        initView(context,tempbean);
        initData(tempbean);
    }

    /**
     * 初始化view
     * @param context
     */
    private void initView(Context context,UploadIVBean tempbean) {
        LayoutInflater.from(context).inflate(R.layout.diy_upload_iv2,this);

        // A negative bean margin keeps the current static margin and skips the left padding.
        if(tempbean!=null && tempbean.getMargin()>=0) {
            MARGIN  = tempbean.getMargin();
            setPadding(DensityUtil.dp2px(MARGIN), 0, 0, 0);
        }

        /**
         * mUploadIV 长宽一致
         */
        //获取屏幕宽度
        screenWidth = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(paddingLR) * 3;//减去间距
        // Three tiles share the screen width; for example 1080 px minus 3 times 30 px of padding
        // leaves 990 px, giving 330 px tiles.
        widgetWH = screenWidth / 3;//图片3x

        // A positive bean width in dp overrides the screen-based size.
        if(tempbean!=null && tempbean.getWidth()>0){
            widgetWH = DensityUtil.dp2px(tempbean.getWidth());
        }

        mImageLoader = UiUtil.initImageLoader(mImageLoader,mOptions);
        mDIYUploadIVRL = (RelativeLayout) findViewById(R.id.cci_diyuploadiv_rl);
        mUploadIV = (ImageView) findViewById(R.id.iv_image);
        mDeleteBtn = (Button) findViewById(R.id.btn_left);
        mTipTV = (TextView) findViewById(R.id.tv_uploadprocess);
        mRetryBtn = (Button) findViewById(R.id.btn_retry);
        mLockedIconIV = (ImageView) findViewById(R.id.iv_lockedicon);

        // The inner layout gets equal width and height, keeping the tile square.
        LayoutParams params = new LayoutParams(widgetWH,widgetWH);
        mDIYUploadIVRL.setLayoutParams(params);

        mUploadIV.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);
    }

    /**
     * 初始化数据
     * @param bean
     */
    private void initData(UploadIVBean bean) {
        this.bean = bean;
        this.setTag(bean);
        mUploadIV.setTag(bean);

        switch (bean.getType()) {
            // Local and both types show the file at imgPath without a listener, so the status
            // stays as the bean already holds it.
            case UploadIVBeanTypeLocal://从本地加载
            case UploadIVBeanTypeBoth:
                if (!TextUtils.isEmpty(bean.getImgPath())) {
                    //本地缩略图
                    mImageLoader.displayImage("file://" + bean.getImgPath(), mUploadIV, mOptions[0]);
                } else {
                    // An empty path or URL returns before refreshView(), so the layout keeps its
                    // inflated defaults.
                    return;
                }
                break;
            case UploadIVBeanTypeNet:
                if (!TextUtils.isEmpty(bean.getImgUrl())) {
                    // Only network images pass this view as listener, so their status moves
                    // through Downloading to DownloadSuccess or DownloadFail as the loader calls
                    // back.
                    mImageLoader.displayImage(bean.getImgUrl(), mUploadIV, mOptions[0], this);
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        refreshView();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_left://删除
                onDeleteClick();
                break;
            case R.id.iv_image:
                onImageClick();
                break;
            case R.id.btn_retry://重试
                onRetryClick();
                break;
            default:
                break;
        }
    }

    private void onImageClick() {
        if(mDelegate!=null) {
            mDelegate.onImageClick(this);
        }
    }

    private void onDeleteClick() {
        if(mDelegate!=null) {
            mDelegate.onDeleteClick(this);
        }
    }

    /**
     * Restarts the whole two-step upload before telling the delegate; nothing is sent if
     * setOriImgPath() was never called.
     */
    private void onRetryClick() {
        uploadOriImage();

        if(mDelegate!=null) {
            mDelegate.onRetryClick(this);
        }
    }

    /**
     * A bean waiting in UploadIVBeanStatusUploadStart starts the upload; any other status only
     * redraws.
     */
    public void update() {
        if(UploadIVBeanStatusUploadStart == bean.getStatus()) {
            uploadOriImage();
        }
        else {
            refreshView();
        }
    }

    public void setOriImgPath(String imgPath) {
        mOriImgPath = imgPath;
    }

    /**
     * 更新试图
     */
    public void refreshView() {
        UploadIVBean bean = (UploadIVBean) mUploadIV.getTag();
        mTipTV.setText(bean.getTip());
        mLockedIconIV.setVisibility(GONE);
        switch(bean.getStatus()) {
            case UploadIVBeanStatusInit:
                mUploadIV.setImageResource(R.drawable.btn_addpic_normal);
                mDeleteBtn.setVisibility(GONE);
                mTipTV.setVisibility(GONE);
                mRetryBtn.setVisibility(GONE);
                break;
            case UploadIVBeanStatusUploading:
            // Both upload-in-progress states show the local file with the progress tip and hide
            // both buttons, so the user cannot delete mid-upload.
            case UploadIVBeanStatusUploadStart:
                mImageLoader.displayImage("file://" + bean.getImgPath(), mUploadIV, mOptions[0]);
                mDeleteBtn.setVisibility(GONE);
                mTipTV.setVisibility(VISIBLE);
                mRetryBtn.setVisibility(GONE);
                break;
            // A failed upload keeps the local preview and offers both delete and retry.
            case UploadIVBeanStatusUploadFail:
                mImageLoader.displayImage("file://" + bean.getImgPath(), mUploadIV, mOptions[0]);
                mDeleteBtn.setVisibility(VISIBLE);
                mTipTV.setVisibility(GONE);
                mRetryBtn.setVisibility(VISIBLE);
                break;
            case UploadIVBeanStatusUploadSuccess:
                mImageLoader.displayImage("file://" + bean.getImgPath(), mUploadIV, mOptions[0]);
                mDeleteBtn.setVisibility(VISIBLE);
                mTipTV.setVisibility(GONE);
                mRetryBtn.setVisibility(GONE);
                break;
            case UploadIVBeanStatusDownloading:
                mUploadIV.setImageResource(R.drawable.placeholder_loading);
                mDeleteBtn.setVisibility(GONE);
                mTipTV.setVisibility(GONE);
                mRetryBtn.setVisibility(GONE);
                break;
            case UploadIVBeanStatusDownloadFail:
                mUploadIV.setImageResource(R.drawable.placeholder_loadfailimg);
                mDeleteBtn.setVisibility(VISIBLE);
                mTipTV.setVisibility(GONE);
                mRetryBtn.setVisibility(GONE);
                break;
            case UploadIVBeanStatusDownloadSuccess:
                mUploadIV.setImageBitmap(bean.getBitmap());
                mDeleteBtn.setVisibility(VISIBLE);
                mTipTV.setVisibility(GONE);
                mRetryBtn.setVisibility(GONE);
                break;
            // The image is left unchanged, so a downloaded bitmap stays visible under the lock
            // icon.
            case UploadIVBeanStatusLocked:
                mDeleteBtn.setVisibility(GONE);
                mTipTV.setVisibility(GONE);
                mRetryBtn.setVisibility(GONE);
                mLockedIconIV.setVisibility(VISIBLE);
                break;
            case UploadIVBeanStatusNet:
                if(mDelegate2!=null) {
                    mDelegate2.onUploadSuccess(bean.getImgPath(),bean);
                }
                mImageLoader.displayImage(bean.getImgPath(), mUploadIV, mOptions[0]);
                mDeleteBtn.setVisibility(VISIBLE);
                mTipTV.setVisibility(GONE);
                mRetryBtn.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", BaseAuth.getKtoken());
        params.put("file_type", "0");
        params.put("u_type", "1");
        params.put("u_id", BaseAuth.getKtoken());
        params.put("file", "file");

        FileInputBean fileInputBean = new FileInputBean("file", mUploadImgName + "_cut.jpg", ImageUtil.getSmallBitmap(bean.getImgPath()), null, params);
        OtherApi.uploadImage(fileInputBean, this);
        // Marks the tile uploading at 1% right after the request is handed off.
        onStart();
    }

    private void uploadOriImage() {
        // Without a path set through setOriImgPath() this method does nothing, leaving the status
        // unchanged.
        if(mOriImgPath != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", BaseAuth.getKtoken());
            params.put("file_type", "0");
            params.put("u_type", "1");
            params.put("u_id", BaseAuth.getKtoken());
            params.put("file", "file");

            // The current time in milliseconds becomes the shared file-name prefix for this upload
            // and the following _cut.jpg upload.
            mUploadImgName = "" + System.currentTimeMillis();
            FileInputBean fileInputBean = new FileInputBean("file", mUploadImgName + "_ori.jpg", ImageUtil.getSmallBitmap(mOriImgPath), null, params);
            OtherApi.uploadImage(fileInputBean, new HttpCallback<BaseMessage>() {

                // Holds the status that the result-URL block below applies once the server
                // answers.
                UploadIVBean.UploadIVBeanStatus status;

                @Override
                public void onLoading(int taskFlag, float progress) {
                    bean.setStatus(UploadIVBeanStatusUploading);
                    // Progress is shown divided by ten, so 50 reads "5%"; anything above 100 is
                    // first set to 10, which reads "1%".
                    if(progress>100) {
                        progress = 10;
                    }
                    //展示给用户感觉
                    bean.setTip(((int) (progress / 10)) + "%");
                    board(null);
                }

                @Override
                public void onResponse(int taskFlag, BaseMessage baseMessage) {
                    if (baseMessage == null) {
                        bean.setStatus(UploadIVBeanStatusUploadFail);
                        board(null);
                        // Without a delegate a null response is not reported.
                        if (mDelegate == null) {
                            return;
                        }

                        mDelegate.onUploadError("", "");
                        status = UploadIVBeanStatusUploadFail;
                    } else if ("0".equals(baseMessage.getCode())) {
                        status = UploadIVBeanStatusUploading;

                        UploadImg uploadImg = JSONUtil.json2Object(baseMessage.getResult(), UploadImg.class);

                        if(mDelegate2!=null && uploadImg!=null) {
                            mDelegate2.onUploadSuccess(uploadImg.url, bean);
                        }

                        // An empty url is not stored, so getUploadImgUrl() keeps its earlier
                        // value.
                        if(uploadImg!=null && !TextUtils.isEmpty(uploadImg.url)) {
                            setUploadImgUrl(uploadImg.url);
                        }

                        uploadImage();
                    } else if ("202".equals(baseMessage.getCode())) {
                        status = UploadIVBeanStatusUploadFail;
                        bean.setStatus(status);
                        board(null);
                        if (mDelegate == null) {
                            return;
                        }

                        mDelegate.onUploadError(baseMessage.getCode(), baseMessage.getMsg());
                        // Code 202 ends here, so the result URL is not read.
                        return;
                    } else {
                        // For other codes with a delegate set, execution falls through, so a
                        // parsable result still stores its url while the status stays failed.
                        status = UploadIVBeanStatusUploadFail;
                        bean.setStatus(status);
                        board(null);
                        if (mDelegate == null) {
                            return;
                        }

                        mDelegate.onUploadError(baseMessage.getCode(), baseMessage.getMsg());
                    }

                    //服务器返回的图片地址
                    if (baseMessage == null || baseMessage.getResult() == null) {
                        return;
                    }

                    ServerImgBean serverbean = JSONUtil.json2Object(baseMessage.getResult(), ServerImgBean.class);
                    //保存服务器图片地址并刷新
                    if (serverbean != null) {
                        String serverurl = serverbean.getUrl();
                        // The first upload's address goes to oriServerUrl, separate from the
                        // serverUrl set by the second upload.
                        bean.setOriServerUrl(serverurl);
                        bean.setStatus(status);
                        board(null);
                    }
                }

                @Override
                public void onError(int taskFlag, Exception e) {
                    bean.setStatus(UploadIVBeanStatusUploadFail);
                    bean.setTip(e.getMessage());
                    board(null);
                }

                @Override
                public void onNoNetwork() {
                    // The tile is marked failed only if NetUtil confirms there is no network at
                    // the time of the callback.
                    if (!NetUtil.hasNetWork()) {
                        bean.setStatus(UploadIVBeanStatusUploadFail);
                        bean.setTip("网络错误，请重试");
                        board(null);
                    }
                }

            });
        }
    }

    /**
     * Forces the Locked status, which hides both buttons and the tip and shows the lock icon.
     */
    public void setImageLocked() {
        bean.setStatus(UploadIVBeanStatusLocked);
        board(null);
    }

    public void setDelegate(DIYUploadIVDelegate delegate) {
        mDelegate = delegate;
    }

    public UploadIVBean getBean() {
        return bean;
    }

    /**
     * Keeps both tags in step with the new bean before redrawing, since refreshView() reads the
     * tag.
     */
    public void setBean(UploadIVBean tempbean) {
        this.bean = tempbean;
        this.setTag(tempbean);
        mUploadIV.setTag(tempbean);
        refreshView();
    }

    /**
     * True when any of imgPath, imgUrl or serverUrl is non-empty.
     */
    public boolean hasImage() {
        boolean noimage = TextUtils.isEmpty(bean.getImgPath()) && TextUtils.isEmpty(bean.getImgUrl()) && TextUtils.isEmpty(bean.getServerUrl());

        return !noimage;
    }

    public UploadIVBean.UploadIVBeanStatus getStatus() {
        return bean.getStatus();
    }

    /**
     * 删除tempbean中的临时图片
     * @param tempbean
     */
    private void deleteTempFile(UploadIVBean tempbean) {
        if (null != tempbean && !TextUtils.isEmpty(tempbean.getImgPath())) {
            File file = new File(tempbean.getImgPath());
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    public void deleteTempFile() {
        deleteTempFile(getBean());
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        bean.setStatus(UploadIVBeanStatusDownloading);
        board(view);
    }

    /**
     * Applies the lock after the failure status, so a locked bean ends as Locked rather than
     * DownloadFail.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        bean.setStatus(UploadIVBeanStatusDownloadFail);
        board(view);
        refreshIsLocked(bean);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        bean.setBitmap(loadedImage);
        bean.setStatus(UploadIVBeanStatusDownloadSuccess);
        board(view);
        refreshIsLocked(bean);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    /**
     * 开启上传图片的流程
     */
    public void onStart() {
        bean.setStatus(UploadIVBeanStatusUploading);
        bean.setTip(1 + "%");
        board(null);
    }

    /**
     * Handles progress of the second upload: values under 10 set the status but skip the redraw,
     * leaving the earlier tip such as "1%".
     */
    @Override
    public void onLoading(int taskFlag, float progress) {
        bean.setStatus(UploadIVBeanStatusUploading);
        if (progress < 10) {
            return;
        }
        // Values above 100 are capped; since progress is a float, 55 is shown as "55.0%".
        if(progress>100) {
            progress = 100;
        }
        //展示给用户感觉
        bean.setTip(progress + "%");
        board(null);
    }

    @Override
    public void onResponse(int taskFlag, BaseMessage baseMessage) {
        // Success is the default, so code "0" reaches the result block below with
        // UploadIVBeanStatusUploadSuccess.
        UploadIVBean.UploadIVBeanStatus status = UploadIVBeanStatusUploadSuccess;
        if (baseMessage == null) {
            // A null message marks failure and, with a delegate set, reports empty code and
            // message; the null check below then ends the method.
            bean.setStatus(UploadIVBeanStatusUploadFail);
            board(null);
            if(mDelegate==null) {
                return;
            }

            mDelegate.onUploadError("", "");
            status = UploadIVBeanStatusUploadFail;
        } else if ("0".equals(baseMessage.getCode())) {
            status = UploadIVBeanStatusUploadSuccess;
        } else if ("202".equals(baseMessage.getCode())) {
            status = UploadIVBeanStatusUploadFail;
            bean.setStatus(status);
            board(null);
            if(mDelegate==null) {
                return;
            }
            mDelegate.onUploadError(baseMessage.getCode(),baseMessage.getMsg());
            return;
        } else {
            status = UploadIVBeanStatusUploadFail;
            bean.setStatus(status);
            board(null);
            if(mDelegate==null) {
                return;
            }
            mDelegate.onUploadError(baseMessage.getCode(),baseMessage.getMsg());
        }

        //服务器返回的图片地址
        if(baseMessage==null || baseMessage.getResult()==null) {
            return;
        }

        // The status and redraw happen only when the result parses into a ServerImgBean; otherwise
        // the tile keeps its uploading status.
        ServerImgBean serverbean = JSONUtil.json2Object(baseMessage.getResult(), ServerImgBean.class);
        //保存服务器图片地址并刷新
        if(serverbean!=null) {
            String serverurl = serverbean.getUrl();
            bean.setServerUrl(serverurl);

            bean.setStatus(status);
            board(null);
        }
    }

    @Override
    public void onError(int taskFlag, Exception e) {
        bean.setStatus(UploadIVBeanStatusUploadFail);
        bean.setTip(e.getMessage());
        board(null);
    }

    @Override
    public void onNoNetwork() {
        if(!NetUtil.hasNetWork()) {
            bean.setStatus(UploadIVBeanStatusUploadFail);
            bean.setTip("网络错误，请重试");
            board(null);
        }
    }

    /**
     * 把当前bean设为tag并刷新视图
     */
    private void board(View view) {
        setTag(bean);
        mUploadIV.setTag(bean);

        refreshView();
    }

    /**
     * Runs after a download finishes or fails, overriding its status with Locked when the bean is
     * marked locked.
     */
    private void refreshIsLocked(UploadIVBean bean) {
        if(bean.isLocked()) {
            bean.setStatus(UploadIVBeanStatusLocked);
            refreshView();
        }
    }

    public void setDelegate2(DIYUploadIVDelegate2 delegate2) {
        mDelegate2 = delegate2;
    }

    public String getUploadImgUrl() {
        return mUploadImgUrl;
    }

    public void setUploadImgUrl(String uploadImgUrl) {
        mUploadImgUrl = uploadImgUrl;
    }
}
