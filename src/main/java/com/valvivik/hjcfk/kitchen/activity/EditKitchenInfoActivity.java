/*
 * Drives the screen for editing an existing kitchen's profile: it fetches the kitchen record and
 * the list of online cities, fills the form from them, and posts the edited fields back through
 * KitchenApi. Most fields are read-only here and only show a toast; the kitchen name (unless
 * approved), the image row and the staple-food fee can be changed. Form state lives twice: in the
 * widgets and in the m* fields. getUiData copies widgets into fields before every validity check,
 * change check and submit. The city-list and kitchen-info responses may arrive in either order, so
 * each one re-applies the spinner selection it can. A single mConfirmBackDialog reference is
 * shared by the save, re-review and city-switch dialogs.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.home.model.ApprovalState;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.CityItemNew;
import com.valvivik.hjcfk.kitchen.model.KitchenInfo;
import com.valvivik.hjcfk.other.activity.ImageCropActivity;
import com.valvivik.hjcfk.other.activity.ShowImageActivity;
import com.valvivik.hjcfk.other.fragment.PicModeSelectDialogFragment;
import com.valvivik.hjcfk.other.model.UploadIVBean;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.ContainsEmojiEditText;
import com.valvivik.hjcfk.view.DIYUploadIV;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MySelectedLabelItem;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.FlowLayout1;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the camera/gallery choice listener and the image-widget delegate, so taps, deletes,
 * retries and upload errors from the image row come back here.
 */
