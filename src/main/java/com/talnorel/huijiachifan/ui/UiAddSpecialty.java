/*
 * Drives a screen for adding a new dish or editing an existing one, as either a specialty dish or
 * an "other" dish depending on the isotherdish intent extra. initView reads the intent extras,
 * sets up the views and, in edit mode, requests the dish details; onTaskComplete routes every
 * server reply by its task id, and the details reply feeds fillData, which fills the form and
 * keeps mDishDetails as the baseline. Photos live as DIYUploadIV children of mImagesLL, with an
 * empty add-picture slot kept as the last child. checkIsUnChange compares the form against that
 * baseline to decide whether leaving needs a save prompt. complete runs validityCheck and then
 * sends the add or edit request.
 */
package com.talnorel.huijiachifan.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.DishDetails;
import com.talnorel.huijiachifan.model.DishSample;
import com.talnorel.huijiachifan.model.SuggestedPrice;
import com.talnorel.huijiachifan.model.UploadIVBean;
import com.talnorel.huijiachifan.model.WhatisTaocan;
import com.talnorel.huijiachifan.ui.custom.ContainsEmojiEditText;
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
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also serves as the listener for the photo-source picker and as the delegate for every upload
 * widget in mImagesLL, so picking, viewing, deleting and retrying images all come back through
 * this activity.
 */
public class UiAddSpecialty extends BaseUi implements PicModeSelectDialogFragment.IPicModeSelectListener, DIYUploadIV.DIYUploadIVDelegate {
	
	
	/**
	 * ADD_SPECIALTY_SUCCESS is matched as a task id in onTaskComplete, and the other success codes
	 * are matched in InnerHandler. The real server requests use the 1400xx ids passed to
	 * doTaskAsync.
	 */
	private static final int ADD_SPECIALTY_SUCCESS = 1001;
	private static final int GET_SPECIALTYINFO_SUCCESS = 1002;
	private static final int ALERT_SPECIALTYINFO_SUCCESS = 1003;
	private static final int DOWNLOAD_SUCCESS = 1004;
	
	private static final int ADD_SPECIALTY_FAIL = 1101;
	private static final int GET_SPECIALTYINFO_FAIL = 1102;
	private static final int ALERT_SPECIALTYINFO_FAIL = 1103;
	

	/**
	 * Request code for ImageCropActivity. onActivityResult has no case for it, so it is handled in
	 * that switch's default branch.
	 */
	public static final int REQUEST_CODE_UPDATE_PIC = 1;
	
	/**
	 * Request code for UiShowImg. Its result bundle carries either a position to delete or a
	 * position to move to the front.
	 */
	private static final int SHOW_IMG_REQUEST = 1111;
	
	/**
	 * Static, so every instance of this screen shares it. It is written in onSaveInstanceState and
	 * read back in onRestoreInstanceState, which Android calls after onCreate.
	 */
	public static ArrayList<String> mImgPathes;

	/**
	 * Label names to display, split from mDishFeature and mDishTag on '*'. The array is handed to
	 * UiSelectLabels as the current selection and is null when both strings are empty.
	 */
	private String[] featuresArr;

	
	private ScrollView mObtainPhotoGuide;
	private ImageView mObtainPhotoGuideIV;
	private Button mIKnownBtn;
	private Dialog mConfirmBackDialog;
	private Dialog mConfirmDeleteDialog;

	private MyNoNetTip mNetTipLL;

	private TextView mAddPhotosTipTV;

	private LinearLayout mImagesLL;
	

	private RadioGroup mDishTypeRG;
	private RadioButton mIsXiaoChaoRB;
	private RadioButton mIsTaoCanRB;
	private RadioButton mIsStapleFoodRB;
	/**
	 * 0 when mIsXiaoChaoRB is checked, 1 for mIsTaoCanRB and 2 for mIsStapleFoodRB. It is set by
	 * the radio group or by fillData, and is turned into the set_meal and is_staple request
	 * parameters.
	 */
	private int mDishType = 0;
	private TextView mWhatIsTaocanTV;
	
	
	private ContainsEmojiEditText mDishNameET;
	private MySwitchButton mIsNeedBookCB;//是否需要提前预订，默认关闭
	private EditText mDishPriceET;
	private TextView mSuggestDishPriceTipTV;
	private EditText mDishStockET;
	private EditText mDishDiscribeET;

	private RelativeLayout mDishLabelsRL;
	private FlowLayout1 mSelectedLabelsFL;
	private TextView mSelectedLabelTipTV;

	private Button mSaveBtn;
	private Button mDeleteBtn;
	private Button mChangeBtn;
	
	private MyFullScreenDialog mDishSampleDialog;
	
	
	/**
	 * add or edit
	 */
	private boolean isEdit = false;
	/**
	 * onsell or offsell
	 */
	private boolean isOnSell = false;
	/**
	 * dishid
	 */
	private String mSpecialtyId;
	
	/**
	 * Snapshot of the form text. validityCheck and checkIsUnChange refresh it, and
	 * doTaskEditSpecialty sends whatever it last held.
	 */
	private String mDishStock;
	private String mDishDiscribe;
	private String mDishName;
	private String mDishPrice;
	private String mDishFeature;
	/**
	 * Label ids sent as the "feature" parameter. mDishFeature holds the matching names for
	 * display, and mDishTag holds the custom labels sent as "tags".
	 */
	private String mDishFeatureIDs;
	private String mDishTag;
	/**
	 * Comma-joined server URLs of the uploaded images, rebuilt by getDishImgStr.
	 */
	private String mDishImg = null;
	private DishSample mDishSample;
	/**
	 * Server copy of the dish, used as the baseline for change detection. When no details were
	 * loaded, checkIsUnChange substitutes an empty DishDetails.
	 */
	private DishDetails mDishDetails;
	//tmr_only
	private String mIsNeedBook;
	//is_staple
	private String mIsStapleFood;//1:是主食；0：非主食
	
	
	/**
	 * Chooses titles and hints, the "type" parameter (3 or 1), the label type passed to
	 * UiSelectLabels, and the direction of doTaskChangeDish.
	 */
	private boolean isOtherDish;
	private String changetip;
	/**
	 * Becomes false when a label-selection result differs from the labels held before it. It is
	 * only recomputed when the next selection result arrives.
	 */
	private boolean isFeatrueUnChange = true;

