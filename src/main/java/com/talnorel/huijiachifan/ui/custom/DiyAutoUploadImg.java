/*
 * Shows one picture slot where the user picks or photographs an image, then uploads it as a
 * multipart POST and shows each stage of that process. The bean kept as the image view's tag
 * carries an IMG_STATE code. refresh() turns that code into the visibility of the cover, progress,
 * retry, delete and tip views, and sometimes starts an upload or a download itself. uploadImg()
 * runs an UploadImgTask whose result comes back through the Handler, which updates the bean and
 * then calls the adapter or refresh() again. A static failure counter, shared by every instance
 * and keyed by slot position plus 10, decides whether a failed upload is retried automatically or
 * waits for the retry button.
 */
package com.talnorel.huijiachifan.ui.custom;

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

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.adapter.MyUploadImgAdapter;
import com.talnorel.huijiachifan.model.UploadImgBean;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.DensityUtil;
import com.talnorel.huijiachifan.util.FileUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.ImageUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.UiUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Both constructors cast the context to Activity, so the widget must be created with an Activity;
 * clicks on the image, retry and delete buttons all come to this class's onClick.
 */
public class DiyAutoUploadImg extends FrameLayout implements View.OnClickListener {

	private static final String TAG = "DiyAutoUploadImg";
	/**
	 * 超时时间
	 */
	public static final int CONNECT_TIMEOUT = 10000;
	public static final int READ_TIMEOUT = 30000;

	/**
	 * Marks a widget used on its own rather than inside an adapter: delete resets it in place, and
	 * refresh does not push its bean back to an adapter.
	 */
	public static final int SINGLE_WIDGET = -100;
	private static final int MAX_IMG_SIZE = 4;
	/**
	 * Failure count at which automatic re-uploads stop and the retry button is shown instead.
	 */
	private static final int MAX_AUTORETRY_SIZE = 2;
	/**
	 * Static, so counts outlive a single view and are shared across all slots; after a success the
	 * value is set to -1 rather than reset to zero.
	 */
	private static SparseArray<Integer> failtimes = new SparseArray<Integer>();

	/**
	 * These codes are both the Handler's message types and the Integer results returned by
	 * UploadImgTask.doInBackground.
	 */
	private final int UPLOAD_START = 0x00010001;
	private final int UPLOAD_SUCCESS = 0x00010002;
	private final int UPLOAD_FAIL = 0x00010003;
	private final int UPLOAD_EXCEPTION = 0x00010004;
	private final int DOWNLOAD_SUCCESS = 0x00010005;
	private final int DOWNLOAD_FAIL = 0x00010006;

	/**
	 * Restored on delete in place of the default add-picture drawable, but only when setInitImg
	 * has set isSetInitImg.
	 */
	private int customResId;
	private Activity mContext;
	private UploadImgBean mUploadImgBean;

