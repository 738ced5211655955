/*
 * A FrameLayout image slot that moves one picture through its states: an empty add button, a
 * picked local photo, uploading with a percent label, upload failed with a retry cover, uploaded,
 * and downloading or downloaded from a url. The live state is an UploadImgBean kept as the
 * ImageView's tag. refresh() reads that tag and sets the child views by IMG_STATE, and its
 * IMG_START_UPLOAD branch calls uploadImg(). uploadImg() starts UploadImgTask, which posts a
 * multipart request in the background and hands its result code to InnerHandler on the main
 * thread. The handler updates the bean and either notifies MyUploadImgAdapter or calls refresh()
 * again. A static SparseArray shared by all instances counts upload failures per bound position
 * and decides when a retry cover replaces another upload.
 */
package com.valvivik.hjcfk.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.HttpCallback;
import com.valvivik.hjcfk.order.adapter.MyUploadImgAdapter;
import com.valvivik.hjcfk.other.model.UploadImgBean;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.FileUtil;
import com.valvivik.hjcfk.util.ImageUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 自定义上传的视图，支持图片的上传和下载 主要的状态：空，上传中，上传失败，上传成功，网络图片下载
 */
public class DiyAutoUploadImg extends FrameLayout implements android.view.View.OnClickListener {

    private static final String TAG = "DiyAutoUploadImg";


    /**
     * These codes pass from UploadImgTask to InnerHandler; doInBackground returns SUCCESS, FAIL or
     * EXCEPTION, and onPostExecute copies that value straight into msg.what.
     */
    private static final int UPLOAD_START = 0x10001;

    // 上传成功
    private static final int UPLOAD_SUCCESS = 0x10002;

    // 上传失败
    private static final int UPLOAD_FAIL = 0x10003;

    // 上传异常
    private static final int UPLOAD_EXCEPTION = 0x10004;

    // 下载成功
    private static final int DOWNLOAD_SUCCESS = 0x10005;
    // 下载失败
    private static final int DOWNLOAD_FAIL = 0x10006;

    private static final int MAX_IMG_SIZE = 4;
    /**
     * When a bound slot's failure count reaches this value, the IMG_START_UPLOAD branch of
     * refresh() shows the retry cover instead of starting another upload; InnerHandler also
     * ignores failures past it.
     */
    private static final int MAX_AUTORETRY_SIZE = 2;

    // 读取超时时间
    public static final int READ_TIMEOUT = 30000;
    // 设置连接超时时间
    public static final int CONNECT_TIMEOUT = 10000;

    // 没有绑定对象时的position
    public static final int SINGLE_WIDGET = -100;

    /**
     * Both constructors cast the given Context to Activity, so a non-Activity context throws
     * ClassCastException; it is used for dialogs, the photo picker and resources.
     */
    private Activity mContext;
    private MyUploadImgAdapter mMyUploadImgAdapter;
    private ViewAnimator mImgViewAnimator;
    private ImageView mShowImageIV; // 上传的图片按钮
    private Button mDeleteBtn; // 左上角的删除按钮
    private Button mRetryBtn;// 点击尝试重新上传按钮
    private ProgressBar mDownloadPB;
    private RelativeLayout mImgCoverRL;
    private ProgressBar mUploadingPB;
    private ProgressBar mUploadimgPB;
    private TextView mUploadingTV;
    private TextView mNoNetTipTV;

    private View mRootView;

    /**
     * After a failed download this path is stored as the bean's filepath; setShowImgSrc(String)
     * treats a filepath equal to it like an empty one, so the same url can be fetched again.
     */
    private String errorimgpath = BaseApp.fileimgpath;

    private OnClickListener listener;


    private ImageLoader mImageLoader = null;

    /**
     * The single slot is passed with the loader to UiUtil.initImageLoader, and every displayImage
     * call here reads mOptions[0].
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
    /**
     * refresh(), uploadImg() and getUploadImgBean() reload this field from mShowImageIV's tag, so
     * the tag decides which bean is rendered and uploaded.
     */
    private UploadImgBean mUploadImgBean;
    private int customResId;
    /**
     * The delete button uses isSetInitImg and customResId to restore the image given to setInitImg
     * instead of the default add picture.
     */
    private boolean isSetInitImg = false;
    private boolean isCrop;
    // 当前绑定的对象的position -100代表没有绑定对象
    private int position;
    /**
     * When true, UploadImgTask writes its percent into mUploadingTV; when false, the task holds
     * only the progress bar and no percent text is updated.
     */
    private boolean isShowProgress = true;
    /**
     * Static, so every instance in the process shares it; failure counts are keyed by position +
     * 10 (position 0 uses key 10, SINGLE_WIDGET uses key -90), set to -1 on success and removed
     * when a bound slot is deleted.
     */
    private static SparseArray<Integer> failtimes = new SparseArray<Integer>();

    /**
     * Only an array of exactly two codes is forwarded to UiUtil.obtainPhoto; any other value uses
     * the overload without codes.
     */
    private int[] resultCode;



    /**
     * A no-argument Handler binds to the Looper of the thread that builds the view, which is where
     * onPostExecute posts the task's result.
     */
    private Handler handler = new InnerHandler(this);

    private BaseApp app = BaseApp.getInstance();

    /**
     * The view is held only through a WeakReference, so a message still in the queue does not keep
     * a discarded view alive.
     */
    private static final class InnerHandler extends Handler {

        private final WeakReference<DiyAutoUploadImg> diyAutoUploadImgWeakReference;