	protected MyProgressDialog mMyProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.ui_addspecialty);
		
		if(savedInstanceState != null){
			mImgPathes = savedInstanceState
					.getStringArrayList("mImgPathes");
		}
		
		// The handler is installed before initView because initView can already start requests,
		// and their failure paths post messages to it.
		setHandler(new InnerHandler(this));
		
		mSDRoot = SDUtil.getSDPath();
		
		initView();
		initListener();
		
		
		
	    
	  //获取Intent中的Bundle数据
	  Bundle bundle = getIntent().getExtras();
	    //判断是否为空
	  if(bundle != null ){
          //获取Bundle中的数据，注意类型和key
          if(bundle.getBoolean("isshowmask")){
        	  // The isshowmask extra shows the photo guide even if initView had just hidden it.
        	  isFirstComein(true);
		  }
      }
	    
	  
	}
	
	
	private void initView() {
		isEdit = getIntent().getBooleanExtra("isedit", false);
		isOnSell = getIntent().getBooleanExtra("isonsell", false);
		isOtherDish = getIntent().getBooleanExtra("isotherdish", false);
		mSpecialtyId = getIntent().getStringExtra("dishid");
		// The confirmation text asks about switching to the opposite kind: an other dish is
		// offered the specialty role, and a specialty dish the other role.
		changetip = isOtherDish?"是否设置为拿手菜？":"是否设置为其他菜？";
		getIntent().getStringExtra("dishname");
		
		app = BaseApp.getInstance();
		
		mImgPathes = new ArrayList<String>();
		mObtainPhotoGuide = (ScrollView) findViewById(R.id.aci_obtianphotoguide);
		mObtainPhotoGuideIV = (ImageView) findViewById(R.id.aci_obtainphotoguide_iv);
		mIKnownBtn = (Button) findViewById(R.id.aci_iknown_btn);
		
		
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		// The right-hand title button saves in edit mode and shows the sample picture in add mode.
		mMyTitleLayout.setEditBtnText(isEdit?"保存":"示例");
		mMyTitleLayout.setListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 返回
				saveTip();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isEdit){
					complete();
				}else{
					//显示示例图片
					showDishSample();
					HJClickAgent.onEvent(getContext(), "addDishShowInstance");
				}
			}
		});
		
		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
		
		mAddPhotosTipTV = (TextView) findViewById(R.id.aci_addphotostip_tv);
		
		
		mImagesLL = (LinearLayout) findViewById(R.id.aci_images_ll);
		
		
		mDishTypeRG = (RadioGroup) findViewById(R.id.aci_dishtype_rg);
		mIsXiaoChaoRB = (RadioButton) findViewById(R.id.aci_isxiaochao_rb);
		mIsTaoCanRB = (RadioButton) findViewById(R.id.aci_istaocan_rb);
		mIsStapleFoodRB = (RadioButton) findViewById(R.id.aci_isstaplefood_rb);
		mWhatIsTaocanTV = (TextView) findViewById(R.id.aci_whatistaocan_tv);
		
		mDishNameET = (ContainsEmojiEditText) findViewById(R.id.aci_dishname_et);
		
		mIsNeedBookCB = (MySwitchButton) findViewById(R.id.aci_isneedbook_cb);
		mIsNeedBookCB.setChecked(false);
		
		mDishPriceET = (EditText) findViewById(R.id.aci_dishprice_et);
		
		mSuggestDishPriceTipTV = (TextView) findViewById(R.id.aci_suggestdishpricetip_tv);
		
		
		mDishStockET = (EditText) findViewById(R.id.aci_dishesstock_et);
		mDishDiscribeET = (EditText) findViewById(R.id.aci_dishdiscribe_et);
		
		mDishLabelsRL = (RelativeLayout) findViewById(R.id.aci_dishlabels_rl);
		mSelectedLabelsFL = (FlowLayout1) findViewById(R.id.aci_selectedlabels_fl);
		mSelectedLabelTipTV = (TextView) findViewById(R.id.aci_selectlabeltip_tv);
		
		mSaveBtn = (Button) findViewById(R.id.aci_save_btn);
		mDeleteBtn = (Button) findViewById(R.id.aci_delete_btn);
		mChangeBtn = (Button) findViewById(R.id.aci_change_btn);
		
		
		// Adds the empty add-picture slot. Every image added later is inserted before it, so it
		// stays the last child.
		addUploadImgWidget(null, false);
		
		mAddPhotosTipTV.setText("添加图片（最多四张）");
		// The bottom save button appears only in add mode; in edit mode the title button does the
		// saving.
		mSaveBtn.setVisibility(isEdit?View.GONE:View.VISIBLE);
		
		String html = "<u><font color='#F27243'>什么是双拼？</font></u>";
		
		
		
		mWhatIsTaocanTV.setText(Html.fromHtml(html));
		
		mMyTitleLayout.setTitle(isOtherDish?"添加其他菜":"添加拿手菜");
		mDishNameET.setHint(isOtherDish?"请输入其他菜名称，确定之后不可修改":"请输入拿手菜名称，确定之后不可修改");
		mDishPriceET.setHint(isOtherDish?"请输入其他菜价格":"请输入拿手菜价格");
		mChangeBtn.setText(isOtherDish?"设为拿手菜":"设为其他菜");
		
		
		boolean isASFirstIn = false;
		if(isEdit){
			mMyTitleLayout.setTitle(isOtherDish?"编辑其他菜":"编辑拿手菜");
			
			
			//隐藏键盘
			UiUtil.hideSoftInput(this);
			
			// The reply arrives as task 140004 and is passed to fillData.
			doTaskGetDishDetails();
			isFirstComein(false);
			
			//设置名字不可编辑
			mDishNameET.setFocusable(false);
			mDishNameET.setFocusableInTouchMode(false);
			mDishNameET.setEnabled(false);
			
			// Delete and change-type are offered only for dishes that are not on sale.
			if(!isOnSell){
				mDeleteBtn.setVisibility(View.VISIBLE);
				mChangeBtn.setVisibility(View.VISIBLE);
			}else{
				mDeleteBtn.setVisibility(View.GONE);
				mChangeBtn.setVisibility(View.GONE);
			}
			
		}else{
			mDeleteBtn.setVisibility(View.GONE);
			mChangeBtn.setVisibility(View.GONE);
			
			// The first-visit flag is only consulted in add mode, and it is cleared below so the
			// photo guide appears on one visit only.
			isASFirstIn  = SharedPreferencesUtil.getMKPreferenceBoolean("isASFirstIn");
			
			isFirstComein(isASFirstIn);
			
		}
		
		if(isASFirstIn){
			SharedPreferencesUtil.keepMKPreferenceBoolean("isASFirstIn", false);
		}
		
		hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT;
		isNetWorkOK(hasNetWork);
		
		// The sample is requested up front in both modes so the sample button can show it at once.
		doTaskGetDishSample();
		
	
	}


	private void initListener() {
		
		mIKnownBtn.setOnClickListener(this);
		
		mDishTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				switch (checkId) {
				case R.id.aci_isxiaochao_rb:
					mDishType = 0;
					changeDishNameHint(isOtherDish?"请输入其他菜名称，确定之后不可修改":"请输入拿手菜名称，确定之后不可修改");
					changeDishDiscribHint("请输入菜品描述，方便饭友了解购买。例：主要食材、菜品介绍等");
					break;
				case R.id.aci_istaocan_rb:
					mDishType = 1;
					changeDishNameHint("建议输入主菜和配菜名称的组合");
					changeDishDiscribHint("请输入双拼描述，方便饭友了解购买。例：主菜描述+配菜描述");
					
					break;
				case R.id.aci_isstaplefood_rb:
					changeDishNameHint(isOtherDish?"请输入其他菜名称，确定之后不可修改":"请输入拿手菜名称，确定之后不可修改");
					changeDishDiscribHint("请输入菜品描述，方便饭友了解购买。例：主要食材、菜品介绍等");
					HJClickAgent.onEvent(getContext(), "addDishIsStapleFood");
					mDishType = 2;
					break;
				}
			}
		});
		
		mWhatIsTaocanTV.setOnClickListener(this);
		
		
		// Keeps mIsNeedBook as "1" or "0". checkIsUnChange and doTaskEditSpecialty also read the
		// switch directly before using it.
		mIsNeedBookCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mIsNeedBook = "1";
				}else{
					mIsNeedBook = "0";
				}
				
				HJClickAgent.onEvent(getContext(), "addDishIsNeedBook");
			}
		});
		
		// Each edit to the name asks the server for a suggested price (task 140014), which updates
		// the price tip below the price field.
		mDishNameET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if( s != null || s.length() != 0){
					doTaskGetSuggestPrice(s.toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		mDishNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the name field loses focus, its text is run through TextUtil.stringFilter.
				// The field is only rewritten when the filter changed something, then the cursor
				// is moved to the end.
				if (!hasFocus) {
					String s = mDishNameET.getText().toString();
					String res = TextUtil.stringFilter(s);
					if (!s.equals(res)) {
						mDishNameET.setText(res);
					}
					mDishNameET.setSelection(mDishNameET.length());
				}
			}
		});
		
		
		mDishPriceET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				String s1 = mDishPriceET.getText().toString();
				String res = TextUtil.firstZeroFilter(s1);
				if (!s1.equals(res)) {
					mDishPriceET.setText(res);
				}
				mDishPriceET.setSelection(mDishPriceET.length());
				
			}
		});
		
		mDishLabelsRL.setOnClickListener(this);
		
		
		mSaveBtn.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
		mChangeBtn.setOnClickListener(this);
	}
	
	private void changeDishNameHint(String hint){
		mDishNameET.setHint(hint);
	}
	
	private void changeDishDiscribHint(String hint){
		mDishDiscribeET.setHint(hint);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aci_dishlabels_rl:
			
			Intent i = new Intent(getContext(), UiSelectLabels.class);
			Bundle b = new Bundle();
			// Label type 1005 is sent for other dishes and 1003 for specialty dishes, with at most
			// 5 labels. Request code 1002 is matched in onActivityResult, which reads back the
			// chosen names, ids and custom labels.
			b.putInt("labeltype", isOtherDish?1005:1003);
			b.putInt("maxLabelNum", 5);
			b.putString("fromClazz", "com.talnorel.huijiachifan.ui.UiAddSpecialty");
			b.putStringArray("featuresArr", featuresArr);
			i.putExtras(b);
			startActivityForResult(i, 1002);
			
			HJClickAgent.onEvent(getContext(), "addDishLabel");
			
			break;
		case R.id.aci_delete_btn:
			// Any confirmation dialog still showing is dismissed first, so the field only ever
			// refers to one live dialog. The change-type branch below reuses the same field.
			if(mConfirmDeleteDialog != null && mConfirmDeleteDialog.isShowing()){
				mConfirmDeleteDialog.dismiss();
				mConfirmDeleteDialog = null;
			}
			mConfirmDeleteDialog = UiUtil.showTwoBtnDialog(getContext(), "确定删除这个菜吗？", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					doTaskDeleteDish();
				}
				
			});
			mConfirmDeleteDialog.show();
			break;
		case R.id.aci_whatistaocan_tv:
			
			doTaskGetWhatisTaocan();
			break;
		case R.id.aci_save_btn:
			complete();
			break;
		case R.id.aci_change_btn:
			// Changing the type requires a valid form first. The confirmation then calls
			// doTaskChangeDish, whose reply arrives as task 140007.
			if(validityCheck()){
				if(mConfirmDeleteDialog != null && mConfirmDeleteDialog.isShowing()){
					mConfirmDeleteDialog.dismiss();
					mConfirmDeleteDialog = null;
				}
				mConfirmDeleteDialog = UiUtil.showTwoBtnDialog(getContext(), changetip, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						doTaskChangeDish();
					}
					
				});
				mConfirmDeleteDialog.show();
				HJClickAgent.onEvent(getContext(), isOtherDish?"changeToSpecialty":"changeToOtherDish");
			}
			break;
			
		case R.id.aci_iknown_btn:
			
			// Persists the first-visit flag as false, hides the guide and releases the guide
			// image's cache.
			SharedPreferencesUtil.keepMKPreferenceBoolean("isASFirstIn", false);
			
			isFirstComein(false);
			destoryCache(mObtainPhotoGuideIV);
			break;
		}
	}
	
	@Override
	public void hideLoadBar(){
		super.hideLoadBar();
		// Also hides the no-network tip and this screen's own progress dialog.
		mNetTipLL.setVisibility(View.GONE);
		UiManager.hideProgressDialog(mMyProgressDialog);
	}
	
	@Override
	protected void hideNoNetLL(boolean hasNetWork) {
		if(mNetTipLL != null){
			mNetTipLL.setVisibility(hasNetWork?View.GONE:View.VISIBLE);
		}
	}
	
	
	private void isFirstComein(boolean isFirstComein){
		if(isFirstComein){
			mObtainPhotoGuide.setVisibility(View.VISIBLE);
		}else{
			mObtainPhotoGuide.setVisibility(View.GONE);
		}
	}
	
	
	private void addUploadImgWidget(String imagepath, boolean isNetImg){
		// add img
		int index = mImagesLL.getChildCount();
		// Appends at the end, after any existing children. It is only used for the initial empty
		// slot.
		addUploadImgWidget(imagepath, isNetImg, index);
	}
	
	
	private void addUploadImgWidget(String imgurl){
		// add img
		int index = mImagesLL.getChildCount();
		// Inserts before the trailing add-picture slot. For example, with one image plus the slot
		// (2 children) the new widget goes to index 1; with no children it goes to index 0.
		if(index>0){
			index--;
		}
		addUploadImgWidget(imgurl, true, index);
	}
	
	private void addUploadImgWidget(String imagepath, boolean isNetImg, int index){
		// add img
		UploadIVBean bean = new UploadIVBean(imagepath, isNetImg);
		// update() lets the widget start working on its bean, whether that is loading a net image
		// or uploading a local one.
		DIYUploadIV uivUpload = new DIYUploadIV(UiAddSpecialty.this, bean, 14);
		uivUpload.setDelegate(UiAddSpecialty.this);
		uivUpload.update();
		mImagesLL.addView(uivUpload, index);
	}
	
	
	private void actionProfilePic(final String ACTION) {
		Intent intent = new Intent(this, ImageCropActivity.class);
		intent.putExtra("ACTION", ACTION);
		startActivityForResult(intent, REQUEST_CODE_UPDATE_PIC);
	}

	private void showAddProfilePicDialog() {
		PicModeSelectDialogFragment dialogFragment = new PicModeSelectDialogFragment();
		dialogFragment.setiPicModeSelectListener(this);
		dialogFragment.show(getFragmentManager(), "picModeSelector");
	}
	
	private  String[] getImageUrls() {
		int count = mImagesLL.getChildCount();
		// The last child is dropped when it still has the Init status, which is the empty add
		// slot. For example, 3 children where the last is Init give an array of 2 URLs. The
		// indexes match the child positions used by imageBrower.
		DIYUploadIV duiv = (DIYUploadIV)mImagesLL.getChildAt(count - 1);
		boolean lasthasimg = duiv.getStatus() != UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusInit;
		if(!lasthasimg){
			count--;
		}
		
		String[] strs = new String[count];
		for(int i = 0; i < count; i++){
			DIYUploadIV uiv = (DIYUploadIV)mImagesLL.getChildAt(i);
			strs[i] = uiv.getBean().getImgUrl();
		}
		return strs;
	}

	// /////////////IPicModeSelectListener///////////////////
	@Override
	public void onPicModeSelected(String mode) {
		// 临时图片文件名：temp_<时间戳>_photo.jpg
		BaseApp.setImageFilePath("temp_" + System.currentTimeMillis()
				+ "_photo.jpg");
		if (mode.equalsIgnoreCase("Camera")) {
			actionProfilePic("action-camera");
		} else {
			actionProfilePic("action-gallery");
		}
	}
	// /////////////IPicModeSelectListener///////////////////
	
	// /////////////DIYUploadIVDelegate///////////////////
	@Override
	public void onImageClick(DIYUploadIV duiv) {
		// An empty slot opens the photo-source picker. An uploaded or downloaded image opens the
		// browser at its own index. Any other status, such as uploading or failed, does nothing.
		UploadIVBean.UploadIVBeanStatus status = duiv.getBean().getStatus();
		if(status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusInit){
			showAddProfilePicDialog();
		}else if(status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess
				|| status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusDownloadSuccess) {
			imageBrower(mImagesLL.indexOfChild(duiv), getImageUrls());
		}
	}
	
	@Override
	public void onDeleteClick(DIYUploadIV duiv) {
		mImagesLL.removeView(duiv);
	}
	
	@Override
	public void onRetryClick(DIYUploadIV duiv) {
		duiv.update();
	}
	
	@Override
	public void onUploadError(String errorCode, String errorMsg) {
		// Error code "202" shows the failed-state dialog. Otherwise the server message is shown,
		// or a generic upload-failed text when that message is empty.
		if ("202".equals(errorCode)) {
			UiUtil.showFailedStateDialog(getContext()).show();
		} else if(!TextUtils.isEmpty(errorMsg)){
			toast(errorMsg);
		}else{
			toast("上传失败");
		}
	}
	
	// /////////////DIYUploadIVDelegate///////////////////

	protected void fillData() {
		
		// Does nothing unless the server details include a name. Otherwise it switches the screen
		// into edit mode before filling the fields.
		if(mDishDetails == null || TextUtils.isEmpty(mDishDetails.getName())){
			return;
		}
		
		isEdit = true;
		
		
		mDishImg = mDishDetails.getImage_url();
		// Rebuilds the image widgets from the comma-separated URLs in the details.
		showNetImgs();
		
		//不能为空
		String dishname = "" + mDishDetails.getName();
		mDishFeature = mDishDetails.getDishFeature();
		mDishFeatureIDs = mDishDetails.getDishFeatureIDs();
		mDishTag = mDishDetails.getTags();
		// Labels are shown before the text fields are filled. Setting the name also triggers the
		// name watcher's price request.
		updateDishFeatureFlowLayout();
		
		mDishNameET.setText(dishname);
		doTaskGetSuggestPrice(dishname);
		
		mDishPriceET.setText(mDishDetails.getPrice());
		
		mDishStockET.setText(mDishDetails.getDaily_stock());
		mDishDiscribeET.setText(mDishDetails.getDescription());
		
		//type
		mDishType = mDishDetails.getDishType();
		// Any type outside 0, 1 and 2 leaves the radio buttons as they were, though mDishType
		// still takes the server value.
		switch (mDishType) {
		case 0:
			mIsXiaoChaoRB.setChecked(true);
			break;
		case 1:
			mIsTaoCanRB.setChecked(true);
			break;
		case 2:
			mIsStapleFoodRB.setChecked(true);
			break;

		default:
			break;
		}
		// A tmr_only value of "1" turns the booking switch on, and the switch listener then
		// updates mIsNeedBook.
		boolean isneedbook = mDishDetails.getTmr_only().equals("1");
		mIsNeedBookCB.setChecked(isneedbook);
		
		
	}


	private boolean validityCheck() {
		boolean flag = false;
		
		// The name is filtered and stripped of '☺' and written back to the field before it is
		// read, so the snapshot and the request both use the cleaned name.
		String dishname = TextUtil.stringFilter(mDishNameET.getText().toString());
		dishname = dishname.replaceAll("☺", "");
		mDishNameET.setText(dishname);
		
		
		mDishName = mDishNameET.getText().toString();
		mDishPrice = mDishPriceET.getText().toString();
		mDishStock = mDishStockET.getText().toString();
		mDishDiscribe = mDishDiscribeET.getText().toString();
		
		// Refreshes mDishImg from the upload widgets. Only images that have a server URL count
		// toward the first check.
		getDishImgStr();
		
		// The checks run in order, and only the first failure is reported. A zero price or stock
		// is rejected only when the text is all digits, so "0" fails while "0.5" passes this
		// check.
		if(TextUtils.isEmpty(mDishImg)){
			toast("请添加菜的图片");
		}else if(TextUtils.isEmpty(mDishName)){
			toast("请输入菜名");
		}else if(TextUtils.isEmpty(mDishPrice)){
			toast("请输入价格");
		}else if((TextUtils.isDigitsOnly(mDishPrice) && (TextUtil.getIntFromString(mDishPrice) == 0))){
			toast("价格必须大于0");
		}else if(TextUtils.isEmpty(mDishStock)){
			toast("请输入库存");
		}else if((TextUtils.isDigitsOnly(mDishStock) && (TextUtil.getIntFromString(mDishStock) == 0))){
			toast("库存必须大于0");
		}else if(mSelectedLabelsFL.getChildCount() == 0){
			toast("请选择菜的标签");
		}else{
			flag = true;
		}
		return flag;
	}
	
	private String getDishImgStr() {
		int count = mImagesLL.getChildCount();
		
		StringBuilder sb2 = new StringBuilder();
		for(int i = 0; i < count; i++){
			DIYUploadIV diyuploadiv = (DIYUploadIV) mImagesLL.getChildAt(i);
			UploadIVBean bean = diyuploadiv.getBean();
			// Widgets without a server URL are skipped, which covers the empty slot and uploads
			// that have not finished.
			if(bean.getServerUrl() == null || TextUtils.isEmpty(bean.getServerUrl())){
				continue;
			}
			String serverurl = bean.getServerUrl();
			sb2.append(serverurl + ",");
		}
		
		// Drops the trailing comma. For example, "u1,u2," becomes "u1,u2", and with no URLs the
		// result is "".
		if(sb2.length() > 1){
			String string = sb2.substring(0,sb2.length()-1).toString();
			mDishImg = string;
		}else{
			mDishImg = "";
		}
		
		return mDishImg;
	}
	
	private void showNetImgs(){
		if(!TextUtils.isEmpty(mDishImg)){
			// Each URL is inserted before the trailing add slot, so server order is kept.
			String[] kimages = mDishImg.split(",");
			for (String imgurl : kimages) {
				addUploadImgWidget(imgurl);
			}
		}
	}


	private void updateDishFeatureFlowLayout() {
		if(TextUtils.isEmpty(mDishFeature) && TextUtils.isEmpty(mDishTag)){
			featuresArr = null;
			mSelectedLabelsFL.removeAllViews();
			mSelectedLabelTipTV.setVisibility(View.VISIBLE);
		}else{
			
			String alllabels = "";
			if(!TextUtils.isEmpty(mDishFeature)){
				alllabels = mDishFeature;
			}
			
			if(!TextUtils.isEmpty(mDishTag)){
				if(TextUtils.isEmpty(mDishFeature)){
					alllabels = mDishTag;
				}else{
					// Features and custom tags are joined with '*' and then split on that
					// character, which has to be regex-escaped. For example, feature "a*b" and tag
					// "c" give ["a","b","c"].
					alllabels = mDishFeature + "*" + mDishTag;
				}
			}
			
			featuresArr = alllabels.split("\\*");
			
			if(featuresArr == null || featuresArr.length == 0){
				return;
			}
			
			mSelectedLabelTipTV.setVisibility(View.GONE);
			
			
			// Old chips are removed before the new ones are added, so the layout always mirrors
			// featuresArr.
			mSelectedLabelsFL.removeAllViews();
			for (String labelname : featuresArr) {
				MySelectedLabelItem label = new MySelectedLabelItem(getContext());
				label.setLabelInfo(labelname);
				mSelectedLabelsFL.addView(label);
			}
		}
	}
	
	private void complete(){
		if(validityCheck()){
			if (isEdit) {
				// In edit mode an unchanged form closes the screen without sending any request.
				if (checkIsUnChange()) {
					doFinish();
				}else{
					doTaskEditSpecialty();
				}
				
			} else {
				doTaskEditSpecialty();
			}
		}
		
	}
	
	private void saveTip() {
		boolean b = checkIsUnChange();
		if (b) {
			// Leaving unchanged in edit mode is still blocked while no label is selected.
			if (isEdit) {
				if(mSelectedLabelsFL.getChildCount()==0){
					toast("请选择菜的标签");
				}else{
					doFinish();
				}
			}else{
				doFinish();
			}
		} else {
			// The first button validates and saves, or just closes this dialog if validation
			// fails. The second button discards the changes and leaves.
			mConfirmBackDialog = UiUtil.showTwoBtnDialog(getContext(), "保存当前修改内容", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!validityCheck()){
						hideConfirmDialog();
					}else{
						doTaskEditSpecialty();
					}
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hideConfirmDialog();
					doFinish();
				}
			});
			mConfirmBackDialog.show();
		}
	}
	
	
	private boolean checkIsUnChange() {
		if(mDishDetails == null){
			mDishDetails = new DishDetails();
		}
		
		String distr = mDishDiscribeET.getText().toString();
		// Nulls are turned into "" so the equals calls below cannot throw on the receiver side.
		// This also refreshes the snapshot fields that doTaskEditSpecialty later sends.
		distr = distr == null ? "" : distr;
		
		mDishImg = getDishImgStr();
		
		mDishTag = mDishTag == null ? "" : mDishTag;
		mDishFeatureIDs = mDishFeatureIDs == null ? "" : mDishFeatureIDs;
		
		mDishName = mDishNameET.getText().toString();
		mDishName = mDishName == null ? "" : mDishName;
		
		mDishPrice = mDishPriceET.getText().toString();
		mDishPrice = mDishPrice == null ? "" : mDishPrice;
		
		
		
		mDishStock = mDishStockET.getText().toString();
		mDishStock = mDishStock == null ? "" : mDishStock;
		
		//判断是否需要提前预订
		mIsNeedBook = mIsNeedBookCB.isChecked() ? "1" : "0";
		
		
		// TextUtil.isImgUrlsChange compares the current comma-joined URLs against the server's
		// image_url.
		boolean isimgchange = TextUtil.isImgUrlsChange(mDishImg,mDishDetails.getImage_url());
		
		Logger.i(TAG, ""+isimgchange);
		
		if(mDishDetails == null){
			mDishDetails = new DishDetails();
		}
		
		// The form counts as unchanged only when every field equals the baseline and no
		// label-selection result has differed. The description is compared with a null baseline
		// treated as "".
		return !isimgchange
				&& isFeatrueUnChange
				&& mDishType == mDishDetails.getDishType()
				&& mIsNeedBook.equals(mDishDetails.getTmr_only())
				&& mDishName.equals(mDishDetails.getName())
				&& mDishPrice.equals(mDishDetails.getPrice())
				&& mDishStock.equals(mDishDetails.getDaily_stock())
				&& distr.equals(mDishDetails.getDescription() == null ? "":mDishDetails.getDescription())
				&& mDishFeatureIDs.equals(mDishDetails.getDishFeatureIDs())
				&& mDishTag.equals(mDishDetails.getTags());
	}

	// /////////////NetWorkChangeSatueSub///////////////////
	@Override
	protected void isNetWorkOK(boolean hasNetWork) {
		if (hasNetWork) {
			mNetTipLL.setVisibility(View.GONE);
		} else {
			// Losing the network also hides any running progress dialog, since no reply would
			// close it.
			UiManager.hideProgressDialog(mMyProgressDialog);
			mNetTipLL.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	protected void refresh() {
		super.refresh();
		// Refreshing reloads the dish only when editing an existing dish and the network is
		// available.
		if(isEdit && hasNetWork){
			//隐藏键盘
			UiUtil.hideSoftInput(this);
			
			doTaskGetDishDetails();
		}
	}



	private void deleteImage(int position) {
		// The position comes from UiShowImg and matches the child index, because getImageUrls
		// lists the children in order.
		mImagesLL.removeViewAt(position);
	}
	
	private void setFirstImage(int position) {
		// Swaps the beans of the two widgets instead of moving views, so the trailing add slot
		// stays last. Position 0 needs no change.
		if(position > 0){
			DIYUploadIV oldFirstDUIV = (DIYUploadIV)mImagesLL.getChildAt(0);
			DIYUploadIV newFirstDUIV = (DIYUploadIV)mImagesLL.getChildAt(position);
			UploadIVBean oldFirstBean = oldFirstDUIV.getBean();
			UploadIVBean newFirstBean = newFirstDUIV.getBean();
			
			oldFirstDUIV.setBean(newFirstBean);
			newFirstDUIV.setBean(oldFirstBean);
			
		}
	}


	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(this, UiShowImg.class);
		intent.putExtra("usercomment", false);
		// The browser is started for a result, so it can report a deletion or a new first image.
		intent.putExtra("singleimg", urls.length==1);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivityForResult(intent, SHOW_IMG_REQUEST);
	}
	
	@Override
	public void doFinish() {
		
		// Each upload widget's temp file is deleted before the screen closes.
		int count = mImagesLL.getChildCount();
		for(int i = 0; i < count; i++){
			DIYUploadIV duiv = (DIYUploadIV)mImagesLL.getChildAt(i);
			duiv.deleteTempFile();
		}
		
		super.doFinish();
	}
	
	private void showDishSample() {
		// If the sample has not arrived yet, it is requested again and nothing is shown, so the
		// user has to tap again after the reply.
		if(mDishSampleDialog != null && mDishSampleDialog.isShowing()){
			return;
		}
		if (mDishSample == null || TextUtils.isEmpty(mDishSample.getSample_url())){
			doTaskGetDishSample();
		}else{
			mDishSampleDialog = new MyFullScreenDialog(getContext(),
					R.style.fullscreendialog_diy,
					R.layout.ui_dishsample_dialog,R.drawable.acd_distsimple_placeholder2);
			mDishSampleDialog.setBackCancel(true);
			mDishSampleDialog.setOnCloseClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mDishSampleDialog != null && mDishSampleDialog.isShowing()){
						mDishSampleDialog.cancel();
					}
				}
			});
			mDishSampleDialog.setSimpleImage(mDishSample.getSample_url());
			mDishSampleDialog.show();
		}
	}
	
	private void showProgressDialog() {
		// Any earlier progress dialog is hidden before a new one is created, so only one is
		// tracked.
		UiManager.hideProgressDialog(mMyProgressDialog);
		mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", false);
		if(mMyProgressDialog != null){
			mMyProgressDialog.show();
		}
		
	}
	
	
	
	/**
	 * ***************************editspecialty****************************************
	 */
	private void doTaskEditSpecialty() {
		
		// The save-prompt dialog is closed first because this can be reached from its save button.
		if(mConfirmBackDialog != null && mConfirmBackDialog.isShowing()){
			mConfirmBackDialog.cancel();
		}
		
		checkNetwork();
		
		if(!hasNetWork){
			toast("没有网络");
		}else{
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			
			// The name, price and stock come from the snapshot set by validityCheck, which every
			// caller runs first.
			urlParams.put("image_url", mDishImg == null ? "":mDishImg);
			urlParams.put("type", isOtherDish?"3":"1");//3:其他菜 1:拿手菜
			urlParams.put("name", mDishName);
			urlParams.put("price", mDishPrice);
			
			// set_meal is sent only for type 1, and is_staple is "1" only for type 2.
			if(mDishType == 1){
				urlParams.put("set_meal", "1");
			}
			
			urlParams.put("is_staple", mDishType == 2 ? "1":"0");
			
			//判断是否需要提前预订
			mIsNeedBook = mIsNeedBookCB.isChecked() ? "1" : "0";
			urlParams.put("tmr_only", mIsNeedBook);
			
			urlParams.put("daily_stock", mDishStock);
			
			// Description, feature ids and tags are left out when empty.
			if (!TextUtils.isEmpty(mDishDiscribe)) {
				urlParams.put("description", mDishDiscribe);
			}
			if(!TextUtils.isEmpty(mDishFeatureIDs)){
				urlParams.put("feature", mDishFeatureIDs);
			}
			if(!TextUtils.isEmpty(mDishTag)){
				urlParams.put("tags", mDishTag);
			}
			Logger.i(TAG, urlParams.toString());
			
			showProgressDialog();
			
			try {
				// Editing adds dish_id and calls editdish (reply 140005); otherwise adddish is
				// called (reply 140003).
				if(isEdit){
					urlParams.put("dish_id", mSpecialtyId);
					
					doTaskAsync(140005, "/KDish/editdish", urlParams);
				}else{
					doTaskAsync(140003, "/KDish/adddish", urlParams);
				}
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(ADD_SPECIALTY_FAIL);
				// Message 401 makes InnerHandler hide the progress dialog.
				mHandler.sendEmptyMessage(401);
				Logger.i(TAG, e.getMessage());
			}
			
		}
		
	}
	
	/**
	 * ***************************getdishdetails****************************************
	 */
	private void doTaskGetDishDetails(){
		checkNetwork();
		
		if(hasNetWork){
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			urlParams.put("dish_id", mSpecialtyId);
			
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
	 * ***************************dodeletespecialty****************************************
	 */
	private void doTaskDeleteDish(){
		if(mConfirmDeleteDialog != null && mConfirmDeleteDialog.isShowing()){
			mConfirmDeleteDialog.cancel();
		}
		
		checkNetwork();
		
		if(hasNetWork){
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			urlParams.put("dish_id", mSpecialtyId);
			
			showProgressDialog();
			Logger.i(TAG, urlParams.toString());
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
	 * ***************************dochangespecialty****************************************
	 */
	private void doTaskChangeDish() {
		if(mConfirmDeleteDialog != null && mConfirmDeleteDialog.isShowing()){
			mConfirmDeleteDialog.cancel();
		}
		
		checkNetwork();
		
		if(hasNetWork){
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			urlParams.put("dish_id", mSpecialtyId);
			// The new type is "1" when the dish is currently an other dish and "0" otherwise.
			urlParams.put("type", isOtherDish?"1":"0");//类型转变
			
			showProgressDialog();
			Logger.i(TAG, urlParams.toString());
			try {
				doTaskAsync(140007, "/KDish/changeDishType", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.i(TAG, e.getMessage());
			}
			
		}
	}
	
	
	/**
	 * doTaskGetDishSample
	 */
	private void doTaskGetDishSample(){
		checkNetwork();
		
		if(hasNetWork){
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			urlParams.put("type", isOtherDish?"3":"1");
			Logger.i(TAG, urlParams.toString());
			try {
				doTaskAsync(140012, "/KDish/sample", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.i(TAG, e.getMessage());
			}
		}
	}
	
	
	/**
	 * doTaskGetSuggestPrice
	 */
	private void doTaskGetSuggestPrice(String dishname){
		checkNetwork();
		
		if(hasNetWork && !TextUtils.isEmpty(dishname)){
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			urlParams.put("dish_name", dishname);
			Logger.i(TAG, urlParams.toString());
			
			// No progress dialog is shown for this request, so typing is not interrupted. Empty
			// names are not sent.
			UiManager.hideProgressDialog(mMyProgressDialog);
			try {
				doTaskAsync(140014, "/KDish/suggestedPrice", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.i(TAG, e.getMessage());
			}
		}
	}
	
	
	/**
	 * doTaskGetWhatisTaocan
	 */
	private void doTaskGetWhatisTaocan(){
		checkNetwork();
		
		if(hasNetWork){
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			Logger.i(TAG, urlParams.toString());
			
			UiManager.hideProgressDialog(mMyProgressDialog);
			try {
				doTaskAsync(140015, "/KDish/setMealUrl", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.i(TAG, e.getMessage());
			}
		}
	}
	
	
	
	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		// A reply code of "201" from any task shows the failed-state dialog and skips the handling
		// below. Otherwise "0" means success and "1" or "2" show the server message; other codes
		// are ignored.
		super.onTaskComplete(taskId, message);
		
		if(message != null && "201".equals(message.getCode())){
			UiUtil.showFailedStateDialog(getContext()).show();
			return;
		}
		
		switch (taskId) {
		
		case ADD_SPECIALTY_SUCCESS:
			try {
				toast("添加成功");
				doFinish();
			} catch (Exception e) {
				Logger.i(TAG, e.getMessage());
			}
			break;
			
		case 140003:
			try {
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (message.getCode().equals("0")) {
					if(isOtherDish){
						toast("添加其他菜成功");
					}else{
						toast("添加拿手菜成功");
					}
					
					doFinish();
				} else if ("1".equals(message.getCode())
						|| "2".equals(message.getCode())) {
					toast(message.getMsg());
				}
			} catch (Exception e) {
				Logger.i(TAG, e.getMessage());
			}
			break;
			
		case 140004:
			try {
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (message.getCode().equals("0")) {
					String data = message.getResult();
					// The details are parsed and handed to fillData, which becomes the
					// change-detection baseline.
					mDishDetails = JSONUtil.json2Object(data, DishDetails.class);
					fillData();
				} else if ("1".equals(message.getCode())
						|| "2".equals(message.getCode())) {
					toast(message.getMsg());
				}
			} catch (Exception e) {
				Logger.i(TAG, e.getMessage());
			}
			break;

		case 140005:
			try {
				if (message.getCode().equals("0")) {
					doFinish();
				} else if ("1".equals(message.getCode())
						|| "2".equals(message.getCode())) {
					toast(message.getMsg());
				}
			} catch (Exception e) {
				Logger.i(TAG, e.getMessage());
			}
			break;
		case 140006:
			try {
				Logger.w(TAG, message.toString());
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (message.getCode().equals("0")) {
					toast("删除成功");
					doFinish();
				} else if ("1".equals(message.getCode())
						|| "2".equals(message.getCode())) {
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast(message.getMsg());
				}
			} catch (Exception e) {
				Logger.i(TAG, e.getMessage());
			}
			break;
			
		case 140007:
			try {
				Logger.w(TAG, message.toString());
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (message.getCode().equals("0")) {
					if(isOtherDish){
						toast("成功设置为拿手菜");
						
					}else{
						toast("成功设置为其他菜");
						
					}
					doFinish();
				} else if ("1".equals(message.getCode())
						|| "2".equals(message.getCode())) {
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast(message.getMsg());
				}
			} catch (Exception e) {
				Logger.i(TAG, e.getMessage());
			}
			
			break;
		case 140012:
			try {
				Logger.w(TAG, message.toString());
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (message.getCode().equals("0")) {
					String data = message.getResult();
					// The sample is only stored here; showDishSample displays it when the sample
					// button is tapped.
					mDishSample = JSONUtil.json2Object(data, DishSample.class);
				} else if ("1".equals(message.getCode())
						|| "2".equals(message.getCode())) {
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast(message.getMsg());
				}
			} catch (Exception e) {
				Logger.i(TAG, e.getMessage());
			}
			break;
		case 140014:
			try {
				Logger.w(TAG, message.toString());
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (message.getCode().equals("0")) {
					String data = message.getResult();
					SuggestedPrice suggestedPrice = JSONUtil.json2Object(data, SuggestedPrice.class);
					mSuggestDishPriceTipTV.setText("平台平均价为￥"+suggestedPrice.getSuggested_price()+"元");
					
				} else if ("-1".equals(message.getCode())
						|| "1".equals(message.getCode())
						|| "2".equals(message.getCode())) {
					mSuggestDishPriceTipTV.setText("合理定价，更受欢迎哦");
				}
			} catch (Exception e) {
				Logger.i(TAG, e.getMessage());
			}
			break;
			
		case 140015:
			try {
				Logger.w(TAG, message.toString());
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (message.getCode().equals("0")) {
					String data = message.getResult();
					WhatisTaocan whatistaocan = JSONUtil.json2Object(data, WhatisTaocan.class);
					// The web page opens only when the reply contains a non-empty URL.
					if(whatistaocan != null && !TextUtils.isEmpty(whatistaocan.getUrl())){
						Intent i = new Intent(UiAddSpecialty.this, UiWebView.class);
						i.putExtra("title", "什么是双拼");
						i.putExtra("url", whatistaocan.getUrl());
						startActivity(i);
					}
					
					
				} else if ("1".equals(message.getCode())
						|| "2".equals(message.getCode())) {
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast(message.getMsg());
				}
			} catch (Exception e) {
				Logger.i(TAG, e.getMessage());
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onNetworkError(int taskId) {
		super.onNetworkError(taskId);
		UiManager.hideProgressDialog(mMyProgressDialog);
		// Message 404 makes InnerHandler hide the progress dialog and re-check the network.
		mHandler.sendEmptyMessage(404);
		
		toast("网络错误");
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same unsaved-changes check as the title back button.
		saveTip();
	}
	
	
	private class InnerHandler extends BaseHandler{

		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// 401 only hides the progress dialog, 404 also re-checks the network, and the two
			// success codes fill the form or close the screen. 111111 re-checks the network and
			// 111112 shows the failed-state dialog.
			switch (msg.what) {
			
			case 401:
				UiManager.hideProgressDialog(mMyProgressDialog);
				break;
			case 404:
				toast("网络错误");
				UiManager.hideProgressDialog(mMyProgressDialog);
				checkNetwork();
				break;
			case GET_SPECIALTYINFO_SUCCESS:
				fillData();
				break;
			case ALERT_SPECIALTYINFO_SUCCESS:
				doFinish();
				break;
			case 111111:
				checkNetwork();
				break;
			case 111112:
				UiUtil.showFailedStateDialog(UiAddSpecialty.this).show();
				break;
			default:
				break;
			}
		}
		
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putStringArrayList("mImgPathes", mImgPathes);
		super.onSaveInstanceState(outState);
		Log.e(TAG, "onSaveInstanceState");
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mImgPathes = savedInstanceState.getStringArrayList("mImgPathes");
		Log.e(TAG, "onRestoreInstanceState");
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored for every request code.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		
		
		switch (requestCode) {
		
		
		case 1002:
			if(data != null){
				//数据
				String dishfeature = data.getStringExtra("SELECT_LABELS");
				String dishfeatureIDs = data.getStringExtra("SELECT_LABEL_IDS");
				String dishtags = data.getStringExtra("ADD_CUSTOM_LABELS");
				
				// Missing extras become "" so they can be compared with the stored label strings.
				dishfeature = dishfeature == null ? "":dishfeature;
				dishfeatureIDs = dishfeatureIDs == null ? "":dishfeatureIDs;
				dishtags = dishtags == null ? "":dishtags;
				
				
				// Compared against the labels held before this result, not against the server
				// baseline. For example, reopening the picker and keeping the same labels sets it
				// back to true.
				isFeatrueUnChange = (dishfeature.equals(mDishFeature)
						&& dishfeatureIDs.equals(mDishFeatureIDs))
						&& dishtags.equals(mDishTag);
				
				mDishFeature = dishfeature;
				mDishFeatureIDs = dishfeatureIDs;
				mDishTag = dishtags;
				
				updateDishFeatureFlowLayout();
			}
			
			break;
			
		case SHOW_IMG_REQUEST:
			Bundle b = data.getBundleExtra("addspecialty_bundle");
			int del_position = b.getInt("del_position", -1);
			int setfirst_position = b.getInt("setfirst_position", -1);
			// A deletion takes priority over a set-first request. A set-first at position 0 is
			// ignored because that image is already first.
			if(del_position != -1){
				deleteImage(del_position);
				return;
			}
			if(setfirst_position != -1 && setfirst_position != 0){
				setFirstImage(setfirst_position);
				return;
			}
			
			
			break;

		default:
			
			
			if (requestCode == REQUEST_CODE_UPDATE_PIC) {
				if (resultCode == RESULT_OK) {
					String imagepath = data.getStringExtra("image-path");
					// 插在最后的“添加图片”控件之前
					int index = mImagesLL.getChildCount() - 1;
					addUploadImgWidget(imagepath, false, index);
				}else if(resultCode != RESULT_CANCELED){
					String errorMsg = data.getStringExtra("error_msg");
					toast(errorMsg);
				}
			}
			break;
		}
		// The superclass is still called for results handled above, except the image-browser
		// branches that return early.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	private void hideConfirmDialog(){
		// Uses cancel, like doTaskEditSpecialty, and only when the dialog exists and is showing.
		if(mConfirmBackDialog != null && mConfirmBackDialog.isShowing()){
			mConfirmBackDialog.cancel();
		}
	}
}
