/*
 * Shows one image tile with delete, retry, progress-tip and lock overlays, and drives a two-step
 * upload of that image. Everything shown comes from an UploadIVBean whose status refreshView maps
 * to the image and overlay visibility. Each state change stores the bean as the tag of both this
 * view and the inner image view, because refreshView reads it back from the image view's tag. A
 * net image is loaded through the image loader with this view as listener, which moves the bean
 * through the downloading states. An upload starts with uploadOriImage, which sends the original
 * file and, on code "0", sends the cropped image through uploadImage, whose result returns to this
 * view's own HttpCallback methods.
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
import com.valvivik.hjcfk.other.model.UploadIVBean.UploadIVBeanStatus;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.ImageUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.ScreenUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.home.model.UploadImg;
import com.valvivik.hjcfk.view.layout.FlowLayout1;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.HashMap;

public class DIYUploadDishIV extends RelativeLayout implements ImageLoadingListener, HttpCallback<BaseMessage>,
        View.OnClickListener {
	/**
	 * Static, so a margin taken from one bean in initView stays in effect for every tile built
	 * afterwards, including tiles whose bean gives no margin.
	 */
	private static int MARGIN = 5;
	private DIYUploadIVDelegate mDelegate;
	private DIYUploadIVDelegate2 mDelegate2;
	private RelativeLayout mDIYUploadIVRL;
	private ImageView mUploadIV;
	private Button mDeleteBtn;
	private TextView mTipTV;
	private Button mRetryBtn;
	private ImageView mLockedIconIV;
	private UploadIVBean bean;
	private ImageLoader mImageLoader;
	/**
	 * One-slot array so UiUtil.initImageLoader can fill in the display options; every displayImage
	 * call here uses slot 0.
	 */
	private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
	private int screenWidth;
	private int widgetWH;
	/**
	 * Timestamp set by uploadOriImage and reused by uploadImage, so the two uploads share a base
	 * name such as 123_ori.jpg and 123_cut.jpg.
	 */
	private String mUploadImgName;
	private String mOriImgPath;
	/**
	 * Passed back unchanged to the second delegate when the original upload succeeds.
	 */
	private FlowLayout1 mCurrentSelectedView=null;
	private String mUploadImgUrl;
	private LinearLayout parentLL;
	private int paddingLR;

	public DIYUploadDishIV(Context context, UploadIVBean bean) {
		super(context);
		this.initView(context, bean);
		this.initData(bean);
	}

	public DIYUploadDishIV(Context context, UploadIVBean bean, int paddingLR) {
		super(context);
		// Must be set before initView, which subtracts twice its dp value from the screen width.
		this.paddingLR = paddingLR;
		this.initView(context, bean);
		this.initData(bean);
	}
	
	/**
	 * Starts from a fresh UploadIVBean, so what is shown depends on that bean's default type and
	 * status.
	 */
	public DIYUploadDishIV(Context context) {
		super(context);
		this.initView(context, null);
		this.bean = new UploadIVBean();
		this.initData(this.bean);
	}

	/**
	 * Sizes the inner layout to a quarter of the usable width. Example at density 3 with MARGIN 5
	 * and paddingLR 10: a 1080 px screen gives 1080 - 15 - 60 = 1005, so widgetWH is 251 and the
	 * height 251 - 15 = 236. A bean width above zero replaces the computed side with its dp value.
	 */
	private void initView(Context context, UploadIVBean uploadbean) {
		LayoutInflater.from(context).inflate(R.layout.diy_upload_iv, this);
		// A margin of zero is accepted; only a negative value keeps the previous static value.
		if (uploadbean != null && uploadbean.getMargin() >= 0) {
			MARGIN = uploadbean.getMargin();
			this.setPadding(MARGIN, 0, 0, 0);
		}
		this.screenWidth = ScreenUtil.getScreenWidth()
				- DensityUtil.dp2px(MARGIN) - 2*DensityUtil.dp2px(paddingLR);
		this.widgetWH = this.screenWidth / 4;
		if (uploadbean != null && uploadbean.getWidth() > 0) {
			this.widgetWH = DensityUtil.dp2px(uploadbean.getWidth());
		}
		// The returned loader becomes the one used by every displayImage call in this view.
		this.mImageLoader = UiUtil.initImageLoader(this.mImageLoader,
				this.mOptions);
		this.mDIYUploadIVRL = (RelativeLayout) this
				.findViewById(R.id.cci_diyuploadiv_rl);

		this.mUploadIV = (ImageView) this.findViewById(R.id.iv_image);
		this.mDeleteBtn = (Button) this.findViewById(R.id.btn_left);
		this.mTipTV = (TextView) this.findViewById(R.id.tv_uploadprocess);
		this.mRetryBtn = (Button) this.findViewById(R.id.btn_retry);
		this.mLockedIconIV=(ImageView)this.findViewById(R.id.iv_lockedicon);

		this.mDIYUploadIVRL.setLayoutParams(new RelativeLayout.LayoutParams(
				this.widgetWH, this.widgetWH - DensityUtil.dp2px(MARGIN)));

		this.mUploadIV.setOnClickListener(this);
		this.mDeleteBtn.setOnClickListener(this);
		this.mRetryBtn.setOnClickListener(this);
	}

	/**
	 * Stores the bean in both tags first, since refreshView reads it from the image view's tag.
	 * Local and Both types load the file without a listener; the Net type passes this view as
	 * listener so the download callbacks update the status.
	 */
	private void initData(UploadIVBean bean) {
		this.bean = bean;
		this.setTag(bean);
		this.mUploadIV.setTag(bean);
		// 本地或网络图片地址为空时不刷新视图
		switch (bean.getType()) {
		case UploadIVBeanTypeLocal:
		case UploadIVBeanTypeBoth:
			if (!TextUtils.isEmpty(bean.getImgPath())) {
				this.mImageLoader.displayImage("file://" + bean.getImgPath(),
						this.mUploadIV, this.mOptions[0]);
				break;
			}
			return;
		case UploadIVBeanTypeNet:
			if (!TextUtils.isEmpty(bean.getImgUrl())) {
				this.mImageLoader.displayImage(bean.getImgUrl(),
						this.mUploadIV, this.mOptions[0], this);
				break;
			}
			return;
		default:
			break;
		}
		// Reached for an unlisted type or a non-empty address; for a net image the loader
		// callbacks redraw again later.
		this.refreshView();
	}

	@Override
	public void onClick(View v) {
		// Only the image, delete and retry views have this listener.
		switch (v.getId()) {
		case R.id.iv_image:
			this.onImageClick();
			break;
		case R.id.btn_left:
			this.onDeleteClick();
			break;
		case R.id.btn_retry:
			this.onRetryClick();
			break;
		default:
			break;
		}
	}

	private void onImageClick() {
		if (this.mDelegate != null) {
			this.mDelegate.onImageClick(DIYUploadDishIV.this);
		}
	}

	private void onDeleteClick() {
		if (this.mDelegate != null) {
			this.mDelegate.onDeleteClick(DIYUploadDishIV.this);
		}
	}

	/**
	 * Restarts from the original image, so both uploads run again; with no original path set
	 * nothing is sent, but the delegate is still told.
	 */
	private void onRetryClick() {
		this.uploadOriImage();
		if (this.mDelegate != null) {
			this.mDelegate.onRetryClick(DIYUploadDishIV.this);
		}
	}

	/**
	 * Call after changing the bean's status: UploadStart begins the upload chain, any other status
	 * only redraws.
	 */
	public void update() {
		if (UploadIVBeanStatus.UploadIVBeanStatusUploadStart == this.bean
				.getStatus()) {
			this.uploadOriImage();
		} else {
			this.refreshView();
		}
	}

	public void setOriImgPath(String oriImgPath) {
		this.mOriImgPath = oriImgPath;
	}

	/**
	 * The tip text is always set but shown only while uploading. The lock icon is hidden first and
	 * shown only for Locked, which leaves the current image in place.
	 */
	public void refreshView() {
		UploadIVBean bean = (UploadIVBean) this.mUploadIV.getTag();
		this.mTipTV.setText(bean.getTip());
		this.mLockedIconIV.setVisibility(View.GONE);
		switch (bean.getStatus()) {
		case UploadIVBeanStatusInit:
			this.mUploadIV.setImageResource(R.drawable.btn_addpic_normal);
			this.mDeleteBtn.setVisibility(View.GONE);
			this.mTipTV.setVisibility(View.GONE);
			this.mRetryBtn.setVisibility(View.GONE);
			break;
		case UploadIVBeanStatusDownloading:
			this.mUploadIV.setImageResource(R.drawable.placeholder_loading);
			this.mDeleteBtn.setVisibility(View.GONE);
			this.mTipTV.setVisibility(View.GONE);
			this.mRetryBtn.setVisibility(View.GONE);
			break;
		case UploadIVBeanStatusDownloadFail:
			this.mUploadIV.setImageResource(R.drawable.placeholder_loadfailimg);
			this.mDeleteBtn.setVisibility(View.VISIBLE);
			this.mTipTV.setVisibility(View.GONE);
			this.mRetryBtn.setVisibility(View.GONE);
			break;
		case UploadIVBeanStatusDownloadSuccess:
			this.mUploadIV.setImageBitmap(bean.getBitmap());
			this.mDeleteBtn.setVisibility(View.VISIBLE);
			this.mTipTV.setVisibility(View.GONE);
			this.mRetryBtn.setVisibility(View.GONE);
			break;
		// Falls through, so an upload in progress looks the same as one just started: local image,
		// tip visible, no buttons.
		case UploadIVBeanStatusUploading:
			
		case UploadIVBeanStatusUploadStart:
			this.mImageLoader.displayImage("file://" + bean.getImgPath(),
					this.mUploadIV, this.mOptions[0]);
			this.mDeleteBtn.setVisibility(View.GONE);
			this.mTipTV.setVisibility(View.VISIBLE);
			this.mRetryBtn.setVisibility(View.GONE);
			break;
		case UploadIVBeanStatusUploadSuccess:
			this.mImageLoader.displayImage("file://" + bean.getImgPath(),
					this.mUploadIV, this.mOptions[0]);
			this.mDeleteBtn.setVisibility(View.VISIBLE);
			this.mTipTV.setVisibility(View.GONE);
			this.mRetryBtn.setVisibility(View.GONE);
			break;
		case UploadIVBeanStatusUploadFail:
			this.mImageLoader.displayImage("file://" + bean.getImgPath(),
					this.mUploadIV, this.mOptions[0]);
			this.mDeleteBtn.setVisibility(View.VISIBLE);
			this.mTipTV.setVisibility(View.GONE);
			this.mRetryBtn.setVisibility(View.VISIBLE);
			break;
		case UploadIVBeanStatusLocked:
			this.mDeleteBtn.setVisibility(View.GONE);
			this.mTipTV.setVisibility(View.GONE);
			this.mRetryBtn.setVisibility(View.GONE);
			this.mLockedIconIV.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Second upload step: sends the cropped image at the bean's path under the base name set by
	 * uploadOriImage, with this view as callback. The token is sent both as token and as u_id.
	 * onStart then shows 1% once the request is handed off.
	 */
	private void uploadImage() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", BaseAuth.getKtoken());
		params.put("file_type", "0");
		params.put("u_type", "1");
		params.put("u_id", BaseAuth.getKtoken());
		params.put("file", "file");
		FileInputBean fileInputBean = new FileInputBean("file",
				mUploadImgName+"_cut.jpg",
				ImageUtil.getSmallBitmap(this.bean.getImgPath()), null, params);
		OtherApi.uploadImage(fileInputBean, this);
		this.onStart();
	}
    /**
     * First upload step, skipped entirely when no original path was set. Each call takes a new
     * timestamp base name, so a retry uploads under a new name. Only a response with code 0 moves
     * on to uploadImage.
     */
    private void uploadOriImage() {
    	if(mOriImgPath!=null){
		HashMap<String, String> oriParams = new HashMap<String, String>();
		oriParams.put("token", BaseAuth.getKtoken());
		oriParams.put("file_type", "0");
		oriParams.put("u_type", "1");
		oriParams.put("u_id", BaseAuth.getKtoken());
		oriParams.put("file", "file");
		mUploadImgName = System.currentTimeMillis() + "";
		FileInputBean oriFileInputBean = new FileInputBean("file",
				mUploadImgName+"_ori.jpg",
				ImageUtil.getSmallBitmap(this.mOriImgPath), null, oriParams);
		OtherApi
				.uploadImage(oriFileInputBean, new HttpCallback<BaseMessage>() {
					// Null until onResponse assigns it; every branch that reaches the state
					// updates sets it first.
					UploadIVBeanStatus status;

					@Override
					public void onLoading(int whichPosition, float progress) {
						DIYUploadDishIV.this.bean.setStatus(UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploading);
						// Progress of this step is shown as a tenth, so it fills 0 to 10 percent:
						// 50 shows 5%, and any value over 100 becomes 10, which shows 1%.
						if(progress>100){
							progress=10;
						}
						DIYUploadDishIV.this.bean.setTip((int)(progress/10) + "%");
						DIYUploadDishIV.this.setTag(DIYUploadDishIV.this.bean);
						DIYUploadDishIV.this.mUploadIV.setTag(DIYUploadDishIV.this.bean);
						DIYUploadDishIV.this.refreshView();							
					}
					
					@Override
					public void onResponse(int whichPosition,
							BaseMessage baseMesssage) {
						// With no delegate the tile is left in its uploading display; the final
						// else branch does the same.
						if (baseMesssage == null) {
							if (DIYUploadDishIV.this.mDelegate == null) {
								return;
							}
							DIYUploadDishIV.this.mDelegate.onUploadError("", "");
							status = UploadIVBeanStatus.UploadIVBeanStatusUploadFail;
						} else if ("0".equals(baseMesssage.getCode())) {
							// Stays Uploading because the cropped image upload starts next.
							status = UploadIVBeanStatus.UploadIVBeanStatusUploading;
							UploadImg uploadImg = JSONUtil.json2Object(baseMesssage.getResult(), UploadImg.class);
							//回调-添加一个菜品到父容器
							if(DIYUploadDishIV.this.mDelegate2!=null&&uploadImg!=null){
								// The delegate gets the url whenever the result parses, even an
								// empty one; the stored url below needs a non-empty value.
								DIYUploadDishIV.this.mDelegate2.onUploadSuccess(uploadImg.url, DIYUploadDishIV.this.mCurrentSelectedView);
							}
							if(uploadImg!=null&&!TextUtils.isEmpty(uploadImg.url)){
								DIYUploadDishIV.this.setUploadImgUrl(uploadImg.url);
							}
							//上传裁剪图，结果在本类的回调中处理
						    DIYUploadDishIV.this.uploadImage();
						} else if ("202".equals(baseMesssage.getCode())) {
							// Code 202 tells the delegate and returns before any state change, so
							// the tile keeps its progress display.
							status = UploadIVBeanStatus.UploadIVBeanStatusUploadFail;
							if (DIYUploadDishIV.this.mDelegate != null) {
								DIYUploadDishIV.this.mDelegate.onUploadError(
										baseMesssage.getCode(),
										baseMesssage.getMsg());
							}
							return;
						} else {
							status = UploadIVBeanStatus.UploadIVBeanStatusUploadFail;
							if (DIYUploadDishIV.this.mDelegate == null) {
								return;
							}
							DIYUploadDishIV.this.mDelegate.onUploadError(
									baseMesssage.getCode(),
									baseMesssage.getMsg());
						}
						// A failed status is applied right away. Otherwise the bean's status and
						// server URL change only if the result parses into ServerImgBean. If it does
						// not parse, the tile keeps whatever state the progress callbacks last set.
						if (status == UploadIVBeanStatus.UploadIVBeanStatusUploadFail) {
							DIYUploadDishIV.this.bean.setStatus(status);
							DIYUploadDishIV.this.setTag(DIYUploadDishIV.this.bean);
							DIYUploadDishIV.this.mUploadIV.setTag(DIYUploadDishIV.this.bean);
							DIYUploadDishIV.this.refreshView();
						}
						if (baseMesssage != null
								&& baseMesssage.getResult() != null) {
							ServerImgBean serverbean = JSONUtil.json2Object(
									baseMesssage.getResult(),
									ServerImgBean.class);// 获取图片上传到服务器后的url
							if (serverbean != null) {
								String serverurl = serverbean.getUrl();

								// This step's server url goes to oriServerUrl; the cropped
								// upload's url goes to serverUrl in the outer onResponse.
								DIYUploadDishIV.this.bean
										.setOriServerUrl(serverurl);
								DIYUploadDishIV.this.bean
								.setStatus(status);
								DIYUploadDishIV.this.setTag(DIYUploadDishIV.this.bean);
								DIYUploadDishIV.this.mUploadIV.setTag(DIYUploadDishIV.this.bean);
								DIYUploadDishIV.this.refreshView();
							}
						}
					}

					@Override
					public void onError(int whichPosition, Exception e) {
						DIYUploadDishIV.this.bean
								.setStatus(UploadIVBeanStatus.UploadIVBeanStatusUploadFail);
						DIYUploadDishIV.this.bean.setTip(e.getMessage());
						DIYUploadDishIV.this.setTag(DIYUploadDishIV.this.bean);
						DIYUploadDishIV.this.mUploadIV.setTag(DIYUploadDishIV.this.bean);
						DIYUploadDishIV.this.refreshView();
					}

					@Override
					public void onNoNetwork() {
						// Fails the tile only if NetUtil confirms there is no network; otherwise
						// this callback changes nothing.
						if(!NetUtil.hasNetWork()){
							DIYUploadDishIV.this.bean.setStatus(UploadIVBeanStatus.UploadIVBeanStatusUploadFail);				
							DIYUploadDishIV.this.bean.setTip("网络错误，请重试");
							DIYUploadDishIV.this.setTag(DIYUploadDishIV.this.bean);
							DIYUploadDishIV.this.mUploadIV.setTag(DIYUploadDishIV.this.bean);
							DIYUploadDishIV.this.refreshView();
						}
					}
				});
    	}
	}

	/**
	 * Forces Locked, which hides the buttons and tip and shows the lock icon over the current
	 * image.
	 */
	public void setImageLocked() {
		this.bean.setStatus(UploadIVBeanStatus.UploadIVBeanStatusLocked);
		this.setTag(this.bean);
		this.mUploadIV.setTag(this.bean);
		this.refreshView();
	}

	public void setDelegate(
			DIYUploadIVDelegate delegate) {
		this.mDelegate = delegate;
	}

	public UploadIVBean getBean() {
		return bean;
	}

	/**
	 * Replaces the bean and redraws without starting any image load, unlike initData.
	 */
	public void setBean(UploadIVBean bean) {
		this.bean = bean;
		this.setTag(bean);
		this.mUploadIV.setTag(bean);
		this.refreshView();
	}

	/**
	 * True when any of local path, net url or server url is non-empty; the original image's server
	 * url is not checked.
	 */
	public boolean hasImage() {
		boolean hasImage = false;
		if (TextUtils.isEmpty(this.bean.getImgPath())
				&& TextUtils.isEmpty(this.bean.getImgUrl())
				&& TextUtils.isEmpty(this.bean.getServerUrl())) {
			hasImage = false;
		} else {
			hasImage = true;
		}
		return hasImage;
	}

	public UploadIVBeanStatus getStatus() {
		return bean.getStatus();
	}

	/**
	 * Deletes only the file at the bean's image path and only if it is a regular file; the result
	 * of delete is ignored and the original image path is never touched.
	 */
	private void deleteTempFile(UploadIVBean bean) {
		if (bean != null && !TextUtils.isEmpty(bean.getImgPath())) {
			File f = new File(bean.getImgPath());
			if (f.exists()) {
				if (f.isFile()) {
					f.delete();
				}
			}
		}
	}

	public void deleteTempFile() {
		deleteTempFile(this.getBean());
	}

	/**
	 * These loader callbacks arrive only for a net image, the one case where initData passes this
	 * view as listener.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		this.bean
				.setStatus(UploadIVBeanStatus.UploadIVBeanStatusDownloading);
		this.setTag(this.bean);
		this.mUploadIV.setTag(this.bean);
		this.refreshView();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		this.bean
				.setStatus(UploadIVBeanStatus.UploadIVBeanStatusDownloadFail);
		this.setTag(this.bean);
		this.mUploadIV.setTag(this.bean);
		this.refreshView();
		// Applied after the fail status, so a locked bean ends as Locked whatever the download
		// result.
		this.refreshIsLocked(this.bean);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		this.bean.setBitmap(bitmap);
		this.bean
				.setStatus(UploadIVBeanStatus.UploadIVBeanStatusDownloadSuccess);
		this.setTag(this.bean);
		this.mUploadIV.setTag(this.bean);
		this.refreshView();
		this.refreshIsLocked(this.bean);
	}

	/**
	 * A cancelled load leaves the bean's status unchanged.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
	

	/**
	 * Resets the tip to 1% for the cropped upload, replacing the tenth-scaled value left by the
	 * original upload.
	 */
	public void onStart() {
		this.bean
		.setStatus(UploadIVBeanStatus.UploadIVBeanStatusUploading);
		this.bean.setTip("1%");
		this.setTag(this.bean);
		this.mUploadIV.setTag(this.bean);
		this.refreshView();
	}

	/**
	 * Progress below 10 sets Uploading but does not redraw, so the tile keeps 1% until 10 is
	 * reached; values over 100 show as 100. The float is appended as is, so 45 shows as 45.0%.
	 */
	@Override
	public void onLoading(int whichPosition, float progress) {
		this.bean
		.setStatus(UploadIVBeanStatus.UploadIVBeanStatusUploading);
		if(progress<10){
			return ;
		}else if(progress>100){
			progress=100;
		}
		this.bean.setTip(progress + "%");
		this.setTag(this.bean);
		this.mUploadIV.setTag(this.bean);
		this.refreshView();
	}



	@Override
	public void onResponse(int whichPosition,
			BaseMessage baseMesssage) {
		 // Every branch below assigns status again, so this starting value is never used as is.
		 UploadIVBeanStatus status=UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess;
		if (baseMesssage == null) {
			if (this.mDelegate == null) {
				return;
			}
			this.mDelegate.onUploadError("", "");
			status = UploadIVBeanStatus.UploadIVBeanStatusUploadFail;
		} else if ("0".equals(baseMesssage.getCode())) {
			status = UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess;
			// Without a url in the result the upload counts as failed, so the tile offers a retry.
			if (JSONUtil.json2Object(baseMesssage.getResult(), ServerImgBean.class) == null) {
				status = UploadIVBeanStatus.UploadIVBeanStatusUploadFail;
			}
		} else if ("202".equals(baseMesssage.getCode())) {
			// As in the original upload, code 202 leaves the tile unchanged after telling the
			// delegate.
			status = UploadIVBeanStatus.UploadIVBeanStatusUploadFail;
			if (this.mDelegate != null) {
				this.mDelegate.onUploadError(baseMesssage.getCode(),
						baseMesssage.getMsg());
			}
			return;
		} else {
			status = UploadIVBeanStatus.UploadIVBeanStatusUploadFail;
			if (this.mDelegate == null) {
				return;
			}
			this.mDelegate.onUploadError(baseMesssage.getCode(),
					baseMesssage.getMsg());
		}
		if (status == UploadIVBeanStatus.UploadIVBeanStatusUploadFail) {
			this.bean.setStatus(status);
			this.setTag(this.bean);
			this.mUploadIV.setTag(this.bean);
			this.refreshView();
		}
		// On code 0 with a parsed result this sets serverUrl and Success; on a failure whose
		// result still parses it writes the same Fail status again.
		if (baseMesssage != null
				&& baseMesssage.getResult() != null) {
			ServerImgBean serverbean = JSONUtil.json2Object(
					baseMesssage.getResult(), ServerImgBean.class);// 获取图片上传到服务器后的url
			if(serverbean!=null){
				String serverurl = serverbean.getUrl();

				this.bean.setServerUrl(serverurl);
				this.bean.setStatus(status);
				this.setTag(this.bean);
				this.mUploadIV.setTag(this.bean);
				this.refreshView();
			}
		}
	}
	/**
	 * Holds only the url parsed from a response result by JSONUtil.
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
	 * The exception message becomes the tip, though refreshView hides the tip in the fail state.
	 */
	@Override
	public void onError(int whichPosition, Exception e) {
		this.bean
				.setStatus(UploadIVBeanStatus.UploadIVBeanStatusUploadFail);
		this.bean.setTip(e.getMessage());
		this.setTag(this.bean);
		this.mUploadIV.setTag(this.bean);
		this.refreshView();
	}
	
	@Override
	public void onNoNetwork() {
		if(!NetUtil.hasNetWork()){		
			this.bean.setStatus(UploadIVBeanStatus.UploadIVBeanStatusUploadFail);				
			this.bean.setTip("网络错误，请重试");
			this.setTag(this.bean);
			this.mUploadIV.setTag(this.bean);
			this.refreshView();
		}
	}
	

	/**
	 * Changes the status but not the tags; the tags already hold this same bean object, so the
	 * redraw sees Locked.
	 */
	private void refreshIsLocked(UploadIVBean bean) {
		if (bean.isLocked()) {
			bean.setStatus(UploadIVBeanStatus.UploadIVBeanStatusLocked);
			this.refreshView();
		}
	}

	/**
	 * Receives the tile on clicks, and the server code and message on upload errors; a null
	 * response is reported with two empty strings.
	 */
	public interface DIYUploadIVDelegate {
		void onImageClick(DIYUploadDishIV diyUploadDIYIV);

		void onDeleteClick(DIYUploadDishIV diyUploadDIYIV);

		void onRetryClick(DIYUploadDishIV diyUploadDIYIV);
		void onUploadError(String code,String msg);
	}
//回调-添加菜品
	public interface DIYUploadIVDelegate2 {
		 /**
		  * Called with the original image's url and the view stored by setCurrentSelectedView.
		  */
		 void onUploadSuccess(String path,FlowLayout1 fl);

	}
	public FlowLayout1 getCurrentSelectedView() {
		return mCurrentSelectedView;
	}

	public void setCurrentSelectedView(FlowLayout1 mCurrentSelected) {
		this.mCurrentSelectedView = mCurrentSelected;
	}

	/**
	 * Only stored and returned; nothing in this class reads it.
	 */
	public LinearLayout getParentLL() {
		return parentLL;
	}

	public void setParentLL(LinearLayout parentLL) {
		this.parentLL = parentLL;
	}
	public void setDelegate2(
			DIYUploadIVDelegate2 delegate2) {
		this.mDelegate2 = delegate2;
	}
	/**
	 * Holds the url returned by the original image upload, set only when it is non-empty.
	 */
	public String getUploadImgUrl() {
		return mUploadImgUrl;
	}
	public void setUploadImgUrl(String mUploadFilename) {
		this.mUploadImgUrl = mUploadFilename;
	}

}