	private MyUploadImgAdapter mMyUploadImgAdapter;
	private ImageLoader mImageLoader = null;
	/**
	 * One-element array so UiUtil.initImageLoader can fill in the display options it creates.
	 */
	private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];

	/**
	 * Passed to the photo chooser only when it holds exactly two codes; otherwise the chooser
	 * overload without codes is used.
	 */
	private int[] resultCode;
	private boolean isCrop;
	private int position;
	private boolean isSetInitImg = false;
	private boolean isShowProgress = true;
	private View mRootView;
	private ViewAnimator mImgViewAnimator;
	private ImageView mShowImageIV;
	private ProgressBar mDownloadPB;
	private RelativeLayout mImgCoverRL;
	private ProgressBar mUploadingPB;
	private ProgressBar mUploadimgPB;
	private TextView mUploadingTV;
	private Button mRetryBtn;
	private TextView mNoNetTipTV;
	private Button mDeleteBtn;

	private File tempFile;
	/**
	 * Created on the thread that builds the view, so the messages sent from onPostExecute are
	 * handled there, next to the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOAD_SUCCESS:
				int coutposition = msg.arg1;
				// Example: if slot 2 succeeds, key 12 becomes -1, which also passes refresh's
				// "below the limit" check if the slot fails later.
				failtimes.put(coutposition + 10, -1);
				Logger.e(TAG, "setimgsuccess" + " +" + coutposition
						+ failtimes.get(coutposition + 10));
				mUploadImgBean = (UploadImgBean) msg.obj;
				mUploadImgBean.IMG_STATE = 5;
				if (mMyUploadImgAdapter != null) {
					mMyUploadImgAdapter.notifyDataSetChanged();
				} else {
					refresh();
				}
				break;
			case UPLOAD_FAIL:
				int failposition = msg.arg1;
				// A missing entry counts as 0, so the first failure stores 1, the second stores 2,
				// and so on.
				failtimes.put(failposition + 10,
						failtimes.get(failposition + 10, 0) + 1);
				int showtime = failtimes.get(failposition + 10);
				Logger.e(TAG, "failtimes" + " +" + failposition + showtime);
				// At counts 1 and 2 the bean is set to state 6 and redrawn; from the third failure
				// on, the message changes nothing and the bean stays in state 4.
				if (failtimes.get(failposition + 10) <= MAX_AUTORETRY_SIZE) {
					if (failtimes.get(failposition + 10) == MAX_AUTORETRY_SIZE) {
						mUploadImgBean = (UploadImgBean) msg.obj;
						mUploadImgBean.IMG_STATE = 6;
						if (mMyUploadImgAdapter != null) {
							mMyUploadImgAdapter.notifyDataSetChanged();
						}
					} else if (failtimes.get(failposition + 10) < MAX_AUTORETRY_SIZE) {
						mUploadImgBean = (UploadImgBean) msg.obj;
						mUploadImgBean.IMG_STATE = 6;
						if (mMyUploadImgAdapter != null) {
							mMyUploadImgAdapter.notifyDataSetChanged();
						} else {
							refresh();
						}
					}
					if (mMyUploadImgAdapter != null) {
						mMyUploadImgAdapter.notifyDataSetChanged();
					} else {
						refresh();
					}

				}
				break;
			// onPostExecute has already set state 6 on the task's bean; msg.obj here is the
			// server's message text, and no position is carried.
			case UPLOAD_EXCEPTION:
				String exception = (String) msg.obj;
				UiUtil.showFailedStateDialog(mContext).show();
				if (!TextUtils.isEmpty(exception)) {
					UiUtil.toast(exception);
				}
				if (mMyUploadImgAdapter != null) {
					mMyUploadImgAdapter.notifyDataSetChanged();
				} else {
					refresh();
				}

				break;

			}

		}
	};
	private BaseApp app;
	private String errorimgpath;

	/**
	 * Inflation constructor: starts with an empty bean in state 1 as a standalone widget, seeding
	 * the counter under the bare SINGLE_WIDGET key.
	 */
	public DiyAutoUploadImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = BaseApp.getInstance();
		errorimgpath = BaseApp.fileimgpath;
		mContext = (Activity) context;
		mMyUploadImgAdapter = null;
		mUploadImgBean = new UploadImgBean();
		mUploadImgBean.setFilename("IMG_EMPTY");
		mUploadImgBean.IMG_STATE = 1;
		isCrop = false;
		position = SINGLE_WIDGET;
		failtimes.put(position, 0);

		mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, context);
		LayoutInflater.from(context).inflate(R.layout.diy_autouploadimg, this);
		initView();
	}

	public DiyAutoUploadImg(Context context, MyUploadImgAdapter mUploadImgAdapter,
			UploadImgBean bean, boolean isCrop) {
		super(context);
		app = BaseApp.getInstance();
		errorimgpath = BaseApp.fileimgpath;
		mContext = (Activity) context;
		mMyUploadImgAdapter = mUploadImgAdapter;
		mUploadImgBean = bean;
		this.isCrop = isCrop;
		// Read as: bean is null, or it is not empty (state 1) yet has neither a file path nor a
		// URL.
		if (bean == null
				|| bean.IMG_STATE != 1
				&& (bean.getFilepath() == null && bean.getImgurl() == null)) {
			throw new RuntimeException("UploadImgBean必须初始化");
		}
		position = bean.getPosition();
		// Resets this slot's counter, so a new widget at a position starts with fresh automatic
		// retries.
		failtimes.put(position + 10, 0);
		mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, context);
		LayoutInflater.from(context).inflate(R.layout.diy_autouploadimg, this);
		initView();
	}

	/**
	 * The image view's tag is the copy of the bean that counts, so the field is reloaded from it
	 * before returning.
	 */
	public UploadImgBean getUploadImgBean() {
		mUploadImgBean = (UploadImgBean) this.mShowImageIV.getTag();
		return mUploadImgBean;
	}

	/**
	 * Also writes the bean into the adapter at this widget's position, so the list data stays in
	 * step with the view.
	 */
	public void setUploadImgBean(UploadImgBean mUploadImgBean) {
		this.mShowImageIV.setTag(mUploadImgBean);
		if (mMyUploadImgAdapter != null) {
			mMyUploadImgAdapter.setImgBean(position, mUploadImgBean);
		}
		this.mUploadImgBean = mUploadImgBean;
	}

	public MyUploadImgAdapter getMyUploadImgAdapter() {
		return mMyUploadImgAdapter;
	}

	public void setMyUploadImgAdapter(MyUploadImgAdapter mMyUploadImgAdapter) {
		this.mMyUploadImgAdapter = mMyUploadImgAdapter;
	}

	public void setEnable(boolean enable) {
		this.mShowImageIV.setEnabled(enable);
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
	 * Changes only this field; the bean's own position and any counter key already seeded stay as
	 * they were.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * State 7 marks a remote image waiting to be fetched; when the bean has no file path, refresh
	 * hands the URL to setShowImgSrc, which starts the download.
	 */
	public void setImgUrl(String imgurl) {
		mUploadImgBean.setImgurl(imgurl);
		if (mUploadImgBean == null) {
			mUploadImgBean = new UploadImgBean();
		}
		mUploadImgBean.IMG_STATE = 7;
		mUploadImgBean.setImgurl(imgurl);
		refresh();
	}

	private OnClickListener listener;

	public void setOnImgClickListener(OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Must run after the layout is inflated because it looks up the inflated children; it binds
	 * the current bean as the image view's tag.
	 */
	private void initView() {
		mImgViewAnimator = (ViewAnimator) findViewById(R.id.diy_img_animator);
		mShowImageIV = (ImageView) findViewById(R.id.diy_showimg_iv);
		mDownloadPB = (ProgressBar) findViewById(R.id.diy_download_pb);
		mImgCoverRL = (RelativeLayout) findViewById(R.id.diy_imgcover_rl);
		mUploadingPB = (ProgressBar) findViewById(R.id.diy_uploading_bar);
		mUploadimgPB = (ProgressBar) findViewById(R.id.diy_upload_imgpb);
		mUploadingTV = (TextView) findViewById(R.id.diy_uploading_tv);
		mRetryBtn = (Button) findViewById(R.id.diy_retry_btn);
		mNoNetTipTV = (TextView) findViewById(R.id.diy_nonettip_tv);
		mDeleteBtn = (Button) findViewById(R.id.diy_delete_btn);
		mShowImageIV.setTag(mUploadImgBean);
		mShowImageIV.setOnClickListener(this);
		mRetryBtn.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
	}


	public void refresh() {
		int failtimessize = failtimes.size();
		// Seeds a zero count when this slot has no entry yet, or when the array holds fewer
		// entries than the position value.
		if (failtimessize < position || failtimes.get(position + 10) == null) {
			failtimes.put(position + 10, 0);
		}
		mUploadImgBean = (UploadImgBean) this.mShowImageIV.getTag();
		String imgpath = null;
		if (mUploadImgBean != null
				&& !TextUtils.isEmpty(mUploadImgBean.getFilepath()))
			imgpath = mUploadImgBean.getFilepath();
		// A URL with no local file skips the state switch on this call; the download callbacks set
		// a file path and call refresh again, and then the switch applies.
		if (imgpath == null && mUploadImgBean.getImgurl() != null) {
			setShowImgSrc(mUploadImgBean.getImgurl());
		} else {
			switch (mUploadImgBean.IMG_STATE) {
			// 空
			case 1:
				this.mShowImageIV.setEnabled(true);
				this.mShowImageIV
						.setImageBitmap(BitmapFactory.decodeResource(
								this.getResources(),
								R.drawable.xml_addpic_btn));
				this.mDeleteBtn.setVisibility(View.GONE);
				this.mImgCoverRL.setVisibility(View.GONE);
				break;
			// 正常图片
			case 2:
				this.mShowImageIV.setEnabled(true);
				if (!TextUtils.isEmpty(imgpath)) {
					setShowImgSrc(imgpath);
				}
				this.mDeleteBtn.setVisibility(View.GONE);
				this.mImgCoverRL.setVisibility(View.GONE);
				break;

			// 上传失败
			case 3:
				this.mShowImageIV.setEnabled(false);
				if (!TextUtils.isEmpty(imgpath)) {
					setShowImgSrc(imgpath);
				}
				this.mDownloadPB.setVisibility(View.GONE);
				// A standalone widget re-uploads straight away, without checking the network or
				// the failure count.
				if (this.mUploadImgBean.getPosition() == -100) {
					this.mDeleteBtn.setVisibility(View.GONE);
					this.mImgCoverRL.setVisibility(View.VISIBLE);
					this.mUploadimgPB.setVisibility(View.VISIBLE);
					this.mUploadingTV.setVisibility(View.VISIBLE);
					this.mUploadingTV.setText(mUploadImgBean.getProgress()
							+ "%");
					this.mRetryBtn.setVisibility(View.GONE);
					this.mNoNetTipTV.setVisibility(View.GONE);
					mUploadImgBean.IMG_STATE = 4;
					uploadImg();
				} else if (HttpUtil.checkNetwork(mContext) && (failtimes != null
						&& failtimes.get(mUploadImgBean.getPosition() + 10) != null
						&& failtimes.get(mUploadImgBean.getPosition() + 10) < MAX_AUTORETRY_SIZE)) {
					this.mDeleteBtn.setVisibility(View.GONE);
					this.mImgCoverRL.setVisibility(View.VISIBLE);
					this.mUploadingTV.setVisibility(View.VISIBLE);
					this.mUploadimgPB.setVisibility(View.VISIBLE);
					this.mUploadingTV.setText(mUploadImgBean.getProgress()
							+ "%");
					this.mRetryBtn.setVisibility(View.GONE);
					this.mNoNetTipTV.setVisibility(View.GONE);
					mUploadImgBean.IMG_STATE = 4;
					uploadImg();
				} else if (HttpUtil.checkNetwork(mContext) && (failtimes != null
						&& failtimes.get(mUploadImgBean.getPosition() + 10) != null
						&& failtimes.get(mUploadImgBean.getPosition() + 10) >= MAX_AUTORETRY_SIZE)) {
					this.mDeleteBtn.setVisibility(View.VISIBLE);
					this.mImgCoverRL.setVisibility(View.VISIBLE);
					this.mUploadingTV.setVisibility(View.GONE);
					this.mUploadimgPB.setVisibility(View.GONE);
					this.mRetryBtn.setVisibility(View.VISIBLE);
					this.mNoNetTipTV.setVisibility(View.VISIBLE);
					this.mNoNetTipTV.setText("服务器异常");
					mUploadImgBean.IMG_STATE = 3;
				} else {
					this.mDeleteBtn.setVisibility(View.VISIBLE);
					this.mImgCoverRL.setVisibility(View.VISIBLE);
					this.mUploadingTV.setVisibility(View.GONE);
					this.mUploadimgPB.setVisibility(View.GONE);
					this.mRetryBtn.setVisibility(View.VISIBLE);
					this.mNoNetTipTV.setVisibility(View.VISIBLE);
					mUploadImgBean.IMG_STATE = 3;
				}
				break;
			// 上传中
			case 4:
				this.mShowImageIV.setEnabled(false);
				if (!TextUtils.isEmpty(imgpath)) {
					setShowImgSrc(imgpath);
				}
				this.mDeleteBtn.setVisibility(View.GONE);
				this.mImgCoverRL.setVisibility(View.VISIBLE);
				this.mUploadingTV.setVisibility(View.VISIBLE);
				this.mUploadimgPB.setVisibility(View.VISIBLE);
				this.mUploadingTV.setText(mUploadImgBean.getProgress() + "%");
				this.mDownloadPB.setVisibility(View.GONE);
				this.mRetryBtn.setVisibility(View.GONE);
				this.mNoNetTipTV.setVisibility(View.GONE);
				break;
			// 上传成功
			case 5:
				this.mShowImageIV.setEnabled(true);
				if (!TextUtils.isEmpty(imgpath)) {
					setShowImgSrc(imgpath);
				}
				this.mDeleteBtn.setVisibility(View.VISIBLE);
				this.mImgCoverRL.setVisibility(View.GONE);
				break;
			// State 6 is set after a failed or rejected upload; retry and delete show, and the
			// no-network tip appears only while offline.
			case 6:
				this.mShowImageIV.setEnabled(true);
				if (!TextUtils.isEmpty(imgpath)) {
					setShowImgSrc(imgpath);
				}
				this.mDeleteBtn.setVisibility(View.VISIBLE);
				this.mImgCoverRL.setVisibility(View.VISIBLE);
				this.mUploadingTV.setVisibility(View.GONE);
				this.mUploadimgPB.setVisibility(View.GONE);
				this.mRetryBtn.setVisibility(View.VISIBLE);
				if (HttpUtil.checkNetwork(mContext)) {
					this.mNoNetTipTV.setVisibility(View.GONE);
				}else{
					this.mNoNetTipTV.setVisibility(View.VISIBLE);
				}
				break;
			// Only reached when the bean also has a file path; the download spinner shows only
			// while a network is available.
			case 7:
				this.mDeleteBtn.setVisibility(View.GONE);
				this.mImgCoverRL.setVisibility(View.VISIBLE);
				this.mUploadingTV.setVisibility(View.GONE);
				this.mUploadimgPB.setVisibility(View.GONE);
				this.mRetryBtn.setVisibility(View.GONE);
				if (HttpUtil.checkNetwork(mContext)) {
					this.mNoNetTipTV.setVisibility(View.GONE);
					this.mDownloadPB.setVisibility(View.VISIBLE);
				} else {
					this.mNoNetTipTV.setVisibility(View.VISIBLE);
					this.mDownloadPB.setVisibility(View.GONE);
				}
				break;
			// State 8 is set once a remote image has been saved locally or shown directly from its
			// URL.
			case 8:
				this.mDeleteBtn.setVisibility(View.VISIBLE);
				this.mDownloadPB.setVisibility(View.GONE);
				this.mImgCoverRL.setVisibility(View.GONE);
				break;
			// State 9 is set when the remote image could not be downloaded and the failure picture
			// is shown instead.
			case 9:
				this.mDeleteBtn.setVisibility(View.VISIBLE);
				this.mImgCoverRL.setVisibility(View.GONE);
				if (HttpUtil.checkNetwork(mContext)) {
					this.mNoNetTipTV.setVisibility(View.GONE);
				} else {
					this.mNoNetTipTV.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
			// In list mode, pushes the bean and any state this switch changed back into the
			// adapter.
			if (position != SINGLE_WIDGET && mMyUploadImgAdapter != null) {
				mMyUploadImgAdapter.setImgBean(position, mUploadImgBean);
			}
		}
	}

	public void setShowImgSrc(int resId) {
		this.mShowImageIV.setImageBitmap(BitmapFactory.decodeResource(
				this.mContext.getResources(), resId));
	}

	public void setShowImgBgDraw(Drawable draw) {
		this.mShowImageIV.setImageDrawable(draw);
	}

	public void showNetImg(String url) {
		this.mImageLoader.displayImage(url, this.mShowImageIV, mOptions[0]);
	}

	public void setShowImgSrc(String path) {
		if (path == null || TextUtils.isEmpty(path))
			return;

		int imgwidth = DensityUtil.dp2px(this.mContext, 80);

		boolean isurl = path.contains("http");
		if (isurl) {
			// Downloads only when there is no local copy or the copy is the error image, so an
			// image that is already saved is not fetched again.
			if(TextUtils.isEmpty(mUploadImgBean.getFilepath()) || mUploadImgBean.getFilepath().equals(errorimgpath)){
				// Shows the animator's second child while fetching; both callbacks switch back to
				// the first child.
				mImgViewAnimator.setDisplayedChild(1);
				HttpUtils khttp = new HttpUtils();
				// Names the saved copy with the current time in milliseconds, so each download
				// writes a new file.
				final String sdimgname = System.currentTimeMillis() +".jpg";
				final String sdimgpath = FileUtil.getSDPath()+sdimgname;
				// With no SD path, the image is shown straight from the URL and the URL is stored
				// as the file path; the state-8 check stops a second call from doing this again.
				if(FileUtil.getSDPath()==null && mUploadImgBean.IMG_STATE != 8){
					mImgViewAnimator.setDisplayedChild(0);
					mUploadImgBean.IMG_STATE = 8;
					mUploadImgBean.setFilename(sdimgname);
					mUploadImgBean.setFilepath(path);
					mImageLoader.displayImage(path, mShowImageIV, mOptions[0]);
					refresh();
				}else{
				
				// xUtils runs these callbacks once the download ends; each one updates the bean
				// and calls refresh so the state switch redraws the slot.
				khttp.download(path, sdimgpath,  new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Logger.e(TAG,sdimgpath);
						mImgViewAnimator.setDisplayedChild(0);
						mUploadImgBean.IMG_STATE = 8;
						mUploadImgBean.setFilename(sdimgname);
						mUploadImgBean.setFilepath(sdimgpath);
						mImageLoader.displayImage("file://"+sdimgpath, mShowImageIV, mOptions[0]);
						refresh();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						setShowImgSrc(R.drawable.failimg);
						// Falls back to the bundled asset path when the app has no error image
						// path set.
						if(errorimgpath==null)
							errorimgpath = FileUtil.ASSETS_PATH+"failimg.png";
						Logger.e(TAG,errorimgpath);
						mUploadImgBean.IMG_STATE = 9;
						mUploadImgBean.setFilename("failimg.png");
						mUploadImgBean.setFilepath(errorimgpath);
						mImgViewAnimator.setDisplayedChild(0);
						refresh();
					}
				});
				}
			}
		} else {
			mImageLoader.displayImage("file://"+path, this.mShowImageIV, mOptions[0]);
		}
	}

	public void showShowImg(boolean flag) {
		this.mShowImageIV.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	public void showDeleteBtn(boolean flag) {
		this.mDeleteBtn.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	public void setReslutCode(int[] resultcode) {
		this.resultCode = resultcode;
	}

	/**
	 * Records the resource so that deleting a standalone image restores it instead of the default
	 * add-picture drawable.
	 */
	public void setInitImg(int resid) {
		this.mShowImageIV.setImageResource(resid);
		isSetInitImg = true;
		customResId = resid;
	}

	/**
	 * 临时文件<br>
	 * 用于保存用户通过相机拍的照片
	 */
	private void createTempFile() {
		// If a previous temp file already exists on disk, it is only marked for deletion when the
		// VM exits, and then forgotten.
		if (tempFile != null && tempFile.isFile()) {
			tempFile.deleteOnExit();
			tempFile = null;
		}
		// A new timestamped name is chosen when there is no current temp file or no stored name;
		// otherwise the stored name is reused.
		if (null == tempFile || TextUtils.isEmpty(BaseApp.getImageFilePath()))
			BaseApp.setImageFilePath("temp_" + System.currentTimeMillis()
					+ "_photo.jpg");
		// Uses external storage when it is mounted, otherwise the app's private files directory.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					BaseApp.getImageFilePath());
		} else {
			tempFile = new File(this.mContext.getFilesDir(),
					BaseApp.getImageFilePath());
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.diy_showimg_iv:
			// Only an empty slot opens the photo chooser; clicks in other states do nothing here,
			// and states 3 and 4 also disable the view.
			if (mUploadImgBean.IMG_STATE == 1) {
				/** 用于保存调用相机拍照后所生成的文件 */
				createTempFile();
				if (resultCode != null && resultCode.length == 2) {
					UiUtil.obtainPhoto(this.mContext, tempFile, isCrop,
							resultCode).show();
				} else {
					UiUtil.obtainPhoto(this.mContext, tempFile, isCrop).show();
				}
			}
			break;
		case R.id.diy_retry_btn:
			// Clearing the counter gives the slot a fresh set of automatic retries after this
			// manual one.
			failtimes.put(position + 10, 0);
			if (HttpUtil.checkNetwork(mContext)) {
				UiUtil.toast("正在重试");
				uploadImg();
			} else {
				mNoNetTipTV.setText("网络异常");
				UiUtil.toast("当前没有网络");
			}
			break;
		case R.id.diy_delete_btn:
			// A standalone widget clears its bean back to state 1 and restores its placeholder; in
			// list mode the adapter removes the entry instead.
			if (position == SINGLE_WIDGET) {
				this.mUploadImgBean.setFilename(null);
				this.mUploadImgBean.setFilepath(null);
				this.mUploadImgBean.setImgurl(null);
				this.mUploadImgBean.setPostparams(null);
				this.mUploadImgBean.IMG_STATE = 1;
				this.mShowImageIV.setEnabled(true);
				this.mDeleteBtn.setVisibility(View.GONE);
				this.mImgCoverRL.setVisibility(View.GONE);
				if (!isSetInitImg) {
					this.mShowImageIV
							.setImageResource(R.drawable.xml_addpic_btn);
				} else
					this.mShowImageIV.setImageResource(customResId);
			} else {
				// Dropping the counter keeps the next item placed at this position from inheriting
				// its failures.
				if (failtimes.get(position + 10) != null) {
					failtimes.delete(position + 10);
				}

				@SuppressWarnings("deprecation")
				ActivityManager am = (ActivityManager) this.mContext
						.getSystemService(Context.ACTIVITY_SERVICE);
				@SuppressWarnings("deprecation")
				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
				String classname = cn.getClassName();
				if (mMyUploadImgAdapter != null) {
					mMyUploadImgAdapter.delete(position);
				}
			}
			// Runs in both branches and deletes whatever file path the bean still holds after the
			// branch above.
			FileUtil.delFile(this.mUploadImgBean.getFilepath());
			break;
		}
	}

	private void uploadImg() {
		String imgurl = mUploadImgBean.getImgurl();
		// Skips the upload when the bean already has a URL containing "image".
		if (TextUtils.isEmpty(imgurl) || !imgurl.contains("image")) {
			// Reloads the bean from the tag so the task sends the one the view is showing.
			mUploadImgBean = (UploadImgBean) this.mShowImageIV.getTag();
			mUploadImgBean.IMG_STATE = 4;
			String imgpath = mUploadImgBean.getFilepath();

			if (HttpUtil.checkNetwork(mContext)) {

				this.mNoNetTipTV.setVisibility(View.GONE);
				this.mUploadingTV.setVisibility(View.VISIBLE);
				this.mUploadimgPB.setVisibility(View.VISIBLE);
				String url = mUploadImgBean.getUploadurl();
				// Default form fields are built only once and stored on the bean, so later retries
				// reuse them.
				if (mUploadImgBean.getPostparams() == null) {
					HashMap<String, String> params = new HashMap<String, String>();
					// 参数
					params.put("token", BaseAuth.getKtoken());
					params.put("file_type", "0");
					params.put("u_type", "1");
					params.put("u_id", BaseAuth.getKtoken());
					params.put("file", "file");
					mUploadImgBean.setPostparams(params);
				}
				this.mUploadingTV.setText("3%");
				UploadImgTask mTask = new UploadImgTask();
				// doInBackground ignores this array; the task reads the file, URL and parameters
				// it captured in its constructor.
				mTask.execute(new String[] { imgpath,url });
			} else {
				this.mNoNetTipTV.setVisibility(View.VISIBLE);
				// Offline with no file: hides the cover and shows the failure picture; offline
				// with a file: shows only the retry button.
				if (TextUtils.isEmpty(imgpath)) {
					this.mImgCoverRL.setVisibility(View.GONE);
					this.mShowImageIV.setImageResource(R.drawable.failimg);
				} else {
					this.mImgCoverRL.setVisibility(View.VISIBLE);
					this.mUploadingTV.setVisibility(View.GONE);
					this.mUploadimgPB.setVisibility(View.GONE);
					this.mDownloadPB.setVisibility(View.GONE);
					this.mRetryBtn.setVisibility(View.VISIBLE);
				}
				UiUtil.toast("网络错误");
			}
			if (mMyUploadImgAdapter != null) {
				mMyUploadImgAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sends the bean's file and form fields in one multipart request off the UI thread, then
	 * reports through the Handler with a code of UPLOAD_SUCCESS, UPLOAD_FAIL or UPLOAD_EXCEPTION.
	 */
	private class UploadImgTask extends AsyncTask<String, Integer, Integer> {

		TextView uploadtv;
		ProgressBar uploadpb;
		Button retrybtn;
		UploadImgBean uploadImgBean;
		int position;
		String uploadUrl;
		Map<String, String> postparams;
		File file;
		String exception;
		/**
		 * Read when the task is constructed, and used later to pick the connection timeouts.
		 */
		int netType = HttpUtil.getNetType(mContext);

		public UploadImgTask() {
			// Progress text is tracked only when isShowProgress is set; otherwise only the
			// progress bar is captured.
			if (isShowProgress)
				this.uploadtv = mUploadingTV;
			else
				this.uploadpb = mUploadimgPB;
			this.retrybtn = mRetryBtn;
			this.uploadImgBean = mUploadImgBean;
			this.position = this.uploadImgBean.getPosition();
			this.uploadUrl = uploadImgBean.getUploadurl();
			this.postparams = this.uploadImgBean.getPostparams();
			// The file to send comes from ImageUtil.getSmallBitmap on the bean's path and is
			// worked out here, before the task runs.
			this.file = ImageUtil.getSmallBitmap(uploadImgBean.getFilepath());
		}

		/**
		 * A rejected upload sends the server message; success and failure send the bean and its
		 * position, which the Handler uses as the counter key.
		 */
		@Override
		protected void onPostExecute(Integer resultcode) {
			Message msg = handler.obtainMessage();
			if (resultcode == UPLOAD_EXCEPTION) {
				uploadImgBean.IMG_STATE = 6;
				msg.obj = exception;
				msg.what = resultcode.intValue();
			} else {
				msg.obj = uploadImgBean;
				msg.what = resultcode.intValue();
				msg.arg1 = position;
			}
			handler.sendMessage(msg);
		}

		@Override
		protected void onPreExecute() {
			this.retrybtn.setVisibility(View.GONE);
		}

		/**
		 * Shown progress is capped at 80%, so it never reads complete before the server has
		 * replied.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values[0] > 80)
				values[0] = 80;
			if (uploadtv != null)
				uploadtv.setText(values[0] + "%");
			uploadImgBean.setProgress(values[0]);
		}

		@Override
		protected Integer doInBackground(String... params) {
			this.publishProgress(1);
			String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
			String PREFIX = "--", LINEND = "\r\n";
			String MULTIPART_FROM_DATA = "multipart/form-data";
			String CHARSET = "UTF-8";
			try {
				URL uri = new URL(uploadUrl);
				HttpURLConnection conn = (HttpURLConnection) uri
						.openConnection();
				// When getNetType returns 3, the timeouts are 30 s read and 10 s connect;
				// otherwise they are 90 s read and 150 s connect.
				switch (netType) {
				case 3:
					conn.setReadTimeout(30 * 1000); // 读取超时
					conn.setConnectTimeout(10 * 1000);
					break;
				default:
					conn.setReadTimeout(3 * 30 * 1000); // 读取超时
					conn.setConnectTimeout(5 * 30 * 1000);
					break;
				}
				conn.setDoInput(true);// 允许输入
				conn.setDoOutput(true);// 允许输出
				conn.setUseCaches(false); // 不允许使用缓存
				conn.setRequestMethod("POST");
				conn.setRequestProperty("connection", "keep-alive");
				conn.setRequestProperty("Charsert", "UTF-8");
				conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
						+ ";boundary=" + BOUNDARY);

				// 首先组拼文本类型的参数
				StringBuilder sb = new StringBuilder();
				// Each form field becomes its own text part, opened by "--" plus the random
				// boundary.
				for (Map.Entry<String, String> entry : postparams.entrySet()) {
					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(LINEND);
					sb.append("Content-Disposition: form-data; name=\""
							+ entry.getKey() + "\"" + LINEND);
					sb.append("Content-Type: text/plain; charset=" + CHARSET
							+ LINEND);
					sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
					sb.append(LINEND);
					sb.append(entry.getValue());
					sb.append(LINEND);

				}
				this.publishProgress(3);
				DataOutputStream outStream = new DataOutputStream(
						conn.getOutputStream());
				// The text parts are encoded with the platform default charset by getBytes().
				outStream.write(sb.toString().getBytes());
				// 发送文件数据
				if (file != null) {
					StringBuilder sb1 = new StringBuilder();
					sb1.append(PREFIX);
					sb1.append(BOUNDARY);
					sb1.append(LINEND);
					sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\""
							+ file.getName() + "\"" + LINEND);
					sb1.append("Content-Type: application/octet-stream; charset="
							+ CHARSET + LINEND);
					sb1.append(LINEND);
					outStream.write(sb1.toString().getBytes());
					InputStream fis = new FileInputStream(file);
					// The total comes from available(), which for a local file gives its remaining
					// length in bytes.
					long total = fis.available();
					// The byte count starts at 5. Example: for a 10240-byte file, the first
					// 1024-byte chunk gives 1029/10240 ≈ 10%.
					int length = 5;
					int len;
					byte[] buffer = new byte[1024];
					while ((len = fis.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
						length += len;
						this.publishProgress((int) (length / (float) total * 100));
					}

					fis.close();
					outStream.write(LINEND.getBytes());
				}

				// 请求结束标志
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND)
						.getBytes();
				outStream.write(end_data);
				outStream.flush();
				int res = conn.getResponseCode();
				String message = conn.getResponseMessage();
				Logger.e(TAG, message);
				// The body is read only for a 200 reply, one byte per char, so any other status
				// leaves the text empty.
				InputStream in = conn.getInputStream();
				StringBuilder sb2 = new StringBuilder();
				if (res == 200) {
					int ch;
					while ((ch = in.read()) != -1) {
						sb2.append((char) ch);
					}
				}
				outStream.close();
				conn.disconnect();
				String responsejson = sb2.toString();
				Log.w("uploadfile", sb2.toString());

				BaseMessage baseMessage = AppUtil.getMessage(responsejson);
				// Code "0" counts as success and stores the raw reply on the bean; any other code
				// returns UPLOAD_EXCEPTION with the server's message.
				if ("0".equals(baseMessage.getCode())) {
					uploadImgBean.setResponsejson(sb2.toString());
					return UPLOAD_SUCCESS;
				} else if ("1".equals(baseMessage.getCode())) {
					exception = baseMessage.getMsg();
					return UPLOAD_EXCEPTION;
				} else {
					exception = baseMessage.getMsg();
					return UPLOAD_EXCEPTION;
				}
			} catch (Exception e) {
				// Any thrown error, including network, I/O or a failure while parsing the reply,
				// becomes UPLOAD_FAIL and counts toward the automatic retry limit.
				return UPLOAD_FAIL;
			}
		}

	}

	public File getTempFile() {
		return tempFile;
	}

	public void setTempFile(File tempFile) {
		this.tempFile = tempFile;
	}

	/**
	 * Callback set a host can provide: storing a bean at a position, deleting a position, and
	 * receiving this widget to read its temp file.
	 */
	public interface CallUi {
		public void setImgBean(int position, UploadImgBean bean);

		public void delete(int position);

		public void getTempFile(DiyAutoUploadImg instance);

	}

}