        public InnerHandler(DiyAutoUploadImg diyAutoUploadImg) {
            diyAutoUploadImgWeakReference = new WeakReference<DiyAutoUploadImg>(diyAutoUploadImg);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has been collected, the message goes to default handling and no state
            // changes.
            DiyAutoUploadImg diyAutoUploadImg = diyAutoUploadImgWeakReference.get();
            if (diyAutoUploadImg == null){
                super.handleMessage(msg);
                return;
            }

            switch (msg.what) {
                case DiyAutoUploadImg.UPLOAD_SUCCESS:
                    // 上传成功
                    int position1 = msg.arg1;
                    // -1 marks the position as uploaded; it is below MAX_AUTORETRY_SIZE, so a
                    // later IMG_START_UPLOAD refresh for it does not choose the retry cover.
                    failtimes.put(position1 + 10, -1);
                    Logger.e(TAG,"setimgsuccess +" + position1 + failtimes.get(position1 + 10));
                    // msg.obj is the bean the task captured when it was created, now carrying the
                    // server's response json.
                    diyAutoUploadImg.mUploadImgBean = (UploadImgBean) msg.obj;
                    diyAutoUploadImg.mUploadImgBean.IMG_STATE = UploadImgBean.IMG_UPLOAD_SUCCESS;
                    if (diyAutoUploadImg.mMyUploadImgAdapter != null) {
                        diyAutoUploadImg.mMyUploadImgAdapter.notifyDataSetChanged();
                    } else {
                        diyAutoUploadImg.refresh();
                    }
                    break;
                case DiyAutoUploadImg.UPLOAD_FAIL:
                    // 上传失败
                    int position2 = msg.arg1;
                    // Adds one to this position's count; for example, position 2 moves key 12 from
                    // 0 to 1. The value read here must already exist in the map.
                    failtimes.put(position2 + 10, failtimes.get(position2 + 10) + 1);
                    int i = failtimes.get(position2 + 10);
                    Logger.e(TAG,"failtimes +" + position2 + i);
                    // Counts above MAX_AUTORETRY_SIZE, from the third failure onward, fall through
                    // with no state or view change.
                    if (failtimes.get(position2 + 10) <= MAX_AUTORETRY_SIZE) {
                        // At exactly the limit the bean is marked failed and only an adapter is
                        // notified here; the block after this branch still refreshes an unbound
                        // view.
                        if (failtimes.get(position2 + 10) == MAX_AUTORETRY_SIZE) {
                            diyAutoUploadImg.mUploadImgBean = (UploadImgBean) msg.obj;
                            diyAutoUploadImg.mUploadImgBean.IMG_STATE = UploadImgBean.IMG_UPLOAD_FAIL;
                            if (diyAutoUploadImg.mMyUploadImgAdapter != null) {
                                diyAutoUploadImg.mMyUploadImgAdapter.notifyDataSetChanged();
                            }
                        } else if (failtimes.get(position2 + 10) < MAX_AUTORETRY_SIZE) {
                            diyAutoUploadImg.mUploadImgBean = (UploadImgBean) msg.obj;
                            diyAutoUploadImg.mUploadImgBean.IMG_STATE = UploadImgBean.IMG_UPLOAD_FAIL;
                            if (diyAutoUploadImg.mMyUploadImgAdapter != null) {
                                diyAutoUploadImg.mMyUploadImgAdapter.notifyDataSetChanged();
                            } else {
                                diyAutoUploadImg.refresh();
                            }
                        }
                        // Runs for every count up to the limit, so below it the adapter is
                        // notified, or refresh() runs, a second time.
                        if (diyAutoUploadImg.mMyUploadImgAdapter != null) {
                            diyAutoUploadImg.mMyUploadImgAdapter.notifyDataSetChanged();
                        } else {
                            diyAutoUploadImg.refresh();
                        }
                    }
                    break;
                case DiyAutoUploadImg.UPLOAD_EXCEPTION:
                    // 上传异常
                    String exception = (String) msg.obj;
                    // Both non-zero server codes end here: a dialog and the server message are
                    // shown, the bean is left failed (6), and the failure count is not touched.
                    UiUtil.showFailedStateDialog(diyAutoUploadImg.mContext).show();
                    // The server's own message, if any, follows the dialog as a toast.
                    if (!TextUtils.isEmpty(exception)) {
                        UiUtil.toast(exception);
                    }
                    if (diyAutoUploadImg.mMyUploadImgAdapter != null) {
                        diyAutoUploadImg.mMyUploadImgAdapter.notifyDataSetChanged();
                    } else {
                        diyAutoUploadImg.refresh();
                    }
                    break;
            }
        }
    }

    private File tempFile;

