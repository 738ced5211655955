/*
 * Runs an Android screen for creating or editing a multi-person combo ("小饭桌") with one photo, a
 * price, a daily stock, a next-day-only booking switch and labels. onCreate reads the intent
 * extras and builds the views. In edit mode it requests /KDish/dishInfo, and onTaskComplete parses
 * the reply into mComboInfo, which fillData copies into the widgets. Saving goes through
 * validityCheck, which refreshes the cached input strings through getUIData, and then
 * doTaskAddCombo posts either adddish or editdish. Back navigation and the title button go through
 * saveTip and complete, which compare the current input with mComboInfo to decide whether to
 * prompt; label and photo choices come back through onActivityResult.
 */
package com.talnorel.huijiachifan.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.talnorel.huijiachifan.model.DishDetails;
import com.talnorel.huijiachifan.model.DishSample;
import com.talnorel.huijiachifan.model.UploadIVBean;
import com.talnorel.huijiachifan.ui.custom.DIYUploadIV;
import com.talnorel.huijiachifan.ui.custom.FlowLayout1;
import com.talnorel.huijiachifan.ui.custom.MyFullScreenDialog;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyProgressDialog;
import com.talnorel.huijiachifan.ui.custom.MySelectedLabelItem;
import com.talnorel.huijiachifan.ui.custom.MySwitchButton;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.ui.fragment.PicModeSelectDialogFragment;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SDUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.HashMap;

/**
 * Serves as the photo-mode picker's listener and the upload widget's delegate, so mode choice,
 * image taps, deletes, retries and upload errors all come back to this activity.
 */
