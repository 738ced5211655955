/*
 * Shows one square image slot that can display a local picture, download a remote one, or upload a
 * local one and track the upload. State lives in an UploadIVBean held in a field and as the tag of
 * both this layout and the inner image view. Each image-loader or network callback updates the
 * bean's status and tip, re-tags, and calls refreshView, which chooses the image and the
 * visibility of the delete button, retry button and tip from that status. Clicks and upload errors
 * go out through the optional delegate, and an upload begins from update() or the retry button.
 */
package com.talnorel.huijiachifan.ui.custom;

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

import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.IBaseNetModel;
import com.talnorel.huijiachifan.IDIYHttpCallBack;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.BaseNetModelImpl;
import com.talnorel.huijiachifan.model.HttpTaskBean;
import com.talnorel.huijiachifan.model.UploadIVBean;
import com.talnorel.huijiachifan.model.UploadIVBean.UploadIVBeanStatus;
import com.talnorel.huijiachifan.util.DensityUtil;
import com.talnorel.huijiachifan.util.ImageUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.ScreenUtils;
import com.talnorel.huijiachifan.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.HashMap;

public class DIYUploadIV extends RelativeLayout implements
		ImageLoadingListener, IDIYHttpCallBack, View.OnClickListener {
	/**
	 * Callbacks for the host; each is skipped when no delegate is set, and onUploadError gets the
	 * server's code and message, or two empty strings when no response object arrived.
	 */
	public interface DIYUploadIVDelegate {
		public void onImageClick(DIYUploadIV uploadIV);
		public void onDeleteClick(DIYUploadIV uploadIV);
		public void onRetryClick(DIYUploadIV uploadIV);
		public void onUploadError(String errorCode, String errorMessage);
	}

	/**
	 * Left margin in dp; it is static, so a margin taken from one bean in initView also applies to
	 * slots built later whose bean gives none.
	 */
	private static int MARGIN = 5;

	private LinearLayout parentLL;

	private ImageLoader mImageLoader;
	private RelativeLayout mDIYUploadIVRL;
	private ImageView mUploadIV;
	private Button mDeleteBtn, mRetryBtn;
	private TextView mTipTV;

	private int paddingLR;

	private int widgetWH;

	/**
	 * Single slot for the display options used by every displayImage call here; it is handed to
	 * UiUtil.initImageLoader along with the loader.
	 */
	private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
	private UploadIVBean bean;

	private int screenWidth;

	private DIYUploadIVDelegate mDelegate;
	
	private IBaseNetModel mNetModel;
	
	public DIYUploadIV(Context context) {
		super(context);
		this.initView(context, null);
		bean = new UploadIVBean();
		initData(bean);
	}

	public DIYUploadIV(Context context, UploadIVBean bean) {
		super(context);
		this.initView(context, bean);
		initData(bean);
	}

	/**
	 * paddingLR is in dp and is subtracted twice, once for each side, when the slot is sized.
	 */
	public DIYUploadIV(Context context, UploadIVBean bean, int paddingLR) {
		super(context);
		this.paddingLR = paddingLR;
		this.initView(context, bean);
		initData(bean);
	}

	/**
	 * Inflates the layout into this view, then sizes the inner layout. The side defaults to a
	 * quarter of the remaining screen width: with a 1080 px screen, dp2px(MARGIN) giving 10 and
	 * dp2px(paddingLR) giving 30, that is (1080 - 10 - 60) / 4 = 252 px wide and 252 - 10 = 242 px
	 * tall. A positive bean width in dp replaces the side, and a null bean keeps the current
	 * MARGIN without setting padding.
	 */
	private void initView(Context context, UploadIVBean bean) {
		mNetModel = BaseNetModelImpl.getInstance();
		LayoutInflater.from(context).inflate(R.layout.diy_upload_iv, this);
		if (bean != null && bean.getMargin() >= 0) {
			MARGIN = bean.getMargin();
			this.setPadding(MARGIN, 0, 0, 0);
		}
		screenWidth = ScreenUtils.getScreenWidth() - DensityUtil.dp2px(MARGIN) - DensityUtil.dp2px(paddingLR) * 2;
		widgetWH = screenWidth / 4;
		if (bean != null && bean.getWidth() > 0) {
			widgetWH = DensityUtil.dp2px(bean.getWidth());
		} 
		
		mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, context);

		mDIYUploadIVRL = (RelativeLayout) findViewById(R.id.cci_diyuploadiv_rl);
		mUploadIV = (ImageView) findViewById(R.id.cci_image_iv);
		mDeleteBtn = (Button) findViewById(R.id.cci_delete_btn);
		mTipTV = (TextView) findViewById(R.id.cci_uploadprocess_tv);
		mRetryBtn = (Button) findViewById(R.id.cci_retry_btn);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				widgetWH, widgetWH - DensityUtil.dp2px(MARGIN));
		mDIYUploadIVRL.setLayoutParams(params);

		mUploadIV.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
		mRetryBtn.setOnClickListener(this);
	}

	/**
	 * Both tags are set first because refreshView reads the bean from the image view's tag. Local
	 * and combined types show the file at imgPath with no listener; only the net type passes this
	 * as listener, so only it triggers the download callbacks. An empty path or URL returns before
	 * refreshView, leaving the inflated defaults on screen.
	 */
	private void initData(UploadIVBean bean) {
		this.bean = bean;
		setTag(bean);
		mUploadIV.setTag(bean);
		switch (bean.getType()) {
		case UploadIVBeanTypeBoth:
		case UploadIVBeanTypeLocal:
			if (!TextUtils.isEmpty(bean.getImgPath())) {
				mImageLoader
						.displayImage("file://" + bean.getImgPath(), mUploadIV, mOptions[0]);
			} else {
				return;
			}
			break;
		case UploadIVBeanTypeNet:
			if (!TextUtils.isEmpty(bean.getImgUrl())) {
				mImageLoader.displayImage(bean.getImgUrl(), mUploadIV,
						mOptions[0], this);
			} else {
				return;
			}
			break;
		}
		refreshView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cci_image_iv:
			onImageClick();
			break;
		case R.id.cci_delete_btn:
			onDeleteClick();
			break;
		case R.id.cci_retry_btn:
			onRetryClick();
			break;
		}
	}

	private void onImageClick() {
		if (mDelegate != null) {
			mDelegate.onImageClick(this);
		}
	}

	private void onDeleteClick() {
		if (mDelegate != null) {
			mDelegate.onDeleteClick(this);
		}
	}

	/**
	 * Starts a new upload of the same local file before telling the delegate.
	 */
	private void onRetryClick() {
		uploadImage();
		if (mDelegate != null) {
			mDelegate.onRetryClick(this);
		}
	}
	
	/**
	 * Uploads only when the bean is in UploadStart; any other status just redraws.
	 */
	public void update() {
		if (UploadIVBeanStatus.UploadIVBeanStatusUploadStart == bean.getStatus()) {
			uploadImage();
		} else {
			refreshView();
		}
	}

	/**
	 * Reads the bean from the image view's tag, so callers must re-tag after changing or replacing
	 * it. The tip shows only while uploading, retry only after a failed upload, and delete after
	 * upload success or failure and after download success or failure.
	 */
	public void refreshView() {
		UploadIVBean bean = (UploadIVBean) mUploadIV.getTag();
		mTipTV.setText(bean.getTip());

		switch (bean.getStatus()) {
		case UploadIVBeanStatusInit:
			mUploadIV.setImageResource(R.drawable.acd_addpic_normal);

			mDeleteBtn.setVisibility(View.GONE);
			mTipTV.setVisibility(View.GONE);
			mRetryBtn.setVisibility(View.GONE);
			break;
		case UploadIVBeanStatusUploadStart:
		case UploadIVBeanStatusUploading:
			mImageLoader
					.displayImage("file://" + bean.getImgPath(), mUploadIV, mOptions[0]);

			mDeleteBtn.setVisibility(View.GONE);
			mTipTV.setVisibility(View.VISIBLE);
			mRetryBtn.setVisibility(View.GONE);
			break;
		case UploadIVBeanStatusUploadFail:
			mImageLoader
					.displayImage("file://" + bean.getImgPath(), mUploadIV, mOptions[0]);

			mDeleteBtn.setVisibility(View.VISIBLE);
			mTipTV.setVisibility(View.GONE);
			mRetryBtn.setVisibility(View.VISIBLE);
			break;
		case UploadIVBeanStatusUploadSuccess:
			mImageLoader
					.displayImage("file://" + bean.getImgPath(), mUploadIV, mOptions[0]);
			mDeleteBtn.setVisibility(View.VISIBLE);
			mTipTV.setVisibility(View.GONE);
			mRetryBtn.setVisibility(View.GONE);
			break;
		case UploadIVBeanStatusDownloading:
			mUploadIV.setImageResource(R.drawable.acd_loading);
			mDeleteBtn.setVisibility(View.GONE);
			mTipTV.setVisibility(View.GONE);
			mRetryBtn.setVisibility(View.GONE);
			break;
		case UploadIVBeanStatusDownloadFail:
			mUploadIV.setImageResource(R.drawable.acd_loadfailimg);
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

		}
	}

	/**
	 * Sends the image at the bean's local path to C.api.uploadImgUrl through the shared net model,
	 * with the current token as both token and u_id; progress and results come back through the
	 * callbacks below.
	 */
	private void uploadImage() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", BaseAuth.getKtoken());
        params.put("file_type", "0");
        params.put("u_type", "1");
        params.put("u_id", BaseAuth.getKtoken());
        params.put("file", "file");
        HashMap<String, File> files = new HashMap<String, File>();
        
        files.put("image", ImageUtil.getSmallBitmap(bean.getImgPath()));
        
        HttpTaskBean task = new HttpTaskBean(990001, C.api.uploadImgUrl, params, files);
        mNetModel.upLoadByNet(task, this);
	}

	public void setDelegate(DIYUploadIVDelegate mDelegate) {
		this.mDelegate = mDelegate;
	}

	public UploadIVBean getBean() {
		return bean;
	}

	/**
	 * Unlike the constructors, this redraws from the new bean without loading any image.
	 */
	public void setBean(UploadIVBean bean) {
		this.bean = bean;
		setTag(bean);
		mUploadIV.setTag(bean);
		refreshView();
	}

	/**
	 * True when any one of the local path, download URL or server URL is non-empty.
	 */
	public boolean hasImage() {
		return !(TextUtils.isEmpty(bean.getImgPath())
				&& TextUtils.isEmpty(bean.getImgUrl()) && TextUtils
					.isEmpty(bean.getServerUrl()));
	}

	public UploadIVBeanStatus getStatus() {
		return bean.getStatus();
	}

	/**
	 * Deletes only an existing regular file; a null bean, empty path, directory or missing file
	 * does nothing, and a failed delete is not reported.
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

	// 图片下载
	@Override
	public void onLoadingStarted(String uri, View view) {
		// Image-loader callbacks set the download status, re-tag the bean, then redraw.
		bean.setStatus(UploadIVBeanStatus.UploadIVBeanStatusDownloading);
		setTag(bean);
		mUploadIV.setTag(bean);
		refreshView();
	}

	@Override
	public void onLoadingFailed(String uri, View view, FailReason failReason) {
		bean.setStatus(UploadIVBeanStatus.UploadIVBeanStatusDownloadFail);
		setTag(bean);
		mUploadIV.setTag(bean);
		refreshView();
	}

	@Override
	public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
		// Kept in the bean because refreshView shows DownloadSuccess from bean.getBitmap().
		bean.setBitmap(loadedImage);
		bean.setStatus(UploadIVBeanStatus.UploadIVBeanStatusDownloadSuccess);
		setTag(bean);
		mUploadIV.setTag(bean);
		refreshView();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	// 图片上传
	@Override
	public void onStart() {
		bean.setStatus(UploadIVBeanStatus.UploadIVBeanStatusUploading);
		// The tip reads 1% as soon as the upload starts.
		bean.setTip("1%");
		setTag(bean);
		mUploadIV.setTag(bean);
		refreshView();
	}

	@Override
	public void onLoading(int taskId, long total, long current, boolean isUploading) {
		bean.setStatus(UploadIVBeanStatus.UploadIVBeanStatusUploading);
		// Truncated to an int: 512 of 2048 bytes gives 0.25 * 100 = 25, shown as 25%.
		bean.setTip("" + (int) (current / (float) total * 100) + "%");
		setTag(bean);
		mUploadIV.setTag(bean);
		refreshView();
	}

	@Override
	public <T> void onSuccess(int taskId, T response) {
		// Code 0 is success; 202, any other code and a null response are failures reported to the
		// delegate. In the failure branches a missing delegate returns at once, so the bean keeps
		// its earlier status and no redraw happens.
		UploadIVBeanStatus status = UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess;
		BaseMessage baseMessage = (BaseMessage) response;
		if (baseMessage == null) {
			status = UploadIVBeanStatus.UploadIVBeanStatusUploadFail;
			if (this.mDelegate == null) {
				return;
			}
			this.mDelegate.onUploadError("", "");// 业务错误
		} else if ("0".equals(baseMessage.getCode())) {
			status = UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess;
		} else if ("202".equals(baseMessage.getCode())) {
			status = UploadIVBeanStatus.UploadIVBeanStatusUploadFail;
			if (this.mDelegate == null) {
				return;
			}
			this.mDelegate.onUploadError(baseMessage.getCode(),
					baseMessage.getMsg());// 服务器提示错误
		} else {
			status = UploadIVBeanStatus.UploadIVBeanStatusUploadFail;
			if (this.mDelegate == null) {
				return;
			}
			this.mDelegate.onUploadError(baseMessage.getCode(),
					baseMessage.getMsg());// 业务错误
		}
		// Any non-null response, success or not, has its result parsed into ServerImgBean, and the
		// url becomes the bean's server URL, which hasImage also checks.
		if (baseMessage != null) {
			ServerImgBean serverbean = JSONUtil.json2Object(baseMessage.getResult(), ServerImgBean.class);
			String serverurl = serverbean.getUrl();
			bean.setServerUrl(serverurl);
		}
		bean.setStatus(status);
		setTag(bean);
		mUploadIV.setTag(bean);
		refreshView();
	}

	@Override
	public void onError(int taskId, String error) {
		bean.setStatus(UploadIVBeanStatus.UploadIVBeanStatusUploadFail);
		bean.setTip(error);
		setTag(bean);
		mUploadIV.setTag(bean);
		refreshView();
	}

	@Override
	public void onNoNetwork(boolean mIsTimeOut) {
		// No network or timeout counts as a failed upload, with a fixed message as tip.
		bean.setStatus(UploadIVBeanStatus.UploadIVBeanStatusUploadFail);
		bean.setTip("网络错误，请重试");
		setTag(bean);
		mUploadIV.setTag(bean);
		refreshView();
	}

	public LinearLayout getParentLL() {
		return parentLL;
	}

	public void setParentLL(LinearLayout parentLL) {
		this.parentLL = parentLL;
	}
	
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
