/*
 * Lets the cook edit a family name, gender, age band, hometown and three pictures (head, ID card,
 * health card) and send them to the server. On create it reads the cached CookInfo and the stored
 * approval state, then fills the form from the cache or requests the data with task 130001. Each
 * picture row starts with one empty DIYUploadIV. A chosen picture is inserted in front of that
 * widget after the mode dialog, the ImageCropSquareActivity (head) or the camera or gallery
 * (cards) return through onActivityResult. Saving or leaving first compares the form with
 * mCookInfo through checkIsUnChange. A changed form is validated, copied into mCookInfo and sent
 * with task 130002, whose reply stores the new approval state, re-caches the data and closes the
 * screen.
 */
package com.talnorel.huijiachifan.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.ApprovalState;
import com.talnorel.huijiachifan.model.CookInfo;
import com.talnorel.huijiachifan.model.UploadIVBean;
import com.talnorel.huijiachifan.ui.custom.ContainsEmojiEditText;
import com.talnorel.huijiachifan.ui.custom.DIYUploadIV;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyProgressDialog;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.ui.fragment.PicModeSelectDialogFragment;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SPCacheUtil;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Screen for editing the cook's personal information and card pictures
 */
public class UiEditCookInfo extends BaseUi implements PicModeSelectDialogFragment.IPicModeSelectListener,
		DIYUploadIV.DIYUploadIVDelegate {

	/**
	 * Request codes for the card pictures: the tens digit picks the card (1 ID card, 2 health
	 * card) and the units digit the source (1 gallery, 2 camera); onActivityResult switches on
	 * them to pick mImagesLL1 or mImagesLL2.
	 */
	private static final int GET_IDCARD_FROM_ALBUM = 11;
	private static final int GET_IDCARD_FROM_CAMERA = 12;
	private static final int GET_HEALTHCARD_FROM_ALBUM = 21;
	private static final int GET_HEALTHCARD_FROM_CAMERA = 22;

	/**
	 * Request code for UiChoiceCity, started from the hometown row.
	 */
	private static final int GET_COOK_NATIVE = 111;

	/**
	 * Request code for the UiShowImg viewer opened by imageBrower.
	 */
	private static final int SHOW_IMG_REQUEST = 1111;
	public static String headimg;
	/**
	 * Request code for ImageCropSquareActivity, used only for the head picture row.
	 */
	public static final int REQUEST_CODE_UPDATE_PIC = 0x1;

	/**
	 * Message codes handled by InnerHandler, which toasts and, on success, closes the screen.
	 */
	private static final int UPLOAD_COOK_HEAD_SUCCESS = 10001;
	private static final int UPLOAD_COOK_HEAD_FAIL = 11001;

	protected MyProgressDialog mMyProgressDialog;
	private ContainsEmojiEditText mCookFamilyNameET;
	private RadioButton mManRB, mWomanRB;
	private TextView mAgeRangeTV, mNativeTV;

	private LinearLayout mImagesLL0, mImagesLL1, mImagesLL2;
	private MyNoNetTip mNetTipLL;
	private LinearLayout mAgeRangeLL, mNativeLL;

	private TextView mICApprovalIngTipTV, mHCApprovalIngTipTV;

	/**
	 * Target file for camera shots and gallery copies; replaced by createTempFile and deleted in
	 * onDestroy.
	 */
	private File mFileTemp;
	/**
	 * Row whose picture widget was clicked last; actionProfilePic uses it to choose between head
	 * cropping and the card request codes.
	 */
	private LinearLayout currentTempLL;
	private Bitmap[] bmps = new Bitmap[1];
	final String url = C.api.uploadImgUrl;

	private String cookagerange;
	private String cooknativeid, cooknativecityid;
	private String cooknative, cooknativecity;
	private String cookfamilyname;
	private String cookgender;
	private String headimgurl;
	private String idcardimgurl;
	private String healthcardimgurl;
	/**
	 * Approval state read from shared preferences at create time; 3 shows the two "under review"
	 * tips, 0 to 2 hide them.
	 */
	private int approvalstate;
	private String imgpath;
	private String imgname;
	private CookInfo mCookInfo;
	/**
	 * Age bands offered by choiceAgeRange; the displayed text is matched back against this array
	 * to preselect an item.
	 */
	private String[] mAgeItems = new String[]{"50后", "60后", "70后", "80后", "90后"};

	/**
	 * Two-button dialog shown when leaving with unsaved changes; kept in a field so
	 * doTaskEditCookInfo and hideConfirmDialog can cancel it.
	 */
	private Dialog mConfirmBackDialog;

	// Whether the hometown chosen last equals the one shown before choosing
	private boolean isCookNativeUnChange = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_editcookinfo);
		// The handler has to exist before initView, since doTaskGetCookInfo may post message 401
		// to it.
		setHandler(new InnerHandler(this));
		// Cached data is read before initView, which decides from it whether to fill the form or
		// fetch from the server.
		mCookInfo = SPCacheUtil.getCookInfoData();
		//读取审核状态
		approvalstate = SharedPreferencesUtil.getPublicPreferenceInt("approval_state");
		initView();
		initListener();
		// Network state is checked after the views exist, because isNetWorkOK shows or hides
		// mNetTipLL.
		hasNetWork = (HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT);
		isNetWorkOK(hasNetWork);//UI加载完成后无网络处理界面
	}
	
	private void initView() {
		app = BaseApp.getInstance();//类似于全局环境Context
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);//标题栏
		mMyTitleLayout.setTitle("编辑个人信息");
		mMyTitleLayout.setEditBtnText("保存");
		mMyTitleLayout.setBackBtnListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {

				saveTip();
			}
		});
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				
				saveCookInfo();
			}
		});
		//无网络提示
		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
		mCookFamilyNameET = (ContainsEmojiEditText) findViewById(R.id.aci_cookfirstname_et);
		mManRB = (RadioButton) findViewById(R.id.aci_man_rb);
		mWomanRB = (RadioButton) findViewById(R.id.aci_woman_rb);
		mAgeRangeLL = (LinearLayout) findViewById(R.id.aci_cookagerange_ll);
		mAgeRangeTV = (TextView) findViewById(R.id.aci_cookagerange_tv);
		mNativeLL = (LinearLayout) findViewById(R.id.aci_cooknative_ll);
		mNativeTV = (TextView) findViewById(R.id.aci_cooknative_tv);

		// 审核中提示
		mICApprovalIngTipTV = (TextView) findViewById(R.id.aci_icapprovalingtip_tv);
		mHCApprovalIngTipTV = (TextView) findViewById(R.id.aci_hcapprovalingtip_tv);
		mICApprovalIngTipTV.setVisibility(View.GONE);
		mHCApprovalIngTipTV.setVisibility(View.GONE);


		//头像、身份证、健康证图片
		mImagesLL0 = (LinearLayout) findViewById(R.id.aci_images_ll0);
		mImagesLL1 = (LinearLayout) findViewById(R.id.aci_images_ll1);
		mImagesLL2 = (LinearLayout) findViewById(R.id.aci_images_ll2);
		// Every row gets one empty widget first; later pictures are inserted before it, so the
		// picture stays at index 0 and the empty widget last.
		addUploadImgWidget(null, false, mImagesLL0);
		addUploadImgWidget(null, false, mImagesLL1);
		addUploadImgWidget(null, false, mImagesLL2);

		// Cases 0 and 1 fall through to 2, so any of the three hides both tips; only 3 shows them,
		// and other values leave them hidden from above.
		switch (approvalstate) {

			case 0:

			case 1:

			case 2:
				mICApprovalIngTipTV.setVisibility(View.GONE);
				mHCApprovalIngTipTV.setVisibility(View.GONE);
				break;

			case 3:
				mICApprovalIngTipTV.setVisibility(View.VISIBLE);
				mHCApprovalIngTipTV.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}

		// A cached record counts as usable only when it has a non-empty cook name; otherwise the
		// data is fetched and fillData runs from onTaskComplete.
		if (mCookInfo != null && !TextUtils.isEmpty(mCookInfo.getCook_name())) {

			fillData();
		} else {

			doTaskGetCookInfo();
		}

	}

	/**
	 * Clicks go to onClick below; the two tip views are registered but onClick has no case for
	 * them, so they fall to default.
	 */
	private void initListener() {
		mAgeRangeLL.setOnClickListener(this);
		mNativeLL.setOnClickListener(this);
		mICApprovalIngTipTV.setOnClickListener(this);
		mHCApprovalIngTipTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.aci_cookagerange_ll:
				String agestr = mAgeRangeTV.getText().toString();
				// Preselected index: 1 when the text is empty; otherwise the loop stops on the
				// matching index, e.g. "70后" gives 2, and with no match it ends on the last index,
				// 4.
				int position = 1;
				if (agestr != null && !TextUtils.isEmpty(agestr)) {
					for (int i = 0; i < mAgeItems.length; i++) {
						position = i;
						if (agestr.equals(mAgeItems[i])) {
							break;
						}
					}
				}
				choiceAgeRange(position);
				break;

			case R.id.aci_cooknative_ll:
				Intent intent = new Intent(UiEditCookInfo.this, UiChoiceCity.class);
				String cityname = mNativeTV.getText().toString();
				// The chooser gets the current hometown's list position so it can open on it; its
				// answer is read in onActivityResult.
				intent.putExtra("position", UiUtil.getNativeCityPosition(getContext(), cityname));
				startActivityForResult(intent, GET_COOK_NATIVE);
				break;

			default: break;
		}
	}

	/**
	 * Single-choice dialog over mAgeItems; picking an item only writes its text to mAgeRangeTV,
	 * which getUIData later reads as cookagerange.
	 */
	private void choiceAgeRange(int selectposition) {
		new AlertDialog.Builder(this).setTitle("选择年龄段")
				.setSingleChoiceItems(mAgeItems, selectposition, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int position) {
						mAgeRangeTV.setText(mAgeItems[position]);
						dialog.cancel();
					}
				}).show();
	}

	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		mNetTipLL.setVisibility(View.GONE);
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	//隐藏无网络提示
	@Override
	protected void hideNoNetLL(boolean visible){
		// A true argument hides the tip and false shows it, the reverse of what the parameter name
		// suggests.
		if (mNetTipLL != null) {
			mNetTipLL.setVisibility(visible ? View.GONE : View.VISIBLE);

		}
	}

	/**
	 * Creates a new temporary image file, in the app's own folder on external
	 * storage when it is mounted, otherwise in the app's files directory
	 */
	private void createTempFile() {
		// First mark the old file for deletion
		if (mFileTemp != null && mFileTemp.isFile()) {
			mFileTemp.deleteOnExit();
			mFileTemp = null;// Set the reference to null
		}

		// Create a new File
		if (mFileTemp == null || TextUtils.isEmpty(BaseApp.getImageFilePath())) {
			BaseApp.setImageFilePath("temp_" + System.currentTimeMillis() + "_photo.jpg");
		}

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(getExternalFilesDir(null), BaseApp.getImageFilePath());
		} else {
			mFileTemp = new File(getFilesDir(), BaseApp.getImageFilePath());
		}
	}

	/**
	 * Copies java.io.InputStream to java.io.OutputStream
	 *
	 * @param input
	 *            java.io.InputStream
	 * @param output
	 *            java.io.OutputStream
	 * @throws IOException
	 */
	private static void copyStream(InputStream input, OutputStream output) throws IOException {
		// Copies in 1024-byte chunks until read returns -1; neither stream is closed here, the
		// caller does that.
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Appends at the end of the row; used in initView for the empty widget of each row.
	 */
	private void addUploadImgWidget(String imagepath, boolean isServerImg, LinearLayout ll) {
		// 依次排放
		int size = ll.getChildCount();
		addUploadImgWidget(imagepath, isServerImg, size, ll);
	}

	/**
	 * Places a server picture just before the last child, e.g. a row holding only the empty widget
	 * (1 child) gets it at index 0.
	 */
	private void addUploadImgWidget(String imgurl, LinearLayout ll) {
		// 显示下载的图片
		int size = ll.getChildCount();
		// 放在最后一个之前
		if (size > 0) {
			size = size - 1;
		}
		addUploadImgWidget(imgurl, true, size, ll);
	}

	// 第一个ImgPath肯定是空的，随后添加的UIV不为空。
	private void addUploadImgWidget(String imagepath, boolean isServerImg, int index, LinearLayout ll) {
		// The bean carries the path or URL and whether it came from the server; height 80 and
		// margin 0 size the widget.
		UploadIVBean bean = new UploadIVBean(imagepath, isServerImg);
		bean.setHeight(80);
		bean.setMargin(0);
		DIYUploadIV diyUploadIV = new DIYUploadIV(this, bean, 0);
		// Clicks on the widget come back to onImageClick, onDeleteClick and onRetryClick of this
		// screen.
		diyUploadIV.setDelegate(this);// 委托,处理点击事件等
		diyUploadIV.update();
		// The parent row is stored so that the click callbacks can tell which of the three rows
		// was touched.
		diyUploadIV.setParentLL(ll);

		ll.addView(diyUploadIV, index);
	}

	private void actionProfilePic(String action) {
		// The head row is handed to ImageCropSquareActivity with the action, and its result comes
		// back under REQUEST_CODE_UPDATE_PIC; the card rows go straight to the camera or gallery.
		if (currentTempLL == mImagesLL0) { // 图像加载头像
			Intent intent = new Intent(this, ImageCropSquareActivity.class);
			intent.putExtra("ACTION", action);
			startActivityForResult(intent, REQUEST_CODE_UPDATE_PIC);
		} else {
			if (action != null) {
				if ("action-camera".equals(action)) { // 拍照
					// The ACTION extra is removed from this screen's own intent before starting
					// the card request.
					getIntent().removeExtra("ACTION");
					takePic(currentTempLL == mImagesLL1 ? GET_IDCARD_FROM_CAMERA
							: GET_HEALTHCARD_FROM_CAMERA);
				} else if ("action-gallery".equals(action)) { // 相册
					getIntent().removeExtra("ACTION");
					pickImage(currentTempLL == mImagesLL1 ? GET_IDCARD_FROM_ALBUM
							: GET_HEALTHCARD_FROM_ALBUM);
				}
			}
		}
	}

	/**
	 * A new temp file is created first so the camera can write the shot into it through
	 * EXTRA_OUTPUT; onActivityResult then reads mFileTemp's path.
	 */
	private void takePic(int code) {
		createTempFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File f = mFileTemp;
		Uri u = Uri.fromFile(f);
		// Orientation extra 0 is passed to the camera along with the output Uri.
		intent.putExtra(ImageColumns.ORIENTATION, 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		try {
			startActivityForResult(intent, code);
		} catch (ActivityNotFoundException e) {
			toast("Can't take picture");
		}
	}

	/**
	 * The temp file is created before the picker starts because onActivityResult copies the chosen
	 * content into mFileTemp.
	 */
	private void pickImage(int code) {
		createTempFile();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
				.setType("image/*");

		try {
			startActivityForResult(intent, code);
		} catch (ActivityNotFoundException e) {
			toast("No image source available");
		}
	}

	/**
	 * 选择从相机或相册中获取图片
	 */
	private void showAddProfilePicDialog() {
		PicModeSelectDialogFragment dialogFragment = new PicModeSelectDialogFragment();
		dialogFragment.setiPicModeSelectListener(this);
		dialogFragment.show(getFragmentManager(), "picModeSelector");
	}

	// From IPicModeSelectListener
	@Override
	public void onPicModeSelected(String mode) {
		// 生成临时图片文件名
		String tempImg = "temp_" + System.currentTimeMillis() + "_photo.jpg";
		// A new name is set for each pick; createTempFile keeps it when mFileTemp is null, and a
		// file left from an earlier pick makes it pick a new one.
		BaseApp.setImageFilePath(tempImg);
		// Any mode other than "Camera" (case ignored) is treated as the gallery.
		actionProfilePic(mode.equalsIgnoreCase("Camera") ? "action-camera" : "action-gallery");
	}

	/**
	 * Empty widgets open the source dialog; uploaded or downloaded ones open the viewer, which
	 * shows the first child's server URL of the clicked row, not necessarily the clicked widget.
	 */
	@Override
	public void onImageClick(DIYUploadIV duiv) {
		currentTempLL = (LinearLayout) duiv.getParentLL();

		UploadIVBean.UploadIVBeanStatus status = duiv.getBean().getStatus();
		if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusInit) {
			showAddProfilePicDialog();

		} else if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess
				|| status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusDownloadSuccess) {

			String[] urls = new String[1];
			urls[0] = getImageUrl(currentTempLL);
			imageBrower(0, urls);
		}
	}

	@Override
	public void onDeleteClick(DIYUploadIV duiv) {
		// The tag is cleared and the widget is removed from its row; getImageUrl then reads
		// whatever child is now first.
		duiv.setTag(null);
		// Remove
		currentTempLL = (LinearLayout) duiv.getParentLL();
		currentTempLL.removeView(duiv);
	}

	@Override
	public void onRetryClick(DIYUploadIV duiv) {
		duiv.update();
	}

	@Override
	public void onUploadError(String errorCode, String errorMsg) {
		if ("202".equals(errorCode)) {
			UiUtil.showFailedStateDialog(getContext()).show();
		} else if (!TextUtils.isEmpty(errorMsg)) {
			toast(errorMsg);
		} else {
			toast("上传失败");
		}
	}

	/**
	 * 获取图片的url
	 *
	 * @return
	 */
	private String getImageUrl(LinearLayout ll) {
		// Only the first child is read, which by the insertion order of addUploadImgWidget and
		// showImage is the row's picture; null means that widget has no server URL.
		DIYUploadIV diyuploadiv = (DIYUploadIV) ll.getChildAt(0);
		UploadIVBean bean = diyuploadiv.getBean();
		String serverurl = bean.getServerUrl();
		if (serverurl != null && !TextUtils.isEmpty(serverurl)) {
			return bean.getServerUrl();
		}
		return null;
	}

	/**
	 * 显示单获多张图片
	 *
	 * @param urls
	 */
	private void imageBrower(int position, String[] urls) {
		// Flags tell UiShowImg to hide its comment text and "set first" button; single mode is
		// chosen when exactly one URL is passed.
		Intent intent = new Intent(UiEditCookInfo.this, UiShowImg.class);
		intent.putExtra("usercomment", false);// 用户上传图片要隐藏图片下的提示文字
		intent.putExtra("singleimg", urls.length == 1);
		intent.putExtra("isHideSetFirstBtn", true);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivityForResult(intent, SHOW_IMG_REQUEST);
	}

	private void removeExcessViews(LinearLayout ll) {
		// Removes from the front until one child is left, e.g. [picture, empty] becomes [empty],
		// so a new pick replaces the old picture.
		while (ll.getChildCount() > 1) {
			ll.removeViewAt(0);
		}
	}

	private void showImage(String imgpath, LinearLayout ll) {
		if (ll != null) {
			// Inserts before the last child; after removeExcessViews that is index 0.
			int index = ll.getChildCount() - 1;
			addUploadImgWidget(imgpath, false, index, ll);
		}
	}

	/**
	 * Empty callback; a cancelled pick leaves the row unchanged.
	 */
	public void userCancelled() {
	}

	public void errored() {
		toast("Error while opening the image file. Please try again.");
	}

	/**
	 * 填充数据
	 */
	private void fillData() {

		// Head picture URLs are used as given, while card paths without "http:" are prefixed with
		// the server image base URL.
		String s_headimgrul = mCookInfo.getCook_image_url();
		String s_idcardimgurl = mCookInfo.getIdentity_path();
		String s_healthcardimgurl = mCookInfo.getHealth_path();

		if (s_headimgrul != null && !TextUtils.isEmpty(s_headimgrul)) {
			addUploadImgWidget(s_headimgrul, mImagesLL0);
		}

		if (s_idcardimgurl != null && !TextUtils.isEmpty(s_idcardimgurl)) {
			String img_url = null;
			// The test looks for "http:" only, so any path lacking that text gets the base URL in
			// front.
			if (s_idcardimgurl.contains("http:")) {
				img_url = s_idcardimgurl;
			} else {
				img_url = C.api.serverImgBaseUrl + mCookInfo.getIdentity_path();
			}
			addUploadImgWidget(img_url, mImagesLL1);
		} else {
			// 不显示“审核中”提示
			mICApprovalIngTipTV.setVisibility(View.GONE);
		}

		if (s_healthcardimgurl != null && !TextUtils.isEmpty(s_healthcardimgurl)) {
			String img_url = null;
			if (s_healthcardimgurl.contains("http:")) {
				img_url = s_healthcardimgurl;
			} else {
				img_url = C.api.serverImgBaseUrl + s_healthcardimgurl;
			}
			addUploadImgWidget(img_url, mImagesLL2);
		} else {
			// 不显示“审核中”提示
			mHCApprovalIngTipTV.setVisibility(View.GONE);
		}

		// fillData is only reached with a non-empty cook name, so the string concatenation just
		// guarantees a String; the cursor is then put after the last character.
		String cookname = "" + mCookInfo.getCook_name();
		mCookFamilyNameET.setText(cookname);
		// Set selection at the end
		mCookFamilyNameET.setSelection(cookname.length());
		String gender = mCookInfo.getGender();
		if (gender != null && !TextUtils.isEmpty(gender)) {

			// Gender "1" checks man and any other non-empty value checks woman; getUIData maps
			// back to "1", "0" or "".
			if ("1".equals(gender)) {
				mManRB.setChecked(true);
			} else {
				mWomanRB.setChecked(true);
			}
		} else {
			mManRB.setChecked(false);
			mWomanRB.setChecked(false);
		}
		mAgeRangeTV.setText("" + mCookInfo.getAge());
		// Ids and names of the hometown are kept in fields because the text view shows only names
		// and editInfo sends the ids.
		cooknativeid = mCookInfo.getNative_place();
		cooknativecityid = mCookInfo.getNative_place_city();
		cooknative = mCookInfo.getProvince_name();
		cooknativecity = mCookInfo.getCity_name();

		mNativeTV.setText("" + mCookInfo.getNativePlace());
	}

	/**
	 * 修改个人信息
	 */
	private void saveCookInfo() {

		// An unchanged form only closes the screen; otherwise the form is validated and, if valid,
		// copied into mCookInfo before the request, so the cache written on success holds the new
		// values.
		if (checkIsUnChange()) {
			doFinish();
		} else if (validityCheck()) {
			mCookInfo.setCook_image_url(headimgurl);
			mCookInfo.setCook_name(cookfamilyname);
			mCookInfo.setGender(cookgender);
			mCookInfo.setAge(cookagerange);
			mCookInfo.setNative_place(cooknativeid);
			mCookInfo.setNative_place_city(cooknativecityid);
			mCookInfo.setProvince_name(cooknative);
			mCookInfo.setCity_name(cooknativecity);
			mCookInfo.setIdentity_path(idcardimgurl);
			mCookInfo.setHealth_path(healthcardimgurl);
			doTaskEditCookInfo();
		}
	}

	/**
	 * 校验输入的有效性
	 *
	 * @return
	 */
	private boolean validityCheck() {

		// Reads the form first, so the checks below see the filtered name and the current age and
		// hometown text.
		getUIData();

		// Checks run in form order and stop at the first failure with one toast; the hometown
		// check looks only at the province part.
		if (TextUtils.isEmpty(cookfamilyname)) {

			toast("请输入您的姓氏");
			return false;
		}
		if (!mManRB.isChecked() && !mWomanRB.isChecked()) {

			toast("请选择您的性别");
			return false;
		}
		if (TextUtils.isEmpty(cookagerange)) {

			toast("请选择您的年龄段");
			return false;
		}
		if (TextUtils.isEmpty(cooknative)) {

			toast("请选择您的家乡");
			return false;
		}

		return true;
	}

	private void getUIData() {

		// Picture URLs come from the first widget of each row and are null when that widget has no
		// server URL.
		headimgurl = getImageUrl(mImagesLL0);// 头像
		idcardimgurl = getImageUrl(mImagesLL1);
		healthcardimgurl = getImageUrl(mImagesLL2);

		// 去掉所有空格并过滤符号
		mCookFamilyNameET.setText(TextUtil.stringFilter(mCookFamilyNameET.getText().toString().replaceAll(" ", "")));
		// 去数字
		mCookFamilyNameET.setText(TextUtil.stringFilterNum(mCookFamilyNameET.getText().toString().replaceAll(" ", "")));
		cookfamilyname = mCookFamilyNameET.getText().toString().trim().replaceAll(" ", "");
		cookagerange = mAgeRangeTV.getText().toString().trim();
		cooknative = mNativeTV.getText().toString().trim();
		// "Province City" is split at spaces, e.g. "Guangdong Shenzhen" gives "Guangdong" and
		// "Shenzhen"; a value without a space keeps cooknativecity from fillData or the chooser.
		if (cooknative != null && cooknative.contains(" ")) {
			String temp = cooknative;
			cooknative = temp.split(" ")[0];
			cooknativecity = temp.split(" ")[1];
		}
		// Woman is checked first; with neither button checked gender is "", which validityCheck
		// rejects.
		if (mWomanRB.isChecked()) {
			cookgender = "0";
		} else if (mManRB.isChecked()) {
			cookgender = "1";
		} else {
			cookgender = "";
		}

	}

	@Override
	protected void isNetWorkOK(boolean hasNetWork) {
		// Without a network any progress dialog is dismissed and the tip is shown.
		if (hasNetWork) {

			mNetTipLL.setVisibility(View.GONE);
		} else {
			UiManager.hideProgressDialog(mMyProgressDialog);
			mNetTipLL.setVisibility(View.VISIBLE);
		}
	}

	private void saveTip() {
		// Used by both the back button and the title back arrow; an unchanged form closes straight
		// away.
		boolean isUnChange = checkIsUnChange();
		if (isUnChange) {
			doFinish();
		} else {
			mConfirmBackDialog = UiUtil.showTwoBtnDialog(getContext(), "保存当前修改内容",
					new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The form is checked here to keep the dialog open on invalid input;
					// saveCookInfo checks it again and the edit request cancels the dialog.
					boolean isValid = validityCheck();
					if (!isValid) {
						hideConfirmDialog();
					} else {
						saveCookInfo();
					}
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The other button drops the changes and leaves.
					hideConfirmDialog();
					doFinish();
				}
			});
			mConfirmBackDialog.show();
		}
	}

	private boolean checkIsUnChange() {
		// getUIData refreshes the fields, and nulls become "" so the equals calls below cannot
		// fail; gender defaults to "1".
		getUIData();
		String cookheadurl = getImageUrl(mImagesLL0);
		String idcardurl = getImageUrl(mImagesLL1);
		String healthcardurl = getImageUrl(mImagesLL2);
		cookheadurl = (cookheadurl != null ? cookheadurl : "");
		idcardurl = (idcardurl != null ? idcardurl : "");
		healthcardurl = (healthcardurl != null ? healthcardurl : "");
		cookfamilyname = (cookfamilyname != null ? cookfamilyname : "");
		cookgender = (cookgender != null ? cookgender : "1");
		cookagerange = (cookagerange != null ? cookagerange : "");
		cooknative = (cooknative != null ? cooknative : "");

		if (mCookInfo == null) {
			// A missing cache gets an empty CookInfo so the comparison can run; a non-empty form
			// then counts as changed.
			mCookInfo = new CookInfo();
		}
		// Every part must match the stored record; the hometown also needs isCookNativeUnChange,
		// set by the last city choice, and a match of the province name looked up from the stored
		// id.
		return cookheadurl.equals(mCookInfo.getCook_image_url())
				&& idcardurl.equals(mCookInfo.getIdentity_path())
				&& healthcardurl.equals(mCookInfo.getHealth_path())
				&& cookfamilyname.equals(mCookInfo.getCook_name())
				&& cookgender.equals(mCookInfo.getGender())
				&& cookagerange.equals(mCookInfo.getAge())
				&& isCookNativeUnChange
				&& cooknative.equals("" + UiUtil.getCityNameById(getContext(),
						mCookInfo.getNative_place()));
	}

	/**
	 * 获取个人信息
	 */
	private void doTaskGetCookInfo() {
		// checkNetwork refreshes hasNetWork; without a network nothing is requested.
		checkNetwork();
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", BaseAuth.getKtoken());
				UiManager.hideProgressDialog(mMyProgressDialog);
				Logger.i(TAG, urlParams.keySet().toString());
				// Task 130001 is answered in onTaskComplete, which parses the JSON result into
				// mCookInfo.
				doTaskAsync(130001, "/Kitchen/showInfo", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				// Any failure while building the request dismisses the progress dialog and posts
				// message 401 to the handler.
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}

	/**
	 * 修改个人信息
	 */
	private void doTaskEditCookInfo() {
		// Closes the leave-confirmation dialog first, since this request can be started from it.
		if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
			mConfirmBackDialog.cancel();
		}
		checkNetwork();
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", BaseAuth.getKtoken());
				// Empty or null picture URLs and city id are sent as "", so every key is present
				// in the request.
				if (headimgurl != null && !TextUtils.isEmpty(headimgurl)) {
					urlParams.put("cook_image_url", headimgurl);
				} else {
					urlParams.put("cook_image_url", "");
				}
				urlParams.put("cook_name", cookfamilyname);
				urlParams.put("gender", cookgender);
				urlParams.put("age", cookagerange);
				urlParams.put("native_place", cooknativeid);
				urlParams.put("native_place_city", cooknativecityid == null ? "" : cooknativecityid);
				urlParams.put("identity_path", TextUtils.isEmpty(idcardimgurl) ?
						"" : idcardimgurl);
				urlParams.put("health_path", TextUtils.isEmpty(healthcardimgurl) ?
						"" : healthcardimgurl);
				Logger.i(TAG, urlParams.keySet().toString());
				UiManager.hideProgressDialog(mMyProgressDialog);
				// Any earlier progress dialog is dismissed before a new one is shown for the
				// upload.
				mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", true);
				if (mMyProgressDialog != null) {

					mMyProgressDialog.show();
				}
				Logger.i(TAG,urlParams.keySet().toString());
				//上传厨师资料
				doTaskAsync(130002, "/Kitchen/editInfo", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		// Code "201" shows the failed-state dialog for any task; other codes are handled per task.
		if (message != null && "201".equals(message.getCode())) {
			UiUtil.showFailedStateDialog(getContext()).show();
		} else {
			switch (taskId) {
				// Code "-1" hides the review tips and toasts; "0" parses the result and caches and
				// shows it only when the cook name is set; "1" or "2" toasts the message.
				case 130001:
					UiManager.hideProgressDialog(mMyProgressDialog);
					if (message.getCode().equals("-1")) {
						mICApprovalIngTipTV.setVisibility(View.GONE);
						mHCApprovalIngTipTV.setVisibility(View.GONE);
						toast(message.getMsg());
					} else if (message.getCode().equals("0")) {
						String data = message.getResult();
						Gson gson = new Gson();
						mCookInfo = gson.fromJson(data,CookInfo.class);
						if (mCookInfo != null && !TextUtils.isEmpty(mCookInfo.getCook_name())) {
							SPCacheUtil.cacheCookInfo(mCookInfo);
							fillData();
							Logger.i(TAG,data);
						} else {
							mICApprovalIngTipTV.setVisibility(View.GONE);
							mHCApprovalIngTipTV.setVisibility(View.GONE);
						}

					} else if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {
						toast(message.getMsg());
					}
					break;
				// On "0" the is_check value from the reply is stored as the approval state when it
				// is digits only, then mCookInfo, already updated in saveCookInfo, is cached and
				// the screen closes.
				case 130002:
					if (message.getCode().equals("0")){
						String data = message.getResult();
						Gson gson = new Gson();
						ApprovalState state=gson.fromJson(data,ApprovalState.class);
						String ischeck=state.getIs_check();
						if (!TextUtils.isEmpty(ischeck) && TextUtils.isDigitsOnly(ischeck)) {
							SharedPreferencesUtil.keepPublicPreference("approval_state",
									TextUtil.getIntFromString(ischeck));
						}
						SPCacheUtil.cacheCookInfo(mCookInfo);
						UiManager.hideProgressDialog(mMyProgressDialog);
						toast("上传个人信息成功");
						finish();
					}else if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {
						toast(message.getMsg());
					}

					break;
			}
		}
	}

	/**
	 * 点击拍照和相册返回后，处理图片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled result from any request stops here, before the base class sees it.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (requestCode == REQUEST_CODE_UPDATE_PIC) {
			if (resultCode == RESULT_OK) {
				//头像
				removeExcessViews(mImagesLL0);
				String imagepath = data.getStringExtra("image-path");
				int index = mImagesLL0.getChildCount() - 1;
				addUploadImgWidget(imagepath, false, index, mImagesLL0);
			} else if (resultCode != RESULT_CANCELED) {
				String errorMsg = data.getStringExtra("error_msg");
				toast(errorMsg);
			}

		} else if (resultCode == GET_COOK_NATIVE) { // 选择家乡返回的结果码
			// The chooser's extras give province and city names and ids; the text becomes
			// "Province City", or just "Province" when the city is empty.
			Bundle bundle = data.getExtras();
			cooknative = bundle.getString("province");
			cooknativeid = bundle.getString("province_id");
			cooknativecity = bundle.getString("city");
			cooknativecityid = bundle.getString("city_id");
			String s = TextUtils.isEmpty(cooknativecity) ? "" : " " + cooknativecity;

			String previousNative = mNativeTV.getText().toString();
			String currentNative = cooknative + s;
			previousNative = (previousNative == null ? "" : previousNative);
			// The flag records whether this choice left the shown text unchanged, e.g. choosing
			// the displayed "Guangdong Shenzhen" again keeps it true.
			isCookNativeUnChange = previousNative.equals(currentNative);
			mNativeTV.setText(cooknative + s);
			Logger.i(TAG, s);
			return;
		} else if (resultCode == RESULT_OK) {
			// mFileTemp is recreated when null, since both gallery and camera results below are
			// read through it.
			if (mFileTemp == null) {
				createTempFile();
			}
			Uri mImageCaptureUri;
			switch (requestCode) {
				case GET_IDCARD_FROM_ALBUM:
				case GET_HEALTHCARD_FROM_ALBUM:
					/**
					 * 相册显示
					 */
					currentTempLL = requestCode == GET_IDCARD_FROM_ALBUM ? mImagesLL1 : mImagesLL2;
					// The chosen content is copied into mFileTemp and that local path is shown; a
					// failing copy only toasts through errored, and no data returns early.
					if (data != null && data.getData() != null) {
						mImageCaptureUri = data.getData();
						InputStream inputStream;
						try {
							inputStream = getContentResolver().openInputStream(mImageCaptureUri);
							FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
							copyStream(inputStream, fileOutputStream);
							fileOutputStream.close();
							inputStream.close();
							String imgpath = mFileTemp.getPath();
							// The row is cleared to its last widget before the new picture is
							// inserted at index 0.
							removeExcessViews(currentTempLL);
							showImage(imgpath, currentTempLL);
						} catch (Exception e) {
							errored();
						}
					} else {
						return;
					}
					break;


				case GET_IDCARD_FROM_CAMERA:
					// The camera wrote straight into mFileTemp, so its path is used as is.
					if (mFileTemp != null && !TextUtils.isEmpty(mFileTemp.getPath())) {
						currentTempLL = mImagesLL1;
						String imgpath = mFileTemp.getPath();
						removeExcessViews(currentTempLL);
						showImage(imgpath, currentTempLL);
					} else {
						return;
					}
					break;

				case GET_HEALTHCARD_FROM_CAMERA:
					currentTempLL = mImagesLL2;
					if (mFileTemp != null && !TextUtils.isEmpty(mFileTemp.getPath())) {
						String imgpath = mFileTemp.getPath();
						removeExcessViews(currentTempLL);
						showImage(imgpath, currentTempLL);
					} else {
						return;
					}
					break;
			}
		}
		// Reached by picture results only; the hometown branch and empty results have already
		// returned.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		saveTip();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the bitmap array entries on destroy.
		if (bmps != null) {
			for (int i = 0, count = bmps.length; i < count; i++) {
				if (bmps != null) {
					bmps[i] = null;
				}
			}
		}
		// The last card picture is no longer needed once the screen is gone.
		if (mFileTemp != null) {
			// Deletes the last temp file, whether it came from the camera or a gallery copy.
			mFileTemp.delete();
		}
	}

	/**
	 * Cancels the leave-confirmation dialog only if it exists and is showing.
	 */
	private void hideConfirmDialog() {

		if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
			mConfirmBackDialog.cancel();
		}
	}

	/**
	 * Handles the upload result codes and the network error codes 404 and 1001 after the base
	 * handler has seen each message.
	 */
	private class InnerHandler extends BaseHandler {

		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				//上传厨师图片成功
				case UPLOAD_COOK_HEAD_SUCCESS:
					toast("上传厨师图片成功");
					finish();
					break;
				case UPLOAD_COOK_HEAD_FAIL:
					toast("上传厨师图片失败");
					break;

				// Both network errors dismiss the progress dialog and toast; 404 also rechecks the
				// network, which can bring up the no-network tip.
				case 404:
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("网络错误");
					checkNetwork();
					break;

				case 1001:
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("网络错误");
					break;
			}
		}
	}
}