public class UiAddCombo extends BaseUi implements PicModeSelectDialogFragment.IPicModeSelectListener,
		DIYUploadIV.DIYUploadIVDelegate {

	/**
	 * 获取小饭桌详情成功
	 */
	private static final int GET_COMBOINFO_SUCCESS = 1002;
	/**
	 * 添加/修改小饭桌成功
	 */
	private static final int ADD_COMBO_SUCCESS = 1001;
	/**
	 * 添加/修改小饭桌失败
	 */
	private static final int ADD_COMBO_FAIL = 1101;
	/**
	 * 修改小饭桌信息成功
	 */
	private static final int ALERT_COMBOINFO_SUCCESS = 1003;
	/**
	 * 获取小饭桌详情失败
	 */
	private static final int GET_COMBOINFO_FAIL = 1102;
	/**
	 * 修改小饭桌信息失败
	 */
	private static final int ALERT_COMBOINFO_FAIL = 1103;
	private static final int DOWNLOAD_SUCCESS = 1004;
	/**
	 * Request code for the UiShowImg viewer; onActivityResult reads a deletion index from that
	 * result's bundle.
	 */
	private static final int SHOW_IMG_REQUEST = 1111;

	final String url = C.api.uploadImgUrl;
	/**是否可以修改小饭桌*/
	private boolean isEdit = false;
	
	private BaseApp app;
	private EditText mComboPriceET;
	private EditText mComboStockET;
	private LinearLayout mImagesLL;
	private TextView mAddComboPhotoTipTV;
	private Button mDeleteBtn;
	private MyNoNetTip mNetTipLL;
	private ScrollView mAddComboSV;
	/**
	 * The switch state is what getUIData and doTaskAddCombo read into mIsNeedBook as "1" or "0" at
	 * save time.
	 */
	private MySwitchButton mIsNeedBookCB;

	/**
	 * People count from the "volume" extra, 2 when the extra is missing; it is sent as the
	 * "volume" parameter and shown in the title, hints and photo caption.
	 */
	private int volume;
	/**
	 * 产品ID
	 */
	private String mComboId;
	/**菜的特色ID,多个ID用"*"隔开*/
	private String mDishFeatureIDs;
	/**
	 * Replaced on every showProgressDialog call; every hide path passes this field to UiManager.
	 */
	protected MyProgressDialog mMyProgressDialog;
	private RelativeLayout mDishLabelsRL;
	/**
	 * Its child count is the test that validityCheck and saveTip use for "at least one label
	 * chosen".
	 */
	private FlowLayout1 mSelectedLabelsFL;
	private TextView mSelectedLabelTipTV;
	/** 是否明天才能预订 */
	private String mIsNeedBook = "0";
	/**
	 * 是否上架
	 */
	private boolean isOnSell = false;
	/** 菜的特色名字 */
	private String mDishFeature;
	/** 菜的自定义tag */
	private String mDishTag;
	/**
	 * Feature names followed by custom tags, split on "*"; null when both are empty; passed to the
	 * label picker so it can show the current selection.
	 */
	private String[] featuresArr;

	/**
	 * Called from the dishInfo reply handler after mComboInfo is set. A relative image path gets
	 * the server base prefix, e.g. "a/b.jpg" becomes serverImgBaseUrl + "a/b.jpg", while any path
	 * containing "http" is used as is.
	 */
	protected void fillData() {
		if (mComboInfo != null) {
			String imgurl = mComboInfo.getImage_url();
			if (imgurl != null && !TextUtils.isEmpty(imgurl)) {
				if (imgurl.contains("http")) {
					// 已是完整地址
				} else {
					imgurl = C.api.serverImgBaseUrl + imgurl;
				}
				// initView has already added an empty placeholder, so with one child this inserts
				// at index 0 and pushes the placeholder to index 1, making the loaded photo the
				// one getComboImageUrl reads.
				addUploadImgWidget(imgurl);
			}
			mAddComboPhotoTipTV.setText(mComboInfo.getVolume() + "人小饭桌图片");
			mComboPriceET.setText(mComboInfo.getPrice());
			mComboStockET.setText(mComboInfo.getDaily_stock());
			isEdit = true;
			mIsNeedBook = mComboInfo.getTmr_only();
			// Only "1" turns the switch on; any other value, including null, leaves it off.
			mIsNeedBookCB.setChecked("1".equals(mIsNeedBook));
			
			/** 菜的特色 */
			mDishFeature = mComboInfo.getDishFeature();
			mDishFeatureIDs = mComboInfo.getDishFeatureIDs();
			
			// 菜的自定义tag
			mDishTag = mComboInfo.getTags();
			
			updateDishFeatureFlowLayout();
		}
	}

	/**
	 * Rebuilds the chip row from mDishFeature and mDishTag. Example: feature "辣*甜" with tag "家常"
	 * joins to "辣*甜*家常" and yields three chips; with only a tag, the tag string alone is split.
	 */
	private void updateDishFeatureFlowLayout() {
		// 菜的特色and tag
		if (TextUtils.isEmpty(mDishFeature)  && TextUtils.isEmpty(mDishTag)) {
			featuresArr = null;
			mSelectedLabelsFL.removeAllViews();;
			mSelectedLabelTipTV.setVisibility(View.VISIBLE);
		} else {
			String strLabels = "";
			
			// 菜的特色
			strLabels = TextUtils.isEmpty(mDishFeature)?mDishTag:TextUtils.isEmpty(mDishTag) ?
					mDishFeature : mDishFeature+"*"+mDishTag;
			// split takes a regular expression, so the asterisk must be escaped; String.split also
			// drops trailing empty pieces.
			featuresArr = strLabels.split("\\*");
			if (featuresArr == null || featuresArr.length == 0) {
				return;
			}
			mSelectedLabelTipTV.setVisibility(View.GONE);
			mSelectedLabelsFL.removeAllViews();
			MySelectedLabelItem selectedItem;
			for (String labelname : featuresArr) {
				selectedItem = new MySelectedLabelItem(getContext());
				selectedItem.setLabelInfo(labelname);
				mSelectedLabelsFL.addView(selectedItem);
			}
		}
	}

	/**
	 * 检测参数合法性
	 * @return
	 */
	private boolean validityCheck() {
		getUIData();
		if(TextUtils.isEmpty(mComboImgUrl)){
			toast("请添加小饭桌图片");
		}else if(TextUtils.isEmpty(mComboPrice)){
			toast("请输入小饭桌的价格");
		}else if(TextUtils.isDigitsOnly(mComboPrice) && TextUtil.getIntFromString(mComboPrice)==0){
			toast("小饭桌的价格必须大于0");
		}else if(TextUtils.isEmpty(mComboStock)){
			toast("请输入小饭桌的库存");
		}else if(TextUtils.isDigitsOnly(mComboStock) && TextUtil.getIntFromString(mComboStock)==0){
			toast("小饭桌的库存必须大于0");
		}else if(mSelectedLabelsFL.getChildCount() == 0){
			toast("请选择菜的标签");
		}else{
			return true;
		}
		return false;
	}
	
	/**
	 * start:UI获取的数据
	 */
	private String mComboStock;
	private String mComboPrice;
	private String mComboImgUrl;
	/**
	 * end:UI获取的数据
	 */
	
	/**
	 * 获取ui数据
	 */
	private void getUIData() {
		mComboStock = TextUtil.stringFilter(mComboStockET.getText().toString());
		mComboPrice = mComboPriceET.getText().toString();
		mComboImgUrl = getComboImageUrl();
		mDishTag = mDishTag == null ? "":mDishTag;
		mDishFeatureIDs = mDishFeatureIDs == null ? "":mDishFeatureIDs;
		// The switch state overrides any value loaded from the server.
		mIsNeedBook = mIsNeedBookCB.isChecked() ? "1":"0";
	}

	/**
	 * Besides the base behaviour, also hides the no-network tip and any progress dialog.
	 */
	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		mNetTipLL.setVisibility(View.GONE);
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	@Override
	protected void hideNoNetLL(boolean isHasNet) {
		if (mNetTipLL != null) {
			mNetTipLL.setVisibility(isHasNet ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected void refresh() {
		super.refresh();
		if (isEdit) {
			if (hasNetWork && mComboInfo == null) {
				UiUtil.hideSoftInput(this);
				doTaskGetComboInfo();
			}
		}
	}

	@Override
	protected void isNetWorkOK(boolean available) {
		if (available) {
			mNetTipLL.setVisibility(View.GONE);
		} else {
			UiManager.hideProgressDialog(mMyProgressDialog);
			mNetTipLL.setVisibility(View.VISIBLE);
		}
	}

	private Dialog mConfirmDeleteDialog;
	private Dialog mConfirmBackDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aci_delete_btn:
			if (isEdit) {
				mConfirmDeleteDialog = UiUtil.showTwoBtnDialog(getContext(),
						"确定删除这个小饭桌吗？", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								doTaskDeleteCombo();
							}
						});
				mConfirmDeleteDialog.show();
			} else {
				if (validityCheck()) {
					doTaskAddCombo();
				}
			}
			break;
		case R.id.aci_dishlabels_rl:
			Intent intent = new Intent(getContext(), UiSelectLabels.class);
			Bundle bundle = new Bundle();
			bundle.putInt("labeltype", 1004);
			bundle.putInt("maxLabelNum", 5);
			bundle.putString("fromClazz", UiAddCombo.class.getName());
			
			bundle.putStringArray("featuresArr", featuresArr);
			intent.putExtras(bundle);
			// This request code must match the 1002 branch in onActivityResult, which reads the
			// chosen labels.
			startActivityForResult(intent, 1002);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the isedit, isonsell, dishid, volume and dishname extras and binds the views. It adds
	 * one empty upload widget first so that child 0 exists for getComboImageUrl. In edit mode it
	 * starts the detail fetch and hides the delete button for combos on sale.
	 */
	private void initView() {
		app = BaseApp.getInstance();
		isEdit = getIntent().getBooleanExtra("isedit", false);
		isOnSell = getIntent().getBooleanExtra("isonsell", false);
		
		mComboId = getIntent().getStringExtra("dishid");
		volume = getIntent().getIntExtra("volume", 2);
		String dishname = getIntent().getStringExtra("dishname");
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mAddComboPhotoTipTV = (TextView) findViewById(R.id.aci_addphotostip_tv);
		mImagesLL = (LinearLayout) findViewById(R.id.aci_images_ll);
		mAddComboSV = (ScrollView) findViewById(R.id.aci_addcombo_sv);
		mIsNeedBookCB = (MySwitchButton) findViewById(R.id.aci_isneedbook_cb);
		mIsNeedBookCB.setChecked(false);
		
		// 菜的特色
		mDishLabelsRL = (RelativeLayout) findViewById(R.id.aci_dishlabels_rl);
		mSelectedLabelsFL = (FlowLayout1) findViewById(R.id.aci_selectedlabels_fl);
		mSelectedLabelTipTV = (TextView) findViewById(R.id.aci_selectlabeltip_tv);
		// Empty placeholder widget; tapping it opens the photo source picker in onImageClick.
		addUploadImgWidget(null, false);
		mAddComboPhotoTipTV.setText(volume+"人小饭桌图片");
		
		if (isEdit) {
			mMyTitleLayout.setTitle(dishname);
		} else {
			mMyTitleLayout.setTitle("添加" + volume + "人小饭桌");
		}
		// In edit mode the title's right button saves via complete; otherwise it shows the sample
		// via showDishSample.
		mMyTitleLayout.setEditBtnText(isEdit ? "保存" : "示例");
		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
		mComboPriceET = (EditText) findViewById(R.id.aci_comboprice_et);
		mComboStockET = (EditText) findViewById(R.id.aci_dishesstock_et);
		mDeleteBtn = (Button) findViewById(R.id.aci_delete_btn);
		mDeleteBtn.setBackgroundResource(isEdit ? R.drawable.acd_grayline_bg_normal
				: R.drawable.xml_basered_btn);
		mDeleteBtn.setText(isEdit ? "删除" : "保存");
		mDeleteBtn.setTextColor(isEdit ? C.Color.T_GREY : C.Color.T_WHITE);
		
		mComboPriceET.setHint("请输入"+volume+"人小饭桌价格");
		mComboStockET.setHint("请输入"+volume+"人小饭桌库存");
		
		if (isEdit) {
			UiUtil.hideSoftInput(this);
			doTaskGetComboInfo();
			if (!isOnSell) {
				mDeleteBtn.setVisibility(View.VISIBLE);
			} else {
				mDeleteBtn.setVisibility(View.GONE);
			}
		} else {
			mDeleteBtn.setVisibility(View.VISIBLE);
		}
		// Sets hasNetWork before the sample request, which checks the network again itself.
		hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT;
		isNetWorkOK(hasNetWork);
		doTaskGetDishSample();
	}

	private void initListener() {
		mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title back arrow takes the same path as the hardware back key.
				saveTip();
			}
		});
		
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isEdit) {
					complete();
				} else {
					// 示例
					showDishSample();
				}
			}
		});
		
		// 失去焦点时过滤库存输入
		mComboStockET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Stock is filtered only when the field loses focus, not on every keystroke; the
				// cursor is then moved to the end.
				if (!hasFocus) {
					String tempI = mComboStockET.getText().toString();
					String tempO = TextUtil.stringFilter(tempI);
					if (!tempI.equals(tempO)) {
						mComboStockET.setText(tempO);
					}
					mComboStockET.setSelection(mComboStockET.length());
				}
			}
		});
		
		mComboPriceET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The price is filtered on every change. setText re-enters afterTextChanged, but
				// the second pass finds the text unchanged, so the recursion stops after one extra
				// call.
				String tempI = mComboPriceET.getText().toString();
				String tempO = TextUtil.firstZeroFilter(tempI);
				if (!tempI.equals(tempO)) {
					mComboPriceET.setText(tempO);
				}
				mComboPriceET.setSelection(mComboPriceET.length());
			}
		});
		
		mIsNeedBookCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Keeps mIsNeedBook in step with the switch between saves.
				mIsNeedBook = isChecked ? "1" : "0";
			}
		});
		
		mDishLabelsRL.setOnClickListener(this);
		
		mDeleteBtn.setOnClickListener(this);
	}

	/**
	 * A new dialog is built on each showDishSample call that finds it absent or hidden.
	 */
	private MyFullScreenDialog mDishSampleDialog;
	/**
	 * Filled by the sample reply (task 140012); null until that reply succeeds.
	 */
	private DishSample mDishSample;
	/**
	 * Null until the dishInfo reply arrives; checkIsUnChange puts an empty DishDetails here when
	 * it finds null.
	 */
	private DishDetails mComboInfo;

	/**
	 * Does nothing while the sample dialog is showing. With a loaded sample that has a URL, it
	 * builds and shows a full-screen dialog; otherwise it requests the sample again, so a later
	 * tap can show it.
	 */
	private void showDishSample() {
		if (mDishSampleDialog != null && mDishSampleDialog.isShowing()) {
		} else {
			if (mDishSample != null
					&& !TextUtils.isEmpty(mDishSample.getSample_url())) {
				mDishSampleDialog = new MyFullScreenDialog(getContext(),
						R.style.fullscreendialog_diy,
						R.layout.ui_dishsample_dialog,
						R.drawable.acd_distsimple_placeholder2);
				mDishSampleDialog.setBackCancel(true);
				mDishSampleDialog
						.setOnCloseClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mDishSampleDialog != null
										&& mDishSampleDialog.isShowing()) {
									mDishSampleDialog.cancel();
								}
							}
						});
				mDishSampleDialog.setSimpleImage(mDishSample.getSample_url());
				mDishSampleDialog.show();
			} else {
				doTaskGetDishSample();
			}
		}
	}

	/**
	 * The crop screen receives "action-camera" or "action-gallery"; its result returns under
	 * REQUEST_CODE_UPDATE_PIC.
	 */
	private void actionProfilePic(final String action) {
		Intent intent = new Intent(this, ImageCropActivity.class);
		intent.putExtra("ACTION", action);
		startActivityForResult(intent, REQUEST_CODE_UPDATE_PIC);
	}

	private void showAddProfilePicDialog() {
		PicModeSelectDialogFragment dialog = new PicModeSelectDialogFragment();
		dialog.setiPicModeSelectListener(this);
		dialog.show(getFragmentManager(), "picModeSelector");
	}

	/**
	 * Sets a shared, timestamped temp file name before the crop screen starts. Only "Camera",
	 * compared ignoring case, picks the camera; any other mode picks the gallery.
	 */
	@Override
	public void onPicModeSelected(String mode) {
		BaseApp.setImageFilePath("temp_" + System.currentTimeMillis()
				+ "_photo.jpg");
		actionProfilePic(mode.equalsIgnoreCase("Camera") ? "action-camera"
				: "action-gallery");
	}

	/**
	 * The handler is installed before initView because initView starts requests whose failure
	 * paths post to mHandler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_addcombo);
		setHandler(new InnerHandler(this));
		mSDRoot = SDUtil.getSDPath();
		initView();
		initListener();
	}

	/**
	 * Request code for the crop screen; onActivityResult inserts the returned image path as a new
	 * upload widget.
	 */
	public static final int REQUEST_CODE_UPDATE_PIC = 1;

	@Override
	public void onImageClick(DIYUploadIV uploadIV) {
		UploadIVBean.UploadIVBeanStatus status = uploadIV.getBean().getStatus();
		if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusInit) {
			showAddProfilePicDialog();
		} else if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess
				|| status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusDownloadSuccess) {
			String[] urls = new String[1];
			urls[0] = getComboImageUrl();
			imageBrower(0, urls);
		}
	}

	@Override
	public void onDeleteClick(DIYUploadIV uploadIV) {
		mImagesLL.removeView(uploadIV);
	}

	@Override
	public void onRetryClick(DIYUploadIV uploadIV) {
		// Asks the widget to retry its pending work.
		uploadIV.update();
	}

	@Override
	public void onUploadError(String errorCode, String errorMsg) {
		if ("202".equals(errorCode)) {
			UiUtil.showFailedStateDialog(getContext()).show();
		} else {
			if (!TextUtils.isEmpty(errorMsg)) {
				toast(errorMsg);
			} else {
				toast("上传失败");
			}
		}
	}

	/**
	 * Requires mImagesLL to hold a DIYUploadIV at index 0. Returns "" when that widget has no
	 * server URL, so callers can always call equals on the result.
	 */
	private String getComboImageUrl() {
		DIYUploadIV uploadIV = (DIYUploadIV) mImagesLL.getChildAt(0);
		UploadIVBean bean = uploadIV.getBean();
		return (bean.getServerUrl() != null && !TextUtils.isEmpty(bean
				.getServerUrl())) ? bean.getServerUrl() : "";
	}

	/**
	 * Every widget gets height 80 and margin 0, this activity as delegate, and an update() call
	 * before it is inserted at the given index.
	 */
	private void addUploadImgWidget(String imagepath, boolean isFromCapture, int at){
		UploadIVBean bean = new UploadIVBean(imagepath, isFromCapture);
		bean.setHeight(80);
		bean.setMargin(0);
		DIYUploadIV diyUploadIV = new DIYUploadIV(this, bean, 0);
		diyUploadIV.setDelegate(this);
		diyUploadIV.update();
		mImagesLL.addView(diyUploadIV, at);
	}
	
	/**
	 * Appends after all existing children.
	 */
	private void addUploadImgWidget(String imagepath, boolean isFromCapture) {
		int size = mImagesLL.getChildCount();
		addUploadImgWidget(imagepath, isFromCapture, size);
	}
	
	/**
	 * Inserts before the last child and marks the image as from capture; e.g. with three children
	 * it inserts at index 2, with none at index 0.
	 */
	private void addUploadImgWidget(String imgurl){
		int size = mImagesLL.getChildCount();
		if(size > 0){
			size = size - 1;
		}
		addUploadImgWidget(imgurl, true, size);
	}

	/**
	 * The index comes from the viewer's "del_position" result.
	 */
	private void deleteImage(int at) {
		mImagesLL.removeViewAt(at);
	}

	/**
	 * "singleimg" is true only when exactly one URL is passed; the result returns under
	 * SHOW_IMG_REQUEST.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(this, UiShowImg.class);
		intent.putExtra("usercomment", false);
		intent.putExtra("singleimg", urls.length == 1);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivityForResult(intent, SHOW_IMG_REQUEST);
	}

	/**
	 * Dismisses the previous dialog first so only one is tracked in mMyProgressDialog.
	 */
	private void showProgressDialog() {
		UiManager.hideProgressDialog(mMyProgressDialog);
		mMyProgressDialog = UiManager
				.showProgressDialog(getContext(), "", false);
		if (mMyProgressDialog != null) {
			mMyProgressDialog.show();
		}
	}

	/**
	 * 添加小饭桌接口：/KDish/adddish <br/>
	 * type：2（小饭桌） volume：人数 price：价格 image_url：图片地址 daily_stock：每日库存 <br/>
	 * 编辑小饭桌接口：/KDish/editdish <br/>
	 * dish_id：所需要修改的dish id <br/>
	 * tmr_only：是否明天才能预订（1:是 0:否）<br/>
	 * feature：菜的特色ID，多个用*号隔开（非空时才传）<br/>
	 * tags：自定义标签，多个tag用*分隔（非空时才传）
	 */
	private void doTaskAddCombo() {
		if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
			mConfirmBackDialog.cancel();
		}
		checkNetwork();
		if (hasNetWork) {
			HashMap<String, String> urlParams = AppUtil
					.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			urlParams.put("type", "2");
			urlParams.put("volume", "" + volume);
			urlParams.put("price", mComboPrice);
			urlParams.put("daily_stock", mComboStock);
			urlParams.put("image_url", mComboImgUrl);
			// Reads the switch again in case it changed after the last getUIData call.
			mIsNeedBook = mIsNeedBookCB.isChecked() ? "1" :"0";
			urlParams.put("tmr_only", mIsNeedBook);
			if (!TextUtils.isEmpty(mDishFeatureIDs)) {
				urlParams.put("feature", mDishFeatureIDs);
			}
			if (!TextUtils.isEmpty(mDishTag)) {
				urlParams.put("tags", mDishTag);
			}
			Logger.i(TAG, urlParams.toString());
			showProgressDialog();
			try {
				if (isEdit) {
					urlParams.put("dish_id", mComboId);
					doTaskAsync(140005, "/KDish/editdish", urlParams);
				} else {
					doTaskAsync(142003, "/KDish/adddish", urlParams);
				}
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(ADD_COMBO_FAIL);
				mHandler.sendEmptyMessage(401);
				Logger.i(TAG, e.getMessage());
			}
		}
	}

	/**
	 * 获取小饭桌详情接口：/KDish/dishInfo <br/>
	 * dish_id：小饭桌的dish id
	 * 
	 */
	private void doTaskGetComboInfo() {
		checkNetwork();
		if (hasNetWork) {
			HashMap<String, String> urlParams = AppUtil
					.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			urlParams.put("dish_id", mComboId);
			showProgressDialog();
			Logger.i(TAG, urlParams.toString());
			try {
				doTaskAsync(140004, "/KDish/dishInfo", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.i(TAG, e.getMessage());
			}
		}
	}

	/**
	 * 删除小饭桌 接口：/KDish/delDish 需要参数：dish_id
	 */
	private void doTaskDeleteCombo() {
		if (mConfirmDeleteDialog != null && mConfirmDeleteDialog.isShowing()) {
			mConfirmDeleteDialog.cancel();
		}
		checkNetwork();
		if (hasNetWork) {
			HashMap<String, String> urlParams = AppUtil
					.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			urlParams.put("dish_id", mComboId);
			try {
				doTaskAsync(140006, "/KDish/delDish", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.i(TAG, e.getMessage());
			}
		}
	}

	/**
	 * 获取示例接口：/KDish/sample 需要参数：type
	 */
	private void doTaskGetDishSample() {
		checkNetwork();
		if (hasNetWork) {
			HashMap<String, String> urlParams = AppUtil
					.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			urlParams.put("type", "2");
			Logger.i(TAG, urlParams.toString());
			try {
				doTaskAsync(140012, "/KDish/sample", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog, null);
				mHandler.sendEmptyMessage(401);
				Logger.i(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage resultMsg) {
		super.onTaskComplete(taskId, resultMsg);
		if (resultMsg != null && "201".equals(resultMsg.getCode())) {
			UiUtil.showFailedStateDialog(getContext()).show();
		} else {
			try {
				switch (taskId) {
				case 142003:
					UiManager.hideProgressDialog(mMyProgressDialog);
					if (resultMsg.getCode().equals("0")) {
						toast("添加成功");
						// A successful add closes the screen with finish, while successful edits
						// and deletes call doFinish.
						finish();
					} else if ("1"
							.equals(resultMsg.getCode())
							|| "2".equals(resultMsg.getCode())) {
						UiManager.hideProgressDialog(mMyProgressDialog);
						toast(resultMsg.getMsg());
					}
					break;
				case 140005:
					Logger.w(TAG, resultMsg.toString());
					UiManager.hideProgressDialog(mMyProgressDialog);
					if (resultMsg.getCode().equals("0")) {
						toast("修改成功");
						doFinish();
					} else if ("1"
							.equals(resultMsg.getCode())
							|| "2".equals(resultMsg.getCode())) {
						UiManager.hideProgressDialog(mMyProgressDialog);
						toast(resultMsg.getMsg());
					}
					break;
				case 140012:
					Logger.w(TAG, resultMsg.toString());
					UiManager.hideProgressDialog(mMyProgressDialog);
					if (resultMsg.getCode().equals("0")) {
						String sampleResult = resultMsg.getResult();
						// Stored only; the sample is shown on the next tap of the title's sample
						// button.
						mDishSample = JSONUtil.json2Object(sampleResult,
								DishSample.class);
					} else if ("1"
							.equals(resultMsg.getCode())
							|| "2".equals(resultMsg.getCode())) {
						UiManager.hideProgressDialog(mMyProgressDialog);
						toast(resultMsg.getMsg());
					}
					break;
				case 140006:
					Logger.w(TAG, resultMsg.toString());
					UiManager.hideProgressDialog(mMyProgressDialog);
					if (resultMsg.getCode().equals("0")) {
						toast("删除成功");
						doFinish();
					} else if ("1"
							.equals(resultMsg.getCode())
							|| "2".equals(resultMsg.getCode())) {
						UiManager.hideProgressDialog(mMyProgressDialog);
						toast(resultMsg.getMsg());
					}
					break;
				case 140004:
					Logger.w(TAG, resultMsg.toString());
					UiManager.hideProgressDialog(mMyProgressDialog);
					if (resultMsg.getCode().equals("0")) {
						String comboInfoResult = resultMsg.getResult();
						Logger.i(TAG, comboInfoResult);
						Gson gson = new Gson();
						// Parsed with Gson into DishDetails, then fillData copies the fields into
						// the widgets.
						mComboInfo = gson.fromJson(comboInfoResult, DishDetails.class);
						
						fillData();
					} else if ("1"
							.equals(resultMsg.getCode())
							|| "2".equals(resultMsg.getCode())) {
						UiManager.hideProgressDialog(mMyProgressDialog);
						toast(resultMsg.getMsg());
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Logger.i(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void onNetworkError(int taskId) {
		super.onNetworkError(taskId);
		UiManager.hideProgressDialog(mMyProgressDialog);
		mHandler.sendEmptyMessage(404);
		toast("网络错误");
	}

	/**
	 * Handles posted codes: 401 hides the dialog; 404 toasts, hides the dialog and rechecks the
	 * network; 111111 rechecks the network; 111112 shows the failed-state dialog. The add-success
	 * and edit-success codes close the screen, and the fail codes do nothing.
	 */
	private class InnerHandler extends BaseHandler {

		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ADD_COMBO_SUCCESS:
				toast("添加小饭桌成功");
				finish();
				break;
			case ALERT_COMBOINFO_FAIL:
			case GET_COMBOINFO_FAIL:
			case ADD_COMBO_FAIL:
				break;
			case GET_COMBOINFO_SUCCESS:
				break;
			// 检查网络
			case 111111:
				checkNetwork();
				break;
			// 任务失败，隐藏进度框
			case 401:
				UiManager.hideProgressDialog(mMyProgressDialog);
				break;
			// 显示失败状态对话框
			case 111112:
				UiUtil.showFailedStateDialog(UiAddCombo.this).show();
				break;
			case ALERT_COMBOINFO_SUCCESS:
				doFinish();
				break;
			// 网络错误
			case 404:
				toast("网络错误");
				UiManager.hideProgressDialog(mMyProgressDialog);
				checkNetwork();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 完成小饭桌编辑
	 */
	private void complete(){
		if(validityCheck()){
			// 当编辑了图片或者价格或者库存时,保存时需要提示
			if(isEdit){
				boolean isUnChange = checkIsUnChange();
				if (isUnChange) {
					doFinish();
				} else {
					/**
					 * 如果图片变化了,需重新审核,需出提示如下
					 */
					String combourl = getComboImageUrl();
					boolean isimgchange = !(combourl.equals(mComboInfo.getImage_url()));
					if (isimgchange) {
						mConfirmBackDialog = UiUtil.showTwoBtnDialog(getContext(), "修改了小饭桌图片需重新审核\n保存当前修改内容",
								new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										doTaskAddCombo();
									}
								}, 
								new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										doFinish();
									}
								});
						mConfirmBackDialog.show();
					} else {
						doTaskAddCombo();
					}
				}
			}else {
				doTaskAddCombo();
			}
		}
	}

	/**
	 * Runs on every back action. Unchanged input leaves the screen, except that edit mode still
	 * requires at least one label. Changed input opens a dialog: confirm validates and saves,
	 * cancel discards and leaves.
	 */
	private void saveTip(){
		boolean isUnChange = checkIsUnChange();
		if (isUnChange) {
			if(isEdit){
				if(mSelectedLabelsFL.getChildCount() == 0){
					toast("请选择菜的标签");
				}else{
					doFinish();
				}
			}else {
				doFinish();
			}
		} else {
			mConfirmBackDialog = UiUtil.showTwoBtnDialog(getContext(), "保存当前修改内容",
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// On invalid input the dialog closes so the toast from validityCheck
							// is visible and the user can fix the form.
							if(!validityCheck()){
								hideConfirmDialog();
							}else{
								doTaskAddCombo();
							}
						}
					}, 
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							hideConfirmDialog();
							doFinish();
						}
					});
			mConfirmBackDialog.show();
		}
	}

	/**
	 * Refreshes the cached inputs and compares six values with the loaded detail. A side effect is
	 * that mComboInfo becomes non-null here, which refresh then treats as already loaded.
	 */
	private boolean checkIsUnChange() {
		getUIData();
		mComboImgUrl = getComboImageUrl();
		if (mComboInfo == null) {
			mComboInfo = new DishDetails();
		}
		boolean isUnChange = mComboImgUrl.equals(mComboInfo.getImage_url())
				&& mComboPrice.equals(mComboInfo.getPrice())
				&& mComboStock.equals(mComboInfo
						.getDaily_stock())
				&& mIsNeedBook.equals(mComboInfo.getTmr_only())
				&& mDishFeatureIDs.equals(mComboInfo.getDishFeatureIDs())
				&& mDishTag.equals(mComboInfo.getTags());
		return isUnChange;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
			if (1002 == requestCode && data != null) {
				mDishFeature = data
						.getStringExtra("SELECT_LABELS");
				mDishFeatureIDs = data.getStringExtra("SELECT_LABEL_IDS");
				mDishTag = data.getStringExtra("ADD_CUSTOM_LABELS");
				updateDishFeatureFlowLayout();
			} else if (requestCode == REQUEST_CODE_UPDATE_PIC) {
				if (resultCode == RESULT_OK) {
					String imagepath = data
							.getStringExtra("image-path");
					int size = mImagesLL.getChildCount();
					// With the placeholder as the only child, size - 1 is 0, so the new photo
					// becomes child 0 and the placeholder moves to index 1.
					addUploadImgWidget(imagepath, false, size - 1);
				}else if(resultCode != RESULT_CANCELED) {
					String errorMsg = data
							.getStringExtra("error_msg");
					toast(errorMsg);
				}
				
			} else if (requestCode == SHOW_IMG_REQUEST) {
				Bundle b = data.getBundleExtra("addspecialty_bundle");
				int del_position = b.getInt("del_position", -1);
				b.getInt("setfirst_position", -1);
				if (del_position != -1) {
					deleteImage(del_position);
					return;
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBackPressed() {
		saveTip();
	}

	/**
	 * Cancels the back-confirmation dialog only while it is showing.
	 */
	private void hideConfirmDialog() {
		if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
			mConfirmBackDialog.cancel();
		}
	}
}