    /**
     * 自定义视图
     *
     *
     * @param context
     * @param attrs
     */
    public DiyAutoUploadImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        mMyUploadImgAdapter = null;
        // A view built from XML starts with an empty placeholder filename, in IMG_INIT, and
        // unbound (SINGLE_WIDGET).
        mUploadImgBean = new UploadImgBean();
        mUploadImgBean.setFilename("IMG_EMPTY");
        mUploadImgBean.IMG_STATE = UploadImgBean.IMG_INIT;
        isCrop = false;
        position = SINGLE_WIDGET;
        // Unlike every other access, this entry is stored under SINGLE_WIDGET itself without the
        // +10 offset.
        failtimes.put(position, 0);
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);
        // The layout must be inflated before initView() so that its findViewById lookups resolve;
        // initView() also stores the bean in the tag.
        LayoutInflater.from(context).inflate(R.layout.diy_autouploadimg, this);
        initView();
    }

    public UploadImgBean getUploadImgBean() {
        // Reads the tag rather than the field, so a bean placed with setUploadImgBean is the one
        // returned.
        mUploadImgBean = (UploadImgBean) mShowImageIV.getTag();
        return mUploadImgBean;
    }

    public void setUploadImgBean(UploadImgBean mUploadImgBean) {
        // The tag is set first, then the adapter slot at the current position, then the field, so
        // all three hold the same bean for the next refresh().
        mShowImageIV.setTag(mUploadImgBean);
        if (mMyUploadImgAdapter != null) {
            mMyUploadImgAdapter.setImgBean(position, mUploadImgBean);
        }
        this.mUploadImgBean = mUploadImgBean;
    }

    /**
     * 自定义视图
     *
     * @param context
     * @param uploadImgBean
     * @param isCrop        是否裁切
     */
    public DiyAutoUploadImg(Context context, MyUploadImgAdapter uploadImgAdapter, UploadImgBean uploadImgBean,
                            boolean isCrop) {

        super(context);
        mContext = (Activity) context;
        mMyUploadImgAdapter = uploadImgAdapter;
        mUploadImgBean = uploadImgBean;
        this.isCrop = isCrop;

        // 非初始状态时必须带有本地路径或网络地址
        if (uploadImgBean == null || uploadImgBean.IMG_STATE != UploadImgBean.IMG_INIT && uploadImgBean.getFilepath() == null
                && uploadImgBean.getImgurl() == null) {
            // Rejects a null bean, or a bean past IMG_INIT with neither filepath nor imgurl;
            // because && binds tighter than ||, an IMG_INIT bean passes without any path.
            throw new RuntimeException("UploadImgBean必须初始化");
        }

        // A bound view takes its position from the bean, so the failure counts and the adapter
        // calls use the bean's index.
        position = uploadImgBean.getPosition();

        // Building a view for a position resets its failure count to 0, even if an earlier view
        // for that position had failed.
        failtimes.put(position + 10, 0);
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);
        LayoutInflater.from(context).inflate(R.layout.diy_autouploadimg, this);
        initView();
    }

    public MyUploadImgAdapter getMyUploadImgAdapter() {
        return mMyUploadImgAdapter;
    }

    public void setMyUploadImgAdapter(MyUploadImgAdapter mMyUploadImgAdapter) {
        this.mMyUploadImgAdapter = mMyUploadImgAdapter;
    }

    public void setEnable(boolean enable) {
        mShowImageIV.setEnabled(enable);
    }

    public boolean isCrop() {
        return isCrop;
    }

    public void setCrop(boolean isCrop) {
        this.isCrop = isCrop;
    }

    public boolean isShowProgress() {
        return isShowProgress;
    }

    public void setShowProgress(boolean isShowProgress) {
        this.isShowProgress = isShowProgress;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only the view's field changes; UploadImgTask and the IMG_START_UPLOAD branch of refresh()
     * read the bean's own position.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setImgUrl(String imgurl) {
        if (mUploadImgBean != null) {
            mUploadImgBean.setImgurl(imgurl);
            if (mUploadImgBean == null)
                mUploadImgBean = new UploadImgBean();
            // With no filepath on the bean, the next refresh() sees only the url and hands it to
            // setShowImgSrc, which starts the download.
            mUploadImgBean.IMG_STATE = UploadImgBean.IMG_DOWNLOAD_ING;
            mUploadImgBean.setImgurl(imgurl);
            refresh();
        }
    }

    public void setOnImgClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    private void initView() {
        mImgViewAnimator = (ViewAnimator) findViewById(R.id.va_image);
        mShowImageIV = (ImageView) findViewById(R.id.iv_showimg); // 初始显示添加按钮
        mDownloadPB = (ProgressBar) findViewById(R.id.pb_download);
        mImgCoverRL = (RelativeLayout) findViewById(R.id.rl_imgcover);

        mUploadingPB = (ProgressBar) findViewById(R.id.pb_uploading); // 显示正在上传按钮
        mUploadimgPB = (ProgressBar) findViewById(R.id.pb_upload_img);
        mUploadingTV = (TextView) findViewById(R.id.tv_uploading); // 显示正在上传按钮

        mRetryBtn = (Button) findViewById(R.id.btn_retry); // 重新上传按钮
        mNoNetTipTV = (TextView) findViewById(R.id.tv_nonettip); // 网络不给力按钮
        mDeleteBtn = (Button) findViewById(R.id.btn_left); // 左上角删除按钮
        // The tag carries the bean from here on, and all three clickable views route to onClick,
        // which switches on the view id.
        mShowImageIV.setTag(mUploadImgBean);
        mShowImageIV.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);

    }

    // 根据bean的内容来刷新显示
    public void refresh() {

        // Makes sure a count exists for this position; for example, position 3 with no key 13 gets
        // 0. When the map holds fewer entries than position, an existing count is also reset to 0.
        int failtimessize = failtimes.size();
        if ((failtimessize < position) || null == failtimes.get(position + 10)) {
            failtimes.put(position + 10, 0);
        }
        // With no bean in the tag, nothing is redrawn and no adapter is updated.
        this.mUploadImgBean = (UploadImgBean) mShowImageIV.getTag();
        if (mUploadImgBean == null)
            return;

        String imgpath = null;
        // A local filepath takes priority; only an empty one lets the url decide the display.
        if (!TextUtils.isEmpty(mUploadImgBean.getFilepath())) {
            imgpath = mUploadImgBean.getFilepath();
        }
        // A url with no filepath skips the state switch entirely, including the adapter write-back
        // at the end.
        if (imgpath == null && mUploadImgBean.getImgurl() != null) {
            setShowImgSrc(mUploadImgBean.getImgurl());
            return;
        }

        switch (mUploadImgBean.IMG_STATE) {
            case UploadImgBean.IMG_INIT: // 初始状态
                mShowImageIV.setEnabled(true);
                // Decodes the default add-picture drawable, even when setInitImg gave a custom
                // one.
                mShowImageIV.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.xml_addpic_btn));
                mDeleteBtn.setVisibility(View.GONE);

                mImgCoverRL.setVisibility(View.GONE);
                break;
            case UploadImgBean.IMG_GET_LOCAL_PHOTO:


                // A freshly picked photo is shown without a cover or delete button and stays
                // tappable.
                mShowImageIV.setEnabled(true);
                if (!TextUtils.isEmpty(imgpath)) {
                    setShowImgSrc(imgpath);
                }

                mDeleteBtn.setVisibility(View.GONE);
                mImgCoverRL.setVisibility(View.GONE);


                break;
            case UploadImgBean.IMG_START_UPLOAD:// 待上传状态

                // Taps are disabled while a start is pending or running, so the picker cannot open
                // mid-upload.
                mShowImageIV.setEnabled(false);
                if (!TextUtils.isEmpty(imgpath)) {
                    setShowImgSrc(imgpath);
                }

                mDownloadPB.setVisibility(View.GONE);
                // Only bound slots check the network and failure count before uploading; the
                // unbound branch below uploads straight away.
                if (mUploadImgBean.getPosition() != SINGLE_WIDGET) {
                    // The retry cover is shown when there is no network, when the count is
                    // missing, or when it has reached the limit; for example, key 12 holding 2
                    // gives the cover.
                    if (!NetUtil.hasNetWork() || failtimes == null || failtimes.get(mUploadImgBean.getPosition() + 10) == null
                            || failtimes.get(mUploadImgBean.getPosition() + 10) >= MAX_AUTORETRY_SIZE) {
                        mDeleteBtn.setVisibility(View.VISIBLE);
                        mImgCoverRL.setVisibility(View.VISIBLE);
                        mUploadingTV.setVisibility(View.GONE);
                        mUploadimgPB.setVisibility(View.GONE);
                        mRetryBtn.setVisibility(View.VISIBLE);
                        mNoNetTipTV.setVisibility(View.VISIBLE);
                        // When the network is up but the count has reached the limit, the tip text
                        // changes to report a server problem instead of a network one.
                        if (NetUtil.hasNetWork()
                                && failtimes != null && failtimes.get(mUploadImgBean.getPosition() + 10) != null && failtimes
                                .get(mUploadImgBean.getPosition() + 10) >= MAX_AUTORETRY_SIZE) {
                            mNoNetTipTV.setText("服务器异常");
                        }
                        // The state stays IMG_START_UPLOAD, so a later refresh() checks the
                        // network and count again.
                        mUploadImgBean.IMG_STATE = UploadImgBean.IMG_START_UPLOAD;

                    } else {
                        // 继续上传
                        mDeleteBtn.setVisibility(View.GONE);
                        mImgCoverRL.setVisibility(View.VISIBLE);
                        mUploadingTV.setVisibility(View.VISIBLE);
                        mUploadimgPB.setVisibility(View.VISIBLE);
                        mUploadingTV.setText(mUploadImgBean.getProgress() + "%");
                        mRetryBtn.setVisibility(View.GONE);
                        mNoNetTipTV.setVisibility(View.GONE);
                        // The state moves to IMG_UPLOAD_ING before uploadImg(), so a refresh()
                        // during the transfer takes the IMG_UPLOAD_ING branch rather than starting
                        // a second task.
                        mUploadImgBean.IMG_STATE = UploadImgBean.IMG_UPLOAD_ING;
                        uploadImg();
                    }
                } else {

                    // An unbound view always uploads here, with no network or count check;
                    // uploadImg() handles the offline case.
                    mDeleteBtn.setVisibility(View.GONE);
                    mImgCoverRL.setVisibility(View.VISIBLE);
                    mUploadingTV.setVisibility(View.VISIBLE);
                    mUploadimgPB.setVisibility(View.VISIBLE);
                    mUploadingTV.setText(mUploadImgBean.getProgress() + "%");
                    mRetryBtn.setVisibility(View.GONE);
                    mNoNetTipTV.setVisibility(View.GONE);
                    mUploadImgBean.IMG_STATE = UploadImgBean.IMG_UPLOAD_ING;
                    uploadImg();
                }
                break;
            case UploadImgBean.IMG_UPLOAD_ING:// 上传中状态

                // Redraws only; the running task updates the percent label through
                // onProgressUpdate.
                mShowImageIV.setEnabled(false);
                if (!TextUtils.isEmpty(imgpath)) {
                    setShowImgSrc(imgpath);
                }

                mDeleteBtn.setVisibility(View.GONE);
                mImgCoverRL.setVisibility(View.VISIBLE);
                mUploadingTV.setVisibility(View.VISIBLE);
                mUploadimgPB.setVisibility(View.VISIBLE);
                mUploadingTV.setText(mUploadImgBean.getProgress() + "%");
                mDownloadPB.setVisibility(View.GONE);
                mRetryBtn.setVisibility(View.GONE);
                mNoNetTipTV.setVisibility(View.GONE);
                break;
            case UploadImgBean.IMG_UPLOAD_SUCCESS:// 上传成功状态
                // After a successful upload the image can be tapped and deleted, and the cover is
                // hidden.
                mShowImageIV.setEnabled(true);
                if (!TextUtils.isEmpty(imgpath)) {
                    setShowImgSrc(imgpath);
                }

                mDeleteBtn.setVisibility(View.VISIBLE);
                mImgCoverRL.setVisibility(View.GONE);

                break;
            case UploadImgBean.IMG_UPLOAD_FAIL: // 上传失败状态

                // The retry button is always shown on failure, and the no-network tip is shown
                // only while offline.
                mShowImageIV.setEnabled(true);
                if (!TextUtils.isEmpty(imgpath)) {
                    setShowImgSrc(imgpath);
                }

                mDeleteBtn.setVisibility(View.VISIBLE);
                mImgCoverRL.setVisibility(View.VISIBLE);
                mUploadingTV.setVisibility(View.GONE);
                mUploadimgPB.setVisibility(View.GONE);
                mRetryBtn.setVisibility(View.VISIBLE);
                // The network is checked at refresh time, so the tip reflects connectivity at the
                // moment of the last redraw.
                if (!NetUtil.hasNetWork()) {
                    mNoNetTipTV.setVisibility(View.VISIBLE);
                } else {
                    mNoNetTipTV.setVisibility(View.GONE);
                }
                break;
            case UploadImgBean.IMG_DOWNLOAD_ING: // 网络加载中

                // While downloading, the spinner is shown only when a network exists; offline, the
                // no-network tip shows instead.
                mDeleteBtn.setVisibility(View.GONE);
                mImgCoverRL.setVisibility(View.VISIBLE);
                mUploadingTV.setVisibility(View.GONE);
                mUploadimgPB.setVisibility(View.GONE);
                mRetryBtn.setVisibility(View.GONE);
                if (!NetUtil.hasNetWork()) {
                    mNoNetTipTV.setVisibility(View.VISIBLE);
                    mDownloadPB.setVisibility(View.GONE);
                } else {
                    mNoNetTipTV.setVisibility(View.GONE);
                    mDownloadPB.setVisibility(View.VISIBLE);
                }
                break;
            case UploadImgBean.IMG_DOWNLOAD_SUCCESS: // 网络加载成功

                // A downloaded image can be deleted, and the download spinner and cover are
                // cleared.
                mDeleteBtn.setVisibility(View.VISIBLE);

                mDownloadPB.setVisibility(View.GONE);
                mImgCoverRL.setVisibility(View.GONE);

                break;
            case UploadImgBean.IMG_DOWNLOAD_FAIL: // 网络加载失败

                // A failed download keeps the cover and the delete button so the user can remove
                // the slot.
                mDeleteBtn.setVisibility(View.VISIBLE);

                mImgCoverRL.setVisibility(View.VISIBLE);
                if (!NetUtil.hasNetWork()) {
                    mNoNetTipTV.setVisibility(View.VISIBLE);
                } else {
                    mNoNetTipTV.setVisibility(View.GONE);
                }
                break;

        }
        // An unbound view never writes its bean back to an adapter.
        if (position != SINGLE_WIDGET && mMyUploadImgAdapter != null)
            mMyUploadImgAdapter.setImgBean(position, mUploadImgBean);
    }

    /**
     * Decodes the resource at full size into the image view.
     */
    public void setShowImgSrc(int resId) {
        mShowImageIV.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), resId));
    }

    public void setShowImgBgDraw(Drawable drawable) {
        mShowImageIV.setImageDrawable(drawable);
    }

    public void showNetImg(String imgurl) {
        mImageLoader.displayImage(imgurl, mShowImageIV, mOptions[0]);
    }

    public void setShowImgSrc(String imgpath) {
        if (imgpath == null || TextUtils.isEmpty(imgpath))
            return;

        DensityUtil.dp2px(mContext, 80.0F);
        // Any path containing "http" is treated as remote; everything else is loaded as a local
        // file.
        boolean isurl = imgpath.contains("http");
        if (isurl) {
            // A remote url is fetched only when the bean has no filepath or holds the error path;
            // a url with a real filepath does nothing here.
            if (TextUtils.isEmpty(mUploadImgBean.getFilepath()) || mUploadImgBean.getFilepath().equals(errorimgpath)) {

                // Child 1 of the animator is shown during the download and child 0 once it ends,
                // whether it succeeds or fails.
                mImgViewAnimator.setDisplayedChild(1);
                // The local name is the millisecond clock value followed by .jpg.
                final String sdimgname = System.currentTimeMillis() + ".jpg";

                // The SD path and the name are joined with no separator added.
                final String sdimgpath = FileUtil.getSDPath() + sdimgname;
                // With no SD path, the image is shown straight from the url and the url is stored
                // as the file path. The IMG_DOWNLOAD_SUCCESS test stops the refresh() below from looping
                // back into this branch.
                if (FileUtil.getSDPath() == null && mUploadImgBean.IMG_STATE != UploadImgBean.IMG_DOWNLOAD_SUCCESS) {
                    mImgViewAnimator.setDisplayedChild(0);
                    mUploadImgBean.IMG_STATE = UploadImgBean.IMG_DOWNLOAD_SUCCESS;
                    mUploadImgBean.setFilename(sdimgname);

                    mUploadImgBean.setFilepath(imgpath);
                    mImageLoader.displayImage(imgpath, mShowImageIV, mOptions[0]);
                    refresh();
                } else {

                    String taskUrl = imgpath;
                    // The download callbacks run the success and error paths below; no-network and
                    // progress callbacks leave the view unchanged.
                    OkHttpHelp.downloadFile(sdimgpath, sdimgname, taskUrl,
                            new HttpCallback<File>() {
                                @Override
                                public void onNoNetwork() {

                                }

                                @Override
                                public void onLoading(int taskId, float progress) {

                                }

                                @Override
                                public void onResponse(int taskId, File o) {
                                    Logger.e(TAG,sdimgpath);
                                    // On success the local file becomes the filepath, so the
                                    // following refresh() goes through the state switch to
                                    // IMG_DOWNLOAD_SUCCESS instead of downloading again.
                                    DiyAutoUploadImg.this.mImgViewAnimator.setDisplayedChild(0);
                                    DiyAutoUploadImg.this.mUploadImgBean.IMG_STATE = UploadImgBean.IMG_DOWNLOAD_SUCCESS;
                                    DiyAutoUploadImg.this.mUploadImgBean.setFilename(sdimgname);
                                    DiyAutoUploadImg.this.mUploadImgBean.setFilepath(sdimgpath);
                                    DiyAutoUploadImg.this.mImageLoader.displayImage("file://" + sdimgpath, DiyAutoUploadImg.this.mShowImageIV, DiyAutoUploadImg.this.mOptions[0]);
                                    DiyAutoUploadImg.this.refresh();
                                }

                                @Override
                                public void onError(int taskId, Exception error) {
                                    // Shows the failure placeholder and records the error path as
                                    // filepath; refresh() then takes the IMG_DOWNLOAD_FAIL branch.
                                    DiyAutoUploadImg.this.setShowImgSrc(R.drawable.placeholder_failimg);
                                    if (DiyAutoUploadImg.this.errorimgpath == null) {
                                        DiyAutoUploadImg.this.errorimgpath = "file:///android_asset/failimg.png";
                                    }
                                    Logger.e(TAG,DiyAutoUploadImg.this.errorimgpath);
                                    DiyAutoUploadImg.this.mUploadImgBean.IMG_STATE = UploadImgBean.IMG_DOWNLOAD_FAIL;
                                    DiyAutoUploadImg.this.mUploadImgBean.setFilename("failimg.png");
                                    DiyAutoUploadImg.this.mUploadImgBean.setFilepath(DiyAutoUploadImg.this.errorimgpath);
                                    DiyAutoUploadImg.this.mImgViewAnimator.setDisplayedChild(0);
                                    DiyAutoUploadImg.this.refresh();
                                }
                            });
                }
            }

        } else {
            mImageLoader.displayImage("file://" + imgpath, mShowImageIV, mOptions[0]);
        }
    }

    public void showShowImg(boolean flag) {
        mShowImageIV.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void showDeleteBtn(boolean flag) {
        mDeleteBtn.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setReslutCode(int[] resultcode) {
        this.resultCode = resultcode;
    }

    public void setInitImg(int resid) {
        mShowImageIV.setImageResource(resid);
        isSetInitImg = true;
        customResId = resid;
    }

    private void createTempFile() {
        // deleteOnExit only schedules removal when the VM exits; clearing the field then forces a
        // new random name below.
        if (tempFile != null && tempFile.isFile()) {
            tempFile.deleteOnExit();
            tempFile = null;
        }
        // A name is reused only when tempFile is non-null but not an existing file and BaseApp
        // still holds a name; it lives in BaseApp, so it is shared beyond this view.
        if (tempFile == null || TextUtils.isEmpty(BaseApp.getImageFilePath())) {
            // 生成随机图片文件
            BaseApp.setImageFilePath("temp_" + System.currentTimeMillis() + "_photo.jpg");
        }

        // Uses external storage when it is mounted, otherwise the app's private files directory.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            tempFile = new File(Environment.getExternalStorageDirectory(), BaseApp.getImageFilePath());
        } else {
            tempFile = new File(mContext.getFilesDir(), BaseApp.getImageFilePath());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_left:
                // 左上角删除按钮

                if (position == SINGLE_WIDGET) {
                    // An unbound view is reset in place to the empty IMG_INIT state with no paths,
                    // url or params.
                    mUploadImgBean.setFilename(null);
                    mUploadImgBean.setFilepath(null);
                    mUploadImgBean.setImgurl(null);
                    mUploadImgBean.setPostparams(null);
                    mUploadImgBean.IMG_STATE = UploadImgBean.IMG_INIT;
                    mShowImageIV.setEnabled(true);
                    mDeleteBtn.setVisibility(View.GONE);
                    mImgCoverRL.setVisibility(View.GONE);
                    if (!isSetInitImg)
                        mShowImageIV.setImageResource(R.drawable.xml_addpic_btn);
                    else
                        mShowImageIV.setImageResource(customResId);
                } else {
                    // 对于删除就删除failtimes中对应的数据
                    if (failtimes.get(position + 10) != null) {
                        // Dropping the count means the next refresh() at this position starts
                        // again from 0.
                        failtimes.delete(position + 10);
                    }
                    ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                    cn.getClassName();
                    if (mMyUploadImgAdapter != null)
                        mMyUploadImgAdapter.delete(position);
                }

                FileUtil.delFile(mUploadImgBean.getFilepath());
                break;

            case R.id.iv_showimg:
                // The picker opens only in IMG_INIT; taps in any other state do nothing here.
                if (mUploadImgBean.IMG_STATE == UploadImgBean.IMG_INIT) {
                    createTempFile();
                    // The picker gets the new temp file; the caller later reads it back through
                    // getTempFile().
                    if (resultCode != null && resultCode.length == 2)
                        UiUtil.obtainPhoto(mContext, tempFile, isCrop, resultCode).show();
                    else
                        UiUtil.obtainPhoto(mContext, tempFile, isCrop).show();
                }
                break;

            case R.id.btn_retry:
                // retry重新上传
                failtimes.put(position + 10, 0);
                // The count has just been reset to 0, and the upload starts only if a network is
                // present; otherwise only the tip text and a toast change.
                if (NetUtil.hasNetWork()) {
                    UiUtil.toast("正在重试");
                    uploadImg();
                } else {
                    mNoNetTipTV.setText("网络异常");
                    UiUtil.toast("当前没有网络");
                }
                break;
        }

    }

    /**
     * Snapshots the bean, position, url, params and file on the main thread when it is built, so
     * doInBackground reads only these copies.
     */
    private class UploadImgTask extends AsyncTask<String, Integer, Integer> {

        /**
         * The network type is read once, when the task is built, and chooses the timeouts used in
         * doInBackground.
         */
        private int netType = NetUtil.getNetType(mContext);
        private TextView uploadtv;
        private ProgressBar uploadpb;
        private Button retrybtn;
        private UploadImgBean uploadImgBean;
        private int position;
        private String uploadUrl;
        private Map<String, String> postparams;
        private File file;
        String exception;

        UploadImgTask() {
            // Only one of uploadtv and uploadpb is set, depending on isShowProgress.
            if (isShowProgress)
                uploadtv = mUploadingTV;
            else
                uploadpb = mUploadimgPB;
            retrybtn = mRetryBtn;
            uploadImgBean = mUploadImgBean;
            position = uploadImgBean.getPosition();
            uploadUrl = uploadImgBean.getUploadurl();
            postparams = uploadImgBean.getPostparams();
            // The file sent is the one ImageUtil.getSmallBitmap returns for the bean's filepath;
            // when it is null, only the text fields are posted.
            file = ImageUtil.getSmallBitmap(uploadImgBean.getFilepath());

        }

        @Override
        protected void onPostExecute(Integer resultcode) {
            // Runs on the main thread and forwards the result through the handler; an exception
            // result carries the server message and no position in arg1.
            Message msg = handler.obtainMessage();
            if (resultcode.intValue() == UPLOAD_EXCEPTION) {
                // The bean is marked failed before the dialog and toast in InnerHandler.
                uploadImgBean.IMG_STATE = UploadImgBean.IMG_UPLOAD_FAIL;
                msg.obj = exception;
                msg.what = resultcode;
            } else {
                msg.obj = uploadImgBean;
                msg.what = resultcode;
                msg.arg1 = position;
            }
            handler.sendMessage(msg);

        }

        @Override
        protected void onPreExecute() {
            retrybtn.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Progress shown and stored never goes past 80 during the transfer; for example, 95
            // becomes 80. Only the handler's success message marks completion.
            if (values[0] > 80) {
                values[0] = 80;
            }
            if (uploadtv != null) {
                uploadtv.setText(values[0] + "%");
            }
            uploadImgBean.setProgress(values[0]);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Publishes 1, then 3 once the text fields are built, before the file bytes are
            // written.
            publishProgress(1);
            // A random UUID boundary per request keeps the part separators from matching the field
            // or file data.
            final String BOUNDARY = UUID.randomUUID().toString();
            final String PREFIX = "--";
            final String LINEND = "\r\n";
            final String MULTIPART_FROM_DATA = "multipart/form-data";
            final String CHARSET = "UTF-8";

            HttpURLConnection conn = null;

            DataOutputStream outStream = null;
            InputStream fis = null;

            try {
                URL url = new URL(uploadUrl);
                conn = (HttpURLConnection) url.openConnection();
                // On Wi-Fi the timeouts are 30000 ms read and 10000 ms connect; on other networks
                // they are 90000 ms read and 150000 ms connect.
                switch (netType) {
                    case NetUtil.WIFI_INT:
                        conn.setReadTimeout(READ_TIMEOUT);
                        conn.setConnectTimeout(CONNECT_TIMEOUT);
                        break;
                    default:
                        conn.setReadTimeout(READ_TIMEOUT * 3);
                        conn.setConnectTimeout(CONNECT_TIMEOUT * 15);
                        break;
                }
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("connection", "keep-alive");
                conn.setRequestProperty("Charsert", "UTF-8");
                conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
                StringBuilder sb = new StringBuilder();
                // Each param becomes one text part; a null map throws here, and the catch turns
                // that into UPLOAD_FAIL. uploadImg() fills default params first.
                for (Map.Entry<String, String> entry : postparams.entrySet()) {
                    sb.append(PREFIX);
                    sb.append(BOUNDARY);
                    sb.append(LINEND);
                    sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINEND);
                    sb.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);
                    sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
                    sb.append(LINEND);
                    sb.append(entry.getValue());
                    sb.append(LINEND);
                }
                publishProgress(3);
                outStream = new DataOutputStream(conn.getOutputStream());
                // 发送文本字段数据
                outStream.write(sb.toString().getBytes());
                // 发送上传的文件流
                if (file != null) {
                    // The file part is named "file" and uses the compressed file's own name.
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(PREFIX);
                    sb1.append(BOUNDARY);
                    sb1.append(LINEND);
                    sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                            + "\"" + LINEND);
                    sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
                    sb1.append(LINEND);
                    outStream.write(sb1.toString().getBytes());
                    fis = new FileInputStream(file);
                    // available() is taken as the total size, and the count starts at 5; for
                    // example, with a total of 10240 the first 1024-byte chunk gives (1029 /
                    // 10240) * 100, which is 10.
                    long total = fis.available();
                    int length = 5;
                    byte[] buffer = new byte[1024];
                    for (int len = 0; (len = fis.read(buffer)) != -1;) {
                        outStream.write(buffer, 0, len);
                        length += len;
                        publishProgress((int) ((length / (float) total) * 100));
                    }
                    outStream.write(LINEND.getBytes());
                }

                // 结束
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
                // Writes the closing boundary, ending the body before the response is read.
                outStream.write(end_data);
                // Reading the response code sends the request and waits for the reply.
                int res = conn.getResponseCode();
                String responseMessage = conn.getResponseMessage();
                Logger.e(TAG,responseMessage);
                // 获取返回状态
                InputStream in = conn.getInputStream();
                StringBuilder sb2 = new StringBuilder();
                // The body is collected only on HTTP 200; any other status leaves it empty for the
                // parser.
                if (res == 200) {
                    int ch;
                    while ((ch = in.read()) != -1) {
                        sb2.append((char) ch);
                    }
                }
                String responsejson = sb2.toString();
                Log.w("uploadfile", sb2.toString());
                // Server code "0" is success and stores the raw response on the bean; any other
                // code returns UPLOAD_EXCEPTION with the server message.
                BaseMessage baseMessage1 = AppUtil.getMessage(responsejson);
                if ("0".equals(baseMessage1.getCode())) {
                    uploadImgBean.setResponsejson(sb2.toString());
                    return UPLOAD_SUCCESS;
                } else if("1".equals(baseMessage1.getCode())){
                    exception = baseMessage1.getMsg();
                    return UPLOAD_EXCEPTION;
                } else {
                    exception = baseMessage1.getMsg();
                    return UPLOAD_EXCEPTION;
                }

            } catch (Exception e) {
                // 异常时按上传失败处理
            } finally {
                // Always flushes and closes the stream and the file and disconnects, whatever the
                // outcome.
                if (outStream != null) {
                    try {
                        outStream.flush();
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }

            }
            // Reached only when the try block threw, since every normal path returns inside it.
            return UPLOAD_FAIL;

        }
    }

    private void uploadImg() {
        String imgurl = mUploadImgBean.getImgurl();
        // A url containing "image" makes this return without changing state, views or adapter.
        if (!TextUtils.isEmpty(imgurl) && imgurl.contains("image"))
            return;
        // Reloads the bean from the tag so the task captures the bean last set on the view.
        mUploadImgBean = (UploadImgBean) mShowImageIV.getTag();
        mUploadImgBean.IMG_STATE = UploadImgBean.IMG_UPLOAD_ING;
        String imgpath = mUploadImgBean.getFilepath();
        // 判断是否有网络,没有网络则切换成X,有网络则去上传
        if (NetUtil.hasNetWork()) {
            mNoNetTipTV.setVisibility(View.GONE);
            mUploadingTV.setVisibility(View.VISIBLE);
            mUploadimgPB.setVisibility(View.VISIBLE);
            String url = mUploadImgBean.getUploadurl();
            // 上传的参数
            if (mUploadImgBean.getPostparams() == null) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("token", BaseAuth.getKtoken());
                params.put("file_type", "0");
                params.put("u_type", "1");
                params.put("u_id", BaseAuth.getKtoken());
                params.put("file", "file");
                mUploadImgBean.setPostparams(params);
            }

            // The label starts at 3% before the task's first progress update arrives.
            mUploadingTV.setText("3%");
            UploadImgTask mTask = new UploadImgTask();
            // These arguments are not read by doInBackground, which uses the fields captured when
            // the task was built.
            mTask.execute(imgpath, url);
        } else {
            // 显示网络错误提示
            mNoNetTipTV.setVisibility(View.VISIBLE);
            // Offline with no local file, the cover is hidden and the failure placeholder is
            // shown; with a file, the retry cover is shown.
            if (TextUtils.isEmpty(imgpath)) {
                mImgCoverRL.setVisibility(View.GONE);
                mShowImageIV.setImageResource(R.drawable.placeholder_failimg);
            } else {
                mImgCoverRL.setVisibility(View.VISIBLE);
                mUploadingTV.setVisibility(View.GONE);
                mUploadimgPB.setVisibility(View.GONE);
                mDownloadPB.setVisibility(View.GONE);
                mRetryBtn.setVisibility(View.VISIBLE);
            }
            UiUtil.toast("网络错误");
        }
        // The adapter is notified on both paths; without an adapter the views changed above are
        // all that updates.
        if (mMyUploadImgAdapter != null)
            mMyUploadImgAdapter.notifyDataSetChanged();
    }

    public File getTempFile() {
        return tempFile;
    }

    public void setTempFile(File tempFile) {
        this.tempFile = tempFile;
    }

    /**
     * A callback contract with setImgBean, delete and getTempFile; this class calls setImgBean and
     * delete by the same names on MyUploadImgAdapter.
     */
    public interface CallUi {
        /**
         * 设置扩展
         */
        public void setImgBean(int position, UploadImgBean uploadImgBean);

        /**
         * 删除
         */
        public void delete(int position);

        /**
         * 临时文件
         */
        public void getTempFile(DiyAutoUploadImg diyAutoUploadImg);
    }



}