public class EditKitchenInfoActivity extends BaseActivity implements
		PicModeSelectDialogFragment.IPicModeSelectListener, DIYUploadIV.DIYUploadIVDelegate {
	/**
	 * Request code for the crop activity launched by actionProfilePic; its result inserts a new
	 * image widget.
	 */
	public static final int 	REQUEST_CODE_UPDATE_PIC = 1;
	private static final int 	SHOW_IMG_REQUEST = 1111;
	/**
	 * Used as a request code in onActivityResult; results under it carry selected feature labels,
	 * their IDs and custom labels.
	 */
	private static final int	ADD_KITCHEN_SUCCESS = 1001;
	private static final int	EDIT_KITCHEN_SUCCESS = 1002;
	private static final int	GET_KITCHEN_FAIL = 1102;
	private static final int    ADD_KITCHEN_FAIL = 1101;
	private static final int    EDIT_KITCHEN_FAIL = 1102;
	/**
	 * Request code whose result carries a picked address, coordinates and district ID.
	 */
	private static final int    BACK_POINT_TO_ADD = 5001;
	private String              mKitchenName;
	/**
	 * Comma-joined server URLs of the kitchen images, rebuilt from the image row by
	 * getKitchenImgStr.
	 */
	private String              mKitchenimgs;
	/**
	 * mKitchenFeature and mKitchenTag hold '*'-separated label lists that
	 * updateKitchenFeatureFlowLayout joins and splits for display.
	 */
	private String              mKitchenFeature;
	private String              mKitchenFeatureIDs;
	private String              mKitchenTag;
	private String              mCityID = "";
	private String 				mDistrictID = "";
	private String 				mCityName;
	private String 				mDistrictName;
	private String              mKitchenAddress;
	private String              mKitchenNumber;
	/**
	 * The fee as text, read back from mStapleFoodFeeTV and sent as rice_price.
	 */
	private String              mStapleFoodFee;
	/**
	 * Set only from the address-picker result; both are sent only when longitude is non-empty.
	 */
	private String 				latitude;
	private String 				longitude;
	private TextView            mKitchenAddressTV;
	private EditText            mKitchenNumberET;
	private ContainsEmojiEditText mKitchenNameET;
	private FlowLayout1         mKitchenLabelsFL;
	private RelativeLayout      mKitchenLabelsRL;
	private TextView            mSelectLabelTipTV;
	private TextView            mCitySPMaskTV;
	private ImageView           mSelectLabelRightArrayIV;
	private Spinner             mCitySP;
	private Button              mAdjustLocationBtn;
	private Button              mMinusStapleFoodFeeBtn;
	private TextView            mStapleFoodFeeTV;
	private Button              mPlusStapleFoodFeeBtn;
	private LinearLayout        mImagesLL;
	/**
	 * Upper bound for the fee buttons; 0 until fillData sets it from the server value, or 3 when
	 * that value parses negative.
	 */
	private int                  mMaxStapleFoodFee;
	private ArrayAdapter<String> mCityAdapter;
	/**
	 * Parallel to mCityNames: index 0 is the placeholder entry with ID "0", and index i holds city
	 * i-1 of mOnLineCitys.
	 */
	private String[]             mCityIDs;
	private String[]             mCityNames;
	private List<CityItemNew>  mOnLineCitys;

	private Dialog              mConfirmBackDialog;          // 确认返回时的对话框
	/**
	 * Caches the last result of checkIsUnChange.
	 */
	private boolean isUnChange = false;
	/**
	 * True once fillData has loaded a kitchen with a non-empty name; new-kitchen mode otherwise.
	 */
	private boolean isEdit = false;
	/**
	 * Spinner index last accepted; the city-switch dialog restores the spinner to it on cancel.
	 */
	private int cityPosition = 0;
	private KitchenInfo 		mKitchenInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editkitcheninfo);
		initView();
		initListener();
		isNetWorkOK(NetUtil.hasNetWork());
	}
	
	/**
	 * Binds the widgets and starts loading: the city list from cache or network, and the kitchen
	 * record from the network every time.
	 */
	private void initView() {
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
		mMyTitleLayout.setTitle("厨房信息");
		mMyTitleLayout.setEditBtnText("保存");
		mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveTip();
			}
		});
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				complete();
			}
		});
		mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
		mImagesLL = (LinearLayout) findViewById(R.id.ll_images);
		mKitchenNameET = (ContainsEmojiEditText) findViewById(R.id.et_kitchenname);
		mKitchenLabelsFL = (FlowLayout1) findViewById(R.id.fl_selectedlabels);
		mKitchenLabelsRL = (RelativeLayout) findViewById(R.id.rl_kitchenlabels);
		mSelectLabelTipTV = (TextView) findViewById(R.id.tv_selectlabeltip);
		mSelectLabelRightArrayIV = (ImageView) findViewById(R.id.iv_selectlabelrightarrow);
		mAdjustLocationBtn = (Button) findViewById(R.id.btn_adjustlocation);
		mCitySP = (Spinner) findViewById(R.id.sp_city);
		mCitySPMaskTV = (TextView) findViewById(R.id.tv_cityspmask);
		mKitchenAddressTV = (TextView) findViewById(R.id.tv_kitchenaddress);
		mKitchenNumberET = (EditText) findViewById(R.id.et_kitchennumber);
		mMinusStapleFoodFeeBtn = (Button) findViewById(R.id.btn_minusstaplefoodfee);
		mStapleFoodFeeTV = (TextView) findViewById(R.id.tv_staplefoodfee);
		mPlusStapleFoodFeeBtn = (Button) findViewById(R.id.btn_plusstaplefoodfee);
		// Seeds the image row with one empty slot that stays last and acts as the add button;
		// later images are inserted before it.
		addUploadImgWidget(false, null, false);
		mOnLineCitys = SPCacheUtil.getCityListData();
		if (mOnLineCitys == null || mOnLineCitys.size() == 0) {
			doTaskGetOnlineCityList();
		} else {
			initCitySP();
		}

		doTaskGetKitchenInfo();
	}

	/**
	 * Rebuilds the spinner arrays with a placeholder at index 0. With two cities the arrays have
	 * length 3, e.g. [placeholder, A, B].
	 */
	private void initCitySP() {
		int s = mOnLineCitys.size();
		mCityIDs = new String[s + 1];
		mCityNames = new String[s + 1];
		mCityIDs[0] = "0";
		mCityNames[0] = "请选择城市";
		for (int i = 1; i < s + 1; i++) {
			mCityNames[i] = mOnLineCitys.get(i - 1).getName();
			mCityIDs[i] = mOnLineCitys.get(i - 1).getId();
		}
		mCityAdapter = new ArrayAdapter<String>(this,
				R.layout.item_addressspineer, mCityNames);
		mCityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mCitySP.setAdapter(mCityAdapter);
		// Resets the city to a fixed default ID and the placeholder name; fillData or the
		// city-list callback overwrite these when a kitchen is loaded.
		mCityID = "110100";
		mCityName = "请选择城市";
	}

	private void initCitySPListener() {
		// Each selection first updates mCityID and mCityName. In new-kitchen mode the first pick
		// is only recorded. Later moves to another index ask for confirmation only when an address
		// is entered and no confirm dialog is open, which keeps dialogs from stacking.
		// Re-selecting cityPosition, as the cancel path of changeCityTip does, triggers no dialog
		// and restores the ID and name.
		mCitySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   final int position, long arg3) {
				mCityName = mCityNames[position];
				mCityID = mCityIDs[position];
				if (cityPosition == 0 && (!isEdit)) {
					cityPosition = position;
				} else if(cityPosition != position){
					if(mConfirmBackDialog == null || !mConfirmBackDialog.isShowing()) {
						String str = mKitchenAddressTV.getText().toString();
						if (!TextUtils.isEmpty(str)) {
							changeCityTip(position);
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	private void initListener() {
		// When the name field loses focus, the cursor is moved to the end of its text.
		mKitchenNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					String kitchenName =  mKitchenNameET.getText().toString();
					mKitchenNameET.setSelection(mKitchenNameET.length());
				}
				
			}
		});

		// All of these clicks go to onClick below.
		mCitySPMaskTV.setOnClickListener(this);
		mAdjustLocationBtn.setOnClickListener(this);
		mKitchenAddressTV.setOnClickListener(this);
		mKitchenNumberET.setOnClickListener(this);
		mKitchenLabelsRL.setOnClickListener(this);
		mMinusStapleFoodFeeBtn.setOnClickListener(this);
		mPlusStapleFoodFeeBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_kitchenlabels:
			toast("厨房特色暂不支持修改");
			break;
		case R.id.btn_adjustlocation:
			//跳转到移动地图页面
			if(mKitchenInfo == null || TextUtils.isEmpty(mKitchenInfo.getKitchen_latitude())){
				toast("没有厨房坐标信息，不需要校准");
				return;
			}
			Intent intent = new Intent(getContext(),AdjustLocationActivity.class);
			intent.putExtra("longitude", mKitchenInfo.getKitchen_longitude());
			intent.putExtra("latitude", mKitchenInfo.getKitchen_latitude());
			startActivityForResult(intent,1051);
			break;
		case R.id.tv_cityspmask:
		case R.id.et_kitchennumber:
			toast("厨房位置暂不能修改，如需修改可联系您的售后");
			break;

		case R.id.tv_kitchenaddress:
			toast("厨房位置暂不能修改，如需修改可联系您的售后");
			break;
		case R.id.btn_minusstaplefoodfee:
			changeStapleFoodFee(-1);
			break;
		case R.id.btn_plusstaplefoodfee:
			changeStapleFoodFee(1);
			break;
		}
	}
	
	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		mMyNoNetLL.setVisibility(View.GONE);
		UiManager.hideProgressDialog(mMyProgressDialog);
	}
	
	@Override
	protected void isNetWorkOK(boolean isNoorOk) {
		if (isNoorOk) {
			mMyNoNetLL.setVisibility(View.GONE);
		} else {
			UiManager.hideProgressDialog(mMyProgressDialog);
			mMyNoNetLL.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Reads the current fee from the text view, so the display is the source of truth, and ignores
	 * a negative parse. The valid range is 1..mMaxStapleFoodFee. Each press first re-enables the
	 * buttons unless the value is already at the bound in that direction, then grays the one whose
	 * bound the new value reaches. Example with max 3: at 2, plus gives 3 and grays plus; pressing
	 * plus again shows the limit toast and changes nothing.
	 */
	private void changeStapleFoodFee(int delta) {
		HJClickAgent.onEvent(getContext(), "Edit_rice_price");
		int curVolume = TextUtil.getIntFromString(mStapleFoodFeeTV.getText().toString());
		if (curVolume < 0) {
			return;
		}
		boolean isMix = (delta < 0) && (curVolume == 1);
		enableMinusBtn(mMinusStapleFoodFeeBtn, !isMix);
		if (isMix) {
			toast("最少为1元");
			return;
		}
		boolean isMax = (delta > 0) && (curVolume == mMaxStapleFoodFee);
		enablePlusBtn(mPlusStapleFoodFeeBtn, !isMax);
		if (isMax) {
			toast("最多不超过" + mMaxStapleFoodFee + "元");
			return;
		}
		int newVolume = curVolume + delta;
		mStapleFoodFeeTV.setText("" + newVolume);
		mStapleFoodFee = "" + newVolume;
		if (delta < 0) {
			boolean private_mix = (delta < 0) && (newVolume == 1);
			enableMinusBtn(mMinusStapleFoodFeeBtn, !private_mix);
		} else {
			boolean private_max = (delta > 0) && (newVolume == mMaxStapleFoodFee);
			enablePlusBtn(mPlusStapleFoodFeeBtn, !private_max);
		}
	}
	
	/**
	 * Only swaps the background to look disabled; the button stays clickable, so the bound checks
	 * in changeStapleFoodFee enforce the range.
	 */
	private void enableMinusBtn(Button v, boolean enable) {
		v.setBackgroundResource(enable ? R.drawable.xml_minusstock_btn
				: R.drawable.btn_minus_gray);
	}
	
	private void enablePlusBtn(Button v, boolean enable) {
		v.setBackgroundResource(enable ? R.drawable.xml_plusstock_btn
				: R.drawable.btn_plus_gray);
	}
	
	/**
	 * Appends at the end of the row; used for the trailing add slot.
	 */
	private void addUploadImgWidget(boolean locked, String imagePath,
			boolean isFirstLast) {
		int index = mImagesLL.getChildCount();
		addUploadImgWidget(locked, imagePath, isFirstLast, index);
	}
	
	/**
	 * Inserts just before the last child so the add slot stays last. Example: with only the add
	 * slot present, the index becomes 0.
	 */
	private void addUploadImgWidget(boolean locked, String imgurl ) {
		int index = mImagesLL.getChildCount();
		if(index >0){
			index -= 1 ;
		}
		addUploadImgWidget(locked, imgurl, true, index);
	}
	
	/**
	 * Wraps the state in a bean, routes the widget's callbacks to this activity, and calls
	 * update(), the same call onRetryClick makes on an existing widget.
	 */
	private void addUploadImgWidget(boolean locked, String imagePath,
			boolean isFirstLast, int index) {
		
		UploadIVBean bean = new UploadIVBean(locked, imagePath, isFirstLast);
		DIYUploadIV iv = new DIYUploadIV(this, bean, 25);
		iv.setDelegate(this);
		iv.update();
		mImagesLL.addView(iv, index);
	}

	/**
	 * The crop result returns under REQUEST_CODE_UPDATE_PIC with an image-path extra.
	 */
	private void actionProfilePic(String action) {
		Intent intent = new Intent(EditKitchenInfoActivity.this,
				ImageCropActivity.class);
		intent.putExtra("ACTION", action);
		startActivityForResult(intent, EditKitchenInfoActivity.REQUEST_CODE_UPDATE_PIC);
	}

	private void showAddProfilePicDialog() {
		PicModeSelectDialogFragment dialogFragment = new PicModeSelectDialogFragment();
		dialogFragment.setiPicModeSelectListener(this);
		dialogFragment.show(getFragmentManager(), "picModeSelector");
	}

	/**
	 * Collects each widget's image URL for the viewer and drops the last widget if it is still the
	 * empty add slot. Positions therefore match child indexes in mImagesLL. The row must have at
	 * least one child.
	 */
	private String[] getImageUrls() {
		int len = mImagesLL.getChildCount();
		DIYUploadIV last = (DIYUploadIV) mImagesLL.getChildAt(len - 1);
		boolean lastHasImg = (last.getStatus() != UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusInit);
		if (!lastHasImg) {
			len -= 1;
		}
		String[] imgurls = new String[len];
		for (int i = 0; i < len; i++) {
			imgurls[i] = ((DIYUploadIV) mImagesLL.getChildAt(i)).getBean().getImgUrl();
		}
		return imgurls;
	}
	
	@Override
	public void onPicModeSelected(String which) {
		BaseApp.setImageFilePath("temp_" + System.currentTimeMillis()
				+ "_photo.jpg");
		String action = "Camera".equalsIgnoreCase(which) ? "action-camera"
				: "action-gallery";
		actionProfilePic(action);
	}
	
	@Override
	public void onImageClick(DIYUploadIV iv) {
		UploadIVBean.UploadIVBeanStatus status = iv.getBean().getStatus();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},9001);
		} else {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},9002);
			} else {
				callObtainPhoto(iv, status);
			}
		}
	}

	/**
	 * An empty slot opens the camera/gallery choice, and an uploaded or downloaded image opens the
	 * viewer. A locked image opens the viewer with the set-first button hidden. Any other status
	 * does nothing.
	 */
	private void callObtainPhoto(DIYUploadIV iv, UploadIVBean.UploadIVBeanStatus status) {
		if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusInit) {
			showAddProfilePicDialog();
		} else if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess
				|| status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusDownloadSuccess) {
			imageBrower(mImagesLL.indexOfChild(iv), getImageUrls(), false);
		} else if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusLocked){
			imageBrower(mImagesLL.indexOfChild(iv), getImageUrls(), true);
		}
	}
	
	@Override
	public void onDeleteClick(DIYUploadIV iv) {
		mKitchenimgs = null;
		mImagesLL.removeView(iv);
	}
	
	@Override
	public void onRetryClick(DIYUploadIV iv) {
		iv.update();
	}
	
	@Override
	public void onUploadError(String code,String errorMsg) {
		if("202".equals(code)){
			UiUtil.showFailedStateDialog(getContext()).show();
		}else{
			if(!TextUtils.isEmpty(errorMsg)){
				toast(errorMsg);
			}else{
				toast("上传失败");
			}
		}
	}
	
	/**
	 * 输入完成的正确性检查
	 * 
	 * @return 能否通过基本数据格式的校验 true - not error false - has some errors
	 */
	private boolean validityCheck() {
		// Checks run in order (images, name, address, house number), and only the first missing
		// item gets a toast.
		boolean isValidity = false;
		getUiData();
		if (TextUtils.isEmpty(mKitchenimgs)) {
			toast("请添加厨房图片");
		} else if (TextUtils.isEmpty(mKitchenName)) {
			toast("请输入厨房名称");
		} else if (TextUtils.isEmpty(mKitchenAddress)) {
			toast("请输入厨房地址");
		} else if (TextUtils.isEmpty(mKitchenNumber)) {
			toast("请输入门牌号");
		} else {
			isValidity = true;
		}
		return isValidity;
	}
	
	/**
	 * Copies widget contents into the fields, turns null strings into empty ones, and takes the
	 * fee from its text view. Later equals calls on these fields rely on that.
	 */
	private void getUiData() {
		mKitchenimgs = getKitchenImgStr();
		mKitchenTag = mKitchenTag == null ? "" : mKitchenTag;
		mKitchenFeatureIDs = mKitchenFeatureIDs == null ? "" : mKitchenFeatureIDs;
		mKitchenNameET.setText(mKitchenNameET.getText().toString());
		mKitchenAddressTV.setText(mKitchenAddressTV.getText().toString());
		mKitchenName =  mKitchenNameET.getText().toString();
		mKitchenAddress =  mKitchenAddressTV.getText().toString();
		mKitchenNumber = mKitchenNumberET.getText().toString();
		
		mKitchenName = mKitchenName == null ? "" : mKitchenName;
		mKitchenAddress = mKitchenAddress == null ? ""
				: mKitchenAddress;
		mKitchenNumber = mKitchenNumber == null ? "" : mKitchenNumber;
		mStapleFoodFee = mStapleFoodFeeTV.getText().toString();
	}
	
	/**
	 * Joins the non-empty server URLs with commas, skipping the add slot and images with no server
	 * URL yet. Example: a and b build "a,b," and the trailing comma is cut to give "a,b"; no URLs
	 * give "". The result is also stored in mKitchenimgs.
	 */
	private String getKitchenImgStr() {
		int count = mImagesLL.getChildCount();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			DIYUploadIV v = (DIYUploadIV) mImagesLL.getChildAt(i);
			UploadIVBean bean = v.getBean();
			if (bean.getServerUrl() == null
					|| TextUtils.isEmpty(bean.getServerUrl()))
				continue;
			String serverurl = bean.getServerUrl();
			sb.append(serverurl + ",");
		}
		if (sb.length() > 1) {
			mKitchenimgs = sb.substring(0, sb.length() - 1).toString();
		} else {
			mKitchenimgs = "";
		}

		return mKitchenimgs;
	}
	
	/**
	 * With no kitchen or an empty name it stays in new-kitchen mode: calibration is hidden, the
	 * spinner listener attached, and isEdit left false. Otherwise it loads every field into the
	 * form.
	 */
	protected void fillData() {
		if(mKitchenInfo == null || TextUtils.isEmpty(mKitchenInfo.getKitchen_name())) {
			//没有厨房  隐藏哪些位置校准功能
			mAdjustLocationBtn.setVisibility(View.GONE);
			initCitySPListener();
			return;
		}
		isEdit = true;
		mKitchenimgs = mKitchenInfo.getKitchen_image_url();
		showNetImgs();
		// Example: "5" gives a maximum of 5; a negative parse falls back to 3.
		mMaxStapleFoodFee = TextUtil.getIntFromString(mKitchenInfo.getMax_rice_price());
		if(mMaxStapleFoodFee < 0)
			mMaxStapleFoodFee = 3;
		// Grays the minus button at 1 or the plus button at the maximum; the string comparison
		// needs the exact text of the fee.
		if("1".equals(mKitchenInfo.getRice_price())){
			enableMinusBtn(mMinusStapleFoodFeeBtn, false);
		}else if((""+mMaxStapleFoodFee).equals(mKitchenInfo.getRice_price())){
			enablePlusBtn(mPlusStapleFoodFeeBtn, false);
		}
		mKitchenFeature = mKitchenInfo.getKitchenFeature();
		mKitchenFeatureIDs =mKitchenInfo.getKitchenFeatureIDs();
		mKitchenTag = mKitchenInfo.getTags();
		updateKitchenFeatureFlowLayout();		
		mKitchenNameET.setText(mKitchenInfo.getKitchen_name());
		// An approved kitchen's name can't be edited.
		mKitchenNameET.setEnabled(!BaseAuth.isApproval);
		mKitchenNameET.setFocusable(!BaseAuth.isApproval);
		mCityID = mKitchenInfo.getKitchen_address().getCity_id();
		mDistrictID = mKitchenInfo.getKitchen_address().getDistrict_id();
		mCityName = mKitchenInfo.getKitchen_address().getCity_name();
		cityPosition = 0;
		// mCityIDs is null when the city list hasn't arrived yet; the city-list callback then
		// repeats this lookup. An unknown ID leaves position 0.
		for(int i = 0;mCityIDs != null && i < mCityIDs.length;i++){
			if( mCityIDs [i].equals(mCityID)){
				cityPosition = i;
				break;
			}
		}
		mCitySP.setSelection(cityPosition, true);
		mKitchenAddressTV.setText(mKitchenInfo.getKitchen_address().getAddress());
		mKitchenNumberET.setText(mKitchenInfo.getKitchen_address().getHouse_number());
		mStapleFoodFeeTV.setText(mKitchenInfo.getRice_price());
		// Attached only after cityPosition and the selection are set, so the loaded city is the
		// baseline the listener compares against.
		initCitySPListener();

	}

	/**
	 * Adds one widget per comma-separated URL before the add slot. For locked images the whole
	 * row, add slot included, is cleared first, so no images can be added. Only called from
	 * fillData, where mKitchenInfo is non-null.
	 */
	private void showNetImgs() {
		if (!TextUtils.isEmpty(mKitchenimgs)) {
			String[] kimages = mKitchenimgs.split(",");
			boolean islocked = mKitchenInfo.isImgLocked();
			if (islocked) {
				mImagesLL.removeAllViews();
			}
			for (String imgurl : kimages) {
				addUploadImgWidget(islocked, imgurl);
			}
		}
	}
	
	/**
	 * Labels last shown in the flow layout, or null when there are none.
	 */
	private String[] featuresArr;
	
	/**
	 * Joins feature and tag lists with '*' when both exist and splits on a literal '*'; the escape
	 * is needed because split takes a regex. Example: "A*B" and "C" give "A*B*C" and labels [A, B,
	 * C]. When both are empty the labels are cleared and the tip shown.
	 */
	private void updateKitchenFeatureFlowLayout() {
		if(TextUtils.isEmpty(mKitchenFeature) && TextUtils.isEmpty(mKitchenTag)) {
			featuresArr = null;
			mKitchenLabelsFL.removeAllViews();
			mSelectLabelTipTV.setVisibility(View.VISIBLE);
		} else {			
			featuresArr = (TextUtils.isEmpty(mKitchenFeature) ? mKitchenTag : TextUtils
					.isEmpty(mKitchenTag) ? mKitchenFeature : (mKitchenFeature
					+ "*" + mKitchenTag)).split("\\*");
			if(featuresArr != null && featuresArr.length != 0) {
				mSelectLabelTipTV.setVisibility(View.GONE);
				mKitchenLabelsFL.removeAllViews();
				for (String labelname : featuresArr) {
					MySelectedLabelItem v = new MySelectedLabelItem(getContext());
					v.setLabelInfo(labelname);
					mKitchenLabelsFL.addView(v);
				}
			}			
		}		
	}
	
	/**
	 * Validates, finishes when nothing changed, and otherwise submits in edit mode. An approved
	 * kitchen whose address or house number changed first gets a re-review dialog: confirm
	 * submits, cancel leaves without saving.
	 */
	private void complete() {
		HJClickAgent.onEvent(getContext(), "Save_Kitchenkitcheninfo");
		if (!validityCheck()) {
			return;
		}
		if (checkIsUnChange()) {
			doFinish();
			return;
		}
		if(isEdit){
			boolean isKitchenNameChange = false;
			if(!mKitchenName.equals(mKitchenInfo.getKitchen_name())){
				isKitchenNameChange = true;
			}
			boolean isaddresshange = false;
			if(!mKitchenAddress.equals(mKitchenInfo.getKitchen_address().getAddress())){
				isaddresshange = true;;
			}
			boolean iskitchennumberchange = false;
			if(!mKitchenNumber.equals(mKitchenInfo.getKitchen_address().getHouse_number())){
				iskitchennumberchange = true;;
			}
			if(BaseAuth.isApproval&&(isaddresshange || iskitchennumberchange)){
				mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(),
						"您的厨房地址发生改变，将会对厨房进行重新审核（审核需要2-3个工作日）",
						"确认修改","取消",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// doTaskAddKitchenInfo already closes and clears the dialog, so
								// the following hide does nothing.
								doTaskAddKitchenInfo();
								hideConfirmDialog();
							}
						} ,  new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								hideConfirmDialog();
								doFinish();
							}
						});
				mConfirmBackDialog.show();
			}else{
				doTaskAddKitchenInfo();

			}
		}
	}

	/**
	 * Confirming commits the new position and clears the address and house number. Cancelling
	 * re-selects cityPosition, which makes the spinner listener restore the previous city without
	 * another dialog.
	 */
	private void changeCityTip(final int position){
		mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(),
				"切换城市将清空详细地址信息\n确认切换？",
				"切换","取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cityPosition = position;
						String temp = mCityNames[position];
						mCityID = mCityIDs[position];
						mKitchenAddressTV.setText("");
						mKitchenNumberET.setText("");
						mKitchenAddressTV.setHint("填写街道/小区/楼栋");
						mKitchenAddress = "";
						mKitchenNumber = "";
						mCityName = temp;
						mConfirmBackDialog.cancel();
						mConfirmBackDialog = null;
					}
				} ,  new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCitySP.setSelection(cityPosition);
						mConfirmBackDialog.cancel();
						mConfirmBackDialog = null;
					}
				});
		mConfirmBackDialog.show();
	}

	/**
	 * Runs for both the title back button and the system back key. With unsaved changes, confirm
	 * validates (closing the dialog on failure so the user can fix the form) and then submits;
	 * cancel discards and leaves.
	 */
	private void saveTip(){
		boolean isUnChange = checkIsUnChange();
		if (isUnChange) {
			doFinish();
		} else {
			mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(),
					"保存当前修改内容",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!validityCheck()) {
								hideConfirmDialog();
								return;
							}else{
								doTaskAddKitchenInfo();
							}
						}
					} ,  new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HJClickAgent.onEvent(getContext(), "CancelSave_Kitchenkitcheninfo");
							hideConfirmDialog();
							doFinish();
						}
					});
			mConfirmBackDialog.show();
		}
	}

	/**
	 * Refreshes the fields, then compares name, address, house number, image list and fee with the
	 * loaded record. A missing record is replaced by a blank KitchenInfo so the comparisons don't
	 * run on null. The city, district and feature IDs are only set to empty strings for the
	 * request, not compared.
	 */
	private boolean checkIsUnChange() {
		getUiData();
		if(mKitchenInfo == null){
			mKitchenInfo = new KitchenInfo();
		}
		boolean iskitchennamechange = false;
		if(!mKitchenName.equals(mKitchenInfo.getKitchen_name())){
			iskitchennamechange = true;
		}
		boolean isaddresschange = false;
		if(!mKitchenAddress.equals(mKitchenInfo.getKitchen_address().getAddress())){
			isaddresschange = true;
		}
		boolean iskitchennumberchange = false;
		if(!mKitchenNumber.equals(mKitchenInfo.getKitchen_address().getHouse_number())){
			iskitchennumberchange = true;
		}
		boolean isimgchange = TextUtil.isImgUrlsChange(mKitchenimgs,
				mKitchenInfo.getKitchen_image_url());
		mCityID = mCityID == null ? "" : mCityID;
		mDistrictID = mDistrictID == null ? "" :  mDistrictID;
		mKitchenFeatureIDs = mKitchenFeatureIDs == null ? "" : mKitchenFeatureIDs;
		isUnChange = (iskitchennamechange || isaddresschange || isimgchange || !mStapleFoodFee.equals(mKitchenInfo
				.getRice_price()) || !mKitchenNumber.equals(mKitchenInfo
				.getKitchen_address().getHouse_number())) ? false : true;
		return isUnChange;
	}
	
	/**
	 * Re-fetches the kitchen record only when a network is available.
	 */
	protected void refresh() {
		boolean result = NetUtil.hasNetWork();
		if (result) {
			doTaskGetKitchenInfo();
		}
	}
	
	/**
	 * The index comes from the image viewer, which was given positions matching the children of
	 * mImagesLL.
	 */
	private void deleteImage(int bundle_i) {
		mImagesLL.removeViewAt(bundle_i);
	}
	
	/**
	 * Swaps the beans of the first and target widgets instead of moving views. Example: position 2
	 * makes child 0 show the old bean of child 2 and child 2 show the old first bean. Position 0
	 * or lower does nothing.
	 */
	private void setFirstImage(int setfirst_position) {
		if (setfirst_position > 0) {
			DIYUploadIV firstDUIV = (DIYUploadIV) mImagesLL.getChildAt(0);
			DIYUploadIV targetDUIV = (DIYUploadIV) mImagesLL.getChildAt(setfirst_position);
			UploadIVBean firstBean = firstDUIV.getBean();
			UploadIVBean targetBean = targetDUIV.getBean();
			firstDUIV.setBean(targetBean);
			targetDUIV.setBean(firstBean);
		}
	}

	/**
	 * The viewer returns a bundle with del_position or setfirst_position under SHOW_IMG_REQUEST;
	 * singleimg is true only for one URL.
	 */
	private void imageBrower(int position, String[] urls, boolean isHideSetFirstBtn) {
		Intent intent = new Intent(EditKitchenInfoActivity.this, ShowImageActivity.class);
		intent.putExtra("usercomment", false);
		intent.putExtra("singleimg", urls.length == 1);
		intent.putExtra("isHideSetFirstBtn", isHideSetFirstBtn);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		intent.putExtra("fromClazz", "uieditkitcheninfo");
		startActivityForResult(intent, SHOW_IMG_REQUEST);
	}

	/**
	 * Closes any confirm dialog, then posts the fields last filled by getUiData. Optional fields
	 * are sent only when non-empty, and latitude goes with longitude without its own check.
	 */
	private void doTaskAddKitchenInfo() {
		if(mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
			mConfirmBackDialog.cancel();
			mConfirmBackDialog = null;
		}
		HashMap<String, String> paramMap = new HashMap<String, String>(12);
		paramMap.put("type", "1");
		paramMap.put("kitchen_name", mKitchenName);
		paramMap.put("city_id", mCityID);
		paramMap.put("district_id", mDistrictID);
		paramMap.put("address", mKitchenAddress);
		paramMap.put("house_number", mKitchenNumber);
		paramMap.put("rice_price", mStapleFoodFee);
		if (!TextUtils.isEmpty(mKitchenFeatureIDs)) {
			paramMap.put("feature", mKitchenFeatureIDs);
		}
		if (!TextUtils.isEmpty(mKitchenTag))
			paramMap.put("tags", mKitchenTag);
		if (!TextUtils.isEmpty(mKitchenimgs))
			paramMap.put("kitchen_image_url", mKitchenimgs);
		if(!TextUtils.isEmpty(longitude)) {
			paramMap.put("longitude",longitude);
			paramMap.put("latitude",latitude);
		}

		Logger.i(TAG, paramMap.toString());
		showProgressDialog(false);
		KitchenApi.addKitchen(paramMap, this);
	}
	
	private void doTaskGetKitchenInfo() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("type", "1");
		showProgressDialog(false);
		KitchenApi.getKitchenInfo(paramMap, this);
	}
	
	private void doTaskGetOnlineCityList() {
		showProgressDialog(false);
		KitchenApi.getOnlineCityList(this);
	}
	
	@Override
	protected void onSuccess(int taskId, BaseMessage msg) {
		switch (taskId) {
		case KitchenApi.task.kgetKitchenInfo:
			UiManager.hideProgressDialog(mMyProgressDialog);
			String kitchenJson = msg.getResult();
			mKitchenInfo = JSONUtil.json2Object(kitchenJson, KitchenInfo.class);
			if (mKitchenInfo != null) {
				SharedPreferencesUtil.setPreference("kitchen_name", mKitchenInfo.getKitchen_name());
				fillData();	
				Logger.i(TAG,kitchenJson);
			}
			break;
		case KitchenApi.task.keditKitchenInfo:
			UiManager.hideProgressDialog(mMyProgressDialog);
			SharedPreferencesUtil.setPreference("kitchen_name", mKitchenName);
			String json = msg.getResult();
			ApprovalState appstate = JSONUtil.json2Object(json,
					ApprovalState.class);
			if(appstate != null){
				String ischeck = appstate.getIs_check();
				if(!TextUtils.isEmpty(ischeck) && TextUtils.isDigitsOnly(ischeck)){
					SharedPreferencesUtil.setPreference("approval_state", TextUtil.getIntFromString(ischeck));
				}
				toast(msg.getMsg());
				finish();
			}
			break;

		case HJCFKApi.task.pgetOnlineCity:
			UiManager.hideProgressDialog(mMyProgressDialog);
			String citiesJson = msg.getResult();
			Gson gson = new Gson();
			mOnLineCitys = gson.fromJson(citiesJson,
					new TypeToken<List<CityItemNew>>(){}.getType());
			if(mOnLineCitys != null ){
				initCitySP();
				// initCitySP just reset the city to the default, so edit mode re-applies the
				// kitchen's city; an ID not in the list gives indexOf -1, which Math.max turns
				// into the placeholder 0.
				if (isEdit) {
					mCityID = mKitchenInfo.getKitchen_address().getCity_id();
					mCityName = mKitchenInfo.getKitchen_address().getCity_name();
					cityPosition = Math.max(0, Arrays.asList(mCityIDs).indexOf(mCityID));
					mCitySP.setSelection(cityPosition, true);
				}
				SPCacheUtil.cacheOnLineCityListJsonStr(citiesJson);
				Logger.i(TAG, mOnLineCitys.toString());
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		saveTip();
	}
	
	@Override
	protected void onActivityResult(final int requestCode,final int resultCode,final Intent data) {
		if (ADD_KITCHEN_SUCCESS == requestCode && data != null) {
			mKitchenFeature = data.getStringExtra("SELECT_LABELS");
			mKitchenFeatureIDs = data.getStringExtra("SELECT_LABEL_IDS");
			mKitchenTag = data.getStringExtra("ADD_CUSTOM_LABELS");
			updateKitchenFeatureFlowLayout();
		}else if(requestCode == BACK_POINT_TO_ADD && data != null){
			String address = data.getStringExtra("address");
			longitude = data.getStringExtra("longitude");
			latitude = data.getStringExtra("latitude");
			mDistrictID = data.getStringExtra("district_id");
			if(!TextUtils.isEmpty(address)){
				mKitchenAddressTV.setText(address);
			}
		}else if(requestCode == 1051 && data != null){
			String longitude = data.getStringExtra("longitude");
			String latitude = data.getStringExtra("latitude");
			toast(longitude + latitude);
		}else if (REQUEST_CODE_UPDATE_PIC == requestCode) {
			if (resultCode == RESULT_OK) { // 图片被截取完毕
				String imagepath = data.getStringExtra("image-path");
				// Example: two images plus the add slot give index 2, so the new image goes before
				// the slot.
				int index = mImagesLL.getChildCount() - 1;
				addUploadImgWidget(false, imagepath, false, index);
			} else if (resultCode != RESULT_CANCELED) { // 图片拾取发生错误
				String errorMsg = data.getStringExtra("error_msg");
				toast(errorMsg);
			}
		} else {
			switch (requestCode) {
			case SHOW_IMG_REQUEST:
				if (data != null) {
					Bundle bundle = data.getBundleExtra("addspecialty_bundle");
					// A delete takes priority; set-first is applied only when no delete was
					// reported and the position is not already 0.
					int del_position = bundle.getInt("del_position",-1);
					int setfirst_position = bundle.getInt("setfirst_position",-1);
					if (del_position != -1) {
						deleteImage(del_position);
					} else if (setfirst_position != -1 && setfirst_position != 0) {
						setFirstImage(setfirst_position);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 9001) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				toast("已经获取打开相机功能");
			} else {
				toast("请在设置中开启打开相机的权限");
			}
		} else {
			if (requestCode == 9002) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					toast("已经获取SD卡写权限");
				} else {
					toast("请在设置中开启打开SD卡的写入权限");
				}
			}
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Does nothing unless a dialog is showing. Clearing the reference lets the spinner listener
	 * see that no dialog is open.
	 */
	private void hideConfirmDialog(){
		if(mConfirmBackDialog != null && mConfirmBackDialog.isShowing()){
			mConfirmBackDialog.cancel();
			mConfirmBackDialog = null;
		}
	}
}
