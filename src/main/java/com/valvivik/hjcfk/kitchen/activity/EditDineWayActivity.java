/*
 * Lets a kitchen edit its dining options: dine-in with a seat count of 1–99, window pickup, and
 * delivery with a radius of 500–10000 meters drawn as a circle on an AMap map. onCreate builds the
 * views, map and listeners, then, when online, fires three requests whose results all land in
 * onSuccess: the dine-way data fills the form through fillData, the kitchen info gives the map
 * center, and the tip data extends the range hint. Checkbox listeners and stepper clicks keep the
 * string fields isProvideHall, isOnDoor, isProvideDistri, mHallVolume and mDistriRange in step
 * with the views. validateCheck re-reads those fields from the views before doTaskEditDineWayInfo
 * sends them. Both back paths go through saveTip, which compares the edits with the loaded
 * mDineType and may offer to save.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.KitchenInfo;
import com.valvivik.hjcfk.kitchen.model.KitchenTip;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.other.model.AllH5Url;
import com.valvivik.hjcfk.setting.api.SettingApi;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MapContainer;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.HashMap;

public class EditDineWayActivity extends BaseActivity{
	
	/**
	 * Values are the strings "1" or "0", sent unchanged as is_refectory; is_door and is_distr
	 * below use the same convention.
	 */
	private String isProvideHall = "0";//是否提供堂食
	/**
	 * Seat count text sent as hold_num; validateCheck reloads it from the EditText before every
	 * save.
	 */
	private String mHallVolume = "";
	private String isOnDoor = "0";//是否提供窗口自取
	private String isProvideDistri = "0";//是否提供外卖配送
	/**
	 * Delivery radius in meters as text, sent as distr_radius; null until fillData, a stepper
	 * click or validateCheck sets it.
	 */
	private String mDistriRange;	
	private KitchenInfo mKitchenInfo;
	/**
	 * Dine-way data as loaded from the server; saveTip compares the current edits against it to
	 * decide whether to prompt.
	 */
	private KitchenInfo.DineType mDineType;
	
	private MapContainer mMapContainer;
	private Dialog mConfirmBackDialog;
	private CheckBox mProvideHallCB;
	private View mProvideHallLineView;
	private LinearLayout mEditHallVolumeLL;
	private ImageView mMinusHallVolumeIV;
	private EditText mHallVolumeNumET;
	private ImageView mPlusHallVolumeIV;
	private View mOnDoorMask;
	private CheckBox mOnDoorCB;
	private CheckBox mKichenDistriCB;
	private View mKitchenDistriLine;
	private RelativeLayout mProvideDistriRL;
	private ImageView mMinusDistriRangeIV;
	private TextView mDistriRangeNumTV;
	private ImageView mPlusDistriRangeIV;
	private TextView mDistriRangeSubTipTV;
	private MapView mShowRangeMapV;
	private AMap aMap;
	/**
	 * Radius in meters that drives the circle, the zoom level in moveCamera and the tip text; 1500
	 * is also the fallback fillData uses when the stored radius does not parse.
	 */
	private int mCurrentRange = 1500;
	private CircleOptions mCircleOptions;
	/**
	 * Created once in onGetLocation, so it stays null until the kitchen location has been drawn;
	 * until then radius changes only update the number.
	 */
	private Circle mCircle;
	
	private KitchenTip mKitchenTip;//获取配送范围提示
	/**
	 * True when the loaded level is "1"; fillData then forces pickup on and locks its checkbox.
	 */
	private boolean isPractice = false;//是否是实习厨房
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editdineway);
		initView();
		// The MapView must get onCreate with the saved state before initMap calls getMap; the
		// lifecycle overrides below forward onResume, onPause, onSaveInstanceState and onDestroy
		// for the same reason.
		mShowRangeMapV.onCreate(savedInstanceState);
		initMap();
		//控件监听
		initListener();
		// Besides the check, isNetWorkOk shows or hides the no-network banner; offline, nothing
		// loads and the form keeps its defaults.
		if(isNetWorkOk()){
			// The three responses can arrive in any order; moveCamera does nothing until kitchen
			// info exists, and both the kitchen-info branch and showKichenDistri call it, so the
			// map is drawn whichever arrives last.
			doTaskGetDineWayInfo();
			doTaskGetKitchenInfo();
			doTaskGetDistriRangeTip();
		}
	}	
	
	private void initView(){
		mMyTitleLayout = (MyTitleLayout)findViewById(R.id.ll_mytitle);
		mMyNoNetLL = (MyNoNetTip)findViewById(R.id.ll_nonettip);
		mProvideHallCB = (CheckBox)findViewById(R.id.cb_providehall);
		mProvideHallLineView = findViewById(R.id.view_providehall_line);
		mEditHallVolumeLL = (LinearLayout)findViewById(R.id.ll_edit_providehall);
		mMinusHallVolumeIV = (ImageView)findViewById(R.id.iv_minushallvolume);
		mHallVolumeNumET = (EditText)findViewById(R.id.et_hallvolumenum);
		mPlusHallVolumeIV= (ImageView)findViewById(R.id.iv_plushallvolume);
		mOnDoorMask = findViewById(R.id.view_mask_arayacak);
		mOnDoorCB = (CheckBox)findViewById(R.id.cb_arayacak);
		mKichenDistriCB = (CheckBox)findViewById(R.id.cb_kithchendistri);
		mKitchenDistriLine = findViewById(R.id.view_kitchendistri_line);
		mProvideDistriRL = (RelativeLayout)findViewById(R.id.rl_providedistir);
		mMinusDistriRangeIV = (ImageView)findViewById(R.id.iv_minusdistrirange);
		mDistriRangeNumTV = (TextView)findViewById(R.id.tv_distrirangenum);
		mPlusDistriRangeIV = (ImageView)findViewById(R.id.iv_plusdistrirange);
		mDistriRangeSubTipTV = (TextView)findViewById(R.id.tv_distrirangesubtip);
		mMapContainer = (MapContainer)findViewById(R.id.map_container);
		mShowRangeMapV = (MapView)findViewById(R.id.mapv_showrange);
		
		mMapContainer.setScrollView((ScrollView)findViewById(R.id.sv_content));
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mShowRangeMapV.getLayoutParams();
		lp.height = C.SCREEN_WIDTH;
		mShowRangeMapV.setLayoutParams(lp);
		
		mMyTitleLayout.setTitle("就餐方式");
		mMyTitleLayout.setEditBtnText("保存");
	}
	
	private void initMap(){
		// Guard so the map style is set up only once.
		if (aMap == null) {
			aMap = mShowRangeMapV.getMap();
			setUpMap();
		}
	}
	
	private void initListener(){
		/**添加返回与保存的点击事件*/
		mMyTitleLayout.setListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {//返回
				saveTip();
			}			
		}, new View.OnClickListener(){
			@Override
			public void onClick(View v) {//保存
				saveDineWay();
			}			
		});
		/** 提供堂食 */
		mProvideHallCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				HJClickAgent.onEvent(getContext(), "ClickDineway_home");
				showProvideHall(isChecked);
				// The flag is set after showProvideHall, which may already have put "1" into an
				// empty seat field.
				isProvideHall = isChecked ? "1" : "0";
			}	
		});
		/** 窗口自取 */
		mOnDoorCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				HJClickAgent.onEvent(getContext(), "ClickDineway_Takeaway");
				isOnDoor = isChecked ? "1" : "0";
			}	
		});
		/** 厨房配送 */
		mKichenDistriCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				HJClickAgent.onEvent(getContext(), "ClickDineway_Distri");
				showKichenDistri(isChecked);
				isProvideDistri = isChecked ? "1" : "0";
			}	
		});
		
		// Clamps typed seat counts: typing 150 replaces the text with "99", and typing 0 replaces
		// it with "1". Each setText fires this watcher again with the clamped value. The stepper
		// icons go grey exactly at 1 (minus) or 99 (plus).
		mHallVolumeNumET.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {//在输入的时候验证
				int tempvalue;
				//验证
				if(s != null && !TextUtils.isEmpty(s)){
					tempvalue = TextUtil.getIntFromString(s.toString());
					if(tempvalue<1)//不能小于最小值1
						mHallVolumeNumET.setText("1");					
					if(tempvalue>99)//不能大于最大值99
						mHallVolumeNumET.setText("99");						
					enableMinusBtn(mMinusHallVolumeIV, tempvalue==1?false:true);
					enablePlusBtn(mPlusHallVolumeIV, tempvalue == 99?false:true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Clamps the radius label the same way: below 500 it becomes "500", and above 10000 it
		// becomes "10000". The flags grey minus only at exactly 500 and plus only at exactly
		// 10000; for example, "1500" leaves both enabled.
		mDistriRangeNumTV.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {//在输入的时候验证
				int tempRange;
				//验证
				if(s != null && !TextUtils.isEmpty(s)){
					tempRange = TextUtil.getIntFromString(s.toString());
					if(tempRange<500){
						enableMinusBtn(mMinusDistriRangeIV, false);
						mDistriRangeNumTV.setText("500");
					}
					if(tempRange>10000){
						mDistriRangeNumTV.setText("10000");
						enablePlusBtn(mPlusDistriRangeIV, false);
					}
					boolean flag1 = (tempRange-500) == 0 ? false : true;
					boolean flag2 = (tempRange-10000) == 0 ? false : true;
					Logger.e(TAG, "flag1 "+flag1+" flag2 = "+flag2);
					enableMinusBtn(mMinusDistriRangeIV, flag1);
					enablePlusBtn(mPlusDistriRangeIV, flag2);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		/**小布局的监听*/
		mOnDoorMask.setOnClickListener(this);
		// The steppers and the pickup mask share the activity's onClick handler below.
		mMinusHallVolumeIV.setOnClickListener(this);
		mPlusHallVolumeIV.setOnClickListener(this);
		mMinusDistriRangeIV.setOnClickListener(this);
		mPlusDistriRangeIV.setOnClickListener(this);
	}

	/**
	 * Routes the stepper taps: seat count moves by 1 and radius moves by 100 meters.
	 */
	@Override
	public void onClick(View v) {//只能监听非EditText  是Button TextView ImageView之类的
		switch (v.getId()) {
			case R.id.view_mask_arayacak:
				// The mask is visible only for practice kitchens, where it covers the locked
				// pickup checkbox; tapping it explains why pickup cannot be turned off.
				if(isPractice)
					toast("实习家厨需要支持自取");
			return;						
			case R.id.iv_minushallvolume:
				changeHallVolume(-1);
			return;
			case R.id.iv_plushallvolume:
				changeHallVolume(1);
			return;
			case R.id.iv_minusdistrirange:
				changeDistriRange(-100);
			return;
			case R.id.iv_plusdistrirange:
				changeDistriRange(100);
			return;				
			case R.id.tv_viewdistrifeedetail:
				doTaskGetAllH5Url();
			return;
		}
	}
	
	/**
	 * Reads the count from the EditText and stops at the bounds 1 and 99, greying the button that
	 * hit the bound. For example, 1 with delta -1 only greys minus; 5 with +1 writes 6 to both the
	 * EditText, which re-runs the watcher, and mHallVolume. A negative parse result aborts the
	 * step.
	 */
	private void changeHallVolume(int deltaValue){
		boolean isMin;
		boolean isMax;
		//判断当前值能否再执行减  或读点击
		int currentVolume = TextUtil.getIntFromString(mHallVolumeNumET.getText().toString());
		if(currentVolume<0)
			return;
		isMin = deltaValue<0 ? currentVolume == 1 ? true : false : false;
		enableMinusBtn(mMinusHallVolumeIV, !isMin);
		if(isMin)
			return;
		isMax = deltaValue>0 ? currentVolume == 99 ? true : false : false;
		enablePlusBtn(mPlusHallVolumeIV, isMax ? false : true);	
		if(isMax)
			return;
		
		currentVolume+=deltaValue;
		mHallVolumeNumET.setText(""+currentVolume);
		mHallVolume = ""+currentVolume;
	}
	
	/**
	 * Same bound logic for the radius, 500–10000 in steps of 100. Example: 1500 +100 gives 1600,
	 * the tip reads 1920-2240, the circle radius becomes 1600 and the zoom becomes 13. The label
	 * text, not mCurrentRange, is the source of the starting value.
	 */
	private void changeDistriRange(int deltaRange){
		boolean isMin;
		boolean isMax;	
		HJClickAgent.onEvent(getContext(), "ClickDineway_Distri_EditRange");
		//判断当前值能否再执行减  或读点击
		mCurrentRange = TextUtil.getIntFromString(mDistriRangeNumTV.getText().toString());
		if(mCurrentRange<0)
			return;
		isMin = deltaRange<0 ? mCurrentRange == 500 ? true : false : false;
		enableMinusBtn(mMinusDistriRangeIV, !isMin);
		if(isMin)
			return;
		isMax = deltaRange>0 ? mCurrentRange == 10000 ? true : false : false;
		enablePlusBtn(mPlusDistriRangeIV, isMax ? false : true);	
		if(isMax)
			return;
		
		mCurrentRange += deltaRange;
		mDistriRangeNumTV.setText(""+mCurrentRange);
		mDistriRange = mDistriRangeNumTV.getText().toString();
		setDistriRangeTip(mCurrentRange);
		//改圆
		if (mCircle != null) {
			mCircle.setRadius(mCurrentRange);
			moveCamera();
		}
	}
	
	/**
	 * Only the image changes; taps still reach onClick, and changeHallVolume or changeDistriRange
	 * re-check the bounds.
	 */
	private void enableMinusBtn(ImageView ivMinus,boolean enabled){
		ivMinus.setImageResource(enabled ? R.drawable.xml_minusstock_btn : R.drawable.btn_minus_gray);
	}
	private void enablePlusBtn(ImageView ivMinus,boolean enabled){
		ivMinus.setImageResource(enabled ? R.drawable.xml_plusstock_btn : R.drawable.btn_plus_gray);
	}
	/**
	 * Copies every checkbox and text state into the string fields, so they are current even if no
	 * listener fired, then checks the rules. At least one option must be on, and an enabled
	 * dine-in needs a non-empty seat count other than "0". On failure it shows a toast and returns
	 * false.
	 */
	private boolean validateCheck(){
		boolean isValid = true;
		boolean isprovidehall = mProvideHallCB.isChecked();
		boolean isondoor = mOnDoorCB.isChecked();
		boolean isprovidedistri = mKichenDistriCB.isChecked();
		isProvideHall = isprovidehall ? "1" : "0";
		isOnDoor = isondoor ? "1" : "0";
		isProvideDistri = isprovidedistri ? "1" : "0";
		mHallVolume = mHallVolumeNumET.getText().toString();
		mDistriRange = mDistriRangeNumTV.getText().toString();
		if(!isprovidehall && !isondoor && !isprovidedistri){
			toast("至少选择1项就餐方式");
			isValid = false;
		}else if(isprovidehall && (TextUtils.isEmpty(mHallVolume) || "0".equals(mHallVolume))){
			toast("可容纳就餐人数不能为0");
			isValid = false;
		}
		return isValid;
	}
	
	/**
	 * 如果当前数据未保存时，点击该按钮，并询问是否保存当前编辑
	 */
	private void saveTip(){
		// Offline, back skips the comparison and the prompt, so unsaved edits are dropped.
		if(!NetUtil.hasNetWork()){//没网络就直接finish
			doFinish();
			return;
		}
		// Snapshot of the current edits: the seat count comes straight from the EditText, and the
		// other values come from the fields the listeners keep. If DineType.equals finds no
		// change, the page closes without asking.
		KitchenInfo.DineType dinetype = new KitchenInfo().getDineType();
		dinetype.setIs_refectory(isProvideHall);
		dinetype.setIs_distr(isProvideDistri);
		dinetype.setIs_door(isOnDoor);
		dinetype.setDistr_radius(mDistriRange);
		dinetype.setHold_num(mHallVolumeNumET.getText().toString());
		if(dinetype.equals(mDineType)){
			doFinish();
			return;
		}else{
			// Validation runs now, before the dialog opens, so its toast appears with the dialog
			// and the save button submits only if it passed.
			showConfirmDialog(validateCheck());
		}
	}			
		
	private void showConfirmDialog(final boolean canSave){
		mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(), "保存当前修改内容", new View.OnClickListener() {
			@Override
			public void onClick(View v) {//保存修改
				HJClickAgent.onEvent(getContext(), "Save_Dineway");
				// Offline, the dialog stays open so the user can retry or cancel.
				if(!isNetWorkOk()){//如果点击保存，网络不给力，就不执行
					toast("网络异常");
				}
				else{
					if(canSave)//校验通过才提交
						doTaskEditDineWayInfo();
					// The page is not finished here; it closes in the keditKitchenInfo branch of
					// onSuccess. If validation failed, the dialog just closes and the user stays
					// on the page.
					hideConfirmDialog();
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {//取消保存
				HJClickAgent.onEvent(getContext(), "CancelSave_Dineway");
				hideConfirmDialog();
				doFinish();
			}
		});
		mConfirmBackDialog.show();
	}
	
	/**
	 * 保存  做有效性验证
	 */
	private void saveDineWay(){
		// Save button path; the request goes out only after validateCheck has refreshed the fields
		// it sends.
		if(!isNetWorkOk()){
			toast("网络异常");
		}else if(validateCheck()){			
			doTaskEditDineWayInfo();
		}
	}
	
	/**使用当前就餐方式的属性填充页面*/
	private void fillData(){
		isPractice = "1".equals(mDineType.getLevel());
		mHallVolume = mDineType.getHold_num();
		mDistriRange = mDineType.getDistr_radius();
		mDineType.setDistr_radius(mDistriRange);
		///////////////////////////////提供堂食/////////////////////////
		mProvideHallCB.setChecked("1".equals(mDineType.getIs_refectory()));
		showProvideHall("1".equals(mDineType.getIs_refectory()));
		// Setting the text runs the seat watcher, which clamps a stored value outside 1–99.
		mHallVolumeNumET.setText(mHallVolume);
		
		///////////////////////////////窗口自取///////////////
		mOnDoorCB.setChecked("1".equals(mDineType.getIs_door()));
		mOnDoorMask.setVisibility(isPractice ? View.VISIBLE : View.GONE);
		// Practice kitchens always offer pickup; if the box changes, its listener updates
		// isOnDoor.
		if(isPractice){//实习厨房默认可以自取，切不可更改
			mOnDoorCB.setChecked(true);
			mOnDoorCB.setEnabled(false);
		}else{
			mOnDoorCB.setEnabled(true);
		}
		
		///////////////////////////////厨房配送///////////
		boolean provideDistri = "1".equals(mDineType.getIs_distr());
		mKichenDistriCB.setChecked(provideDistri);
		showKichenDistri(provideDistri);//控制 【配送范围】以及【配送费提示】 布局显示
		if(provideDistri){
			// Falls back to 1500 when the stored radius is missing or does not parse; the label's
			// watcher clamps the displayed text to 500–10000.
			mCurrentRange = TextUtil.getIntFromString(mDistriRange, -1);
			if(mCurrentRange<0)
				mCurrentRange = 1500;
			mDistriRangeNumTV.setText(mDistriRange);
			setDistriRangeTip(mCurrentRange);
			if (mCircle != null) {
				mCircle.setRadius(mCurrentRange);
				moveCamera();
			}
		}
	}
	
	/**
	 * 根据范围显示提示
	 * @param currentRange
	 */
	private void setDistriRangeTip(int currentRange){
		// The estimate spans 1.2 to 1.4 times the radius: 2500 gives "3000-3500米". The if/else
		// chain below is the body of the null check and picks one tip: 3999 or more uses tip4,
		// 2999 or more tip3, 1999 or more tip2, and smaller radii get none.
		int estimateDistriRangeMin = (int)(currentRange*1.2f);
		int estimateDistriRangeMax = (int)(1.4f*currentRange);		
		StringBuilder sb = new StringBuilder();
		sb.append("预计实际配送距离为" ).append(estimateDistriRangeMin ).append("-").append(estimateDistriRangeMax ).append("米");	
		// While the tip data has not arrived, only the estimate is shown; the kgetKitchenTip
		// branch of onSuccess re-runs this once it loads.
		if(mKitchenTip != null)
			if(currentRange>=3999){
				sb.append(mKitchenTip.getRangeTip4());
			}else if(currentRange>=2999){
				sb.append(mKitchenTip.getRangeTip3());
			}else if(currentRange>=1999){
				sb.append(mKitchenTip.getRangeTip2());
			}
		mDistriRangeSubTipTV.setText(sb.toString());	
	}
	
	/**http获取就餐方式信息**/
	private void doTaskGetDineWayInfo(){
		// The progress dialog is hidden in the kgetDineWay branch of onSuccess.
		showProgressDialog(false);
		HashMap<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("type", "2");
		KitchenApi.getDineWayInfo(urlParams, this);
	}
	
	/**http获取KitchenInfo**/
	private void doTaskGetKitchenInfo(){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("type", "1");
		KitchenApi.getKitchenInfo(paramMap, this);
	}
	
	/**获取配送范围提示**/
	private void doTaskGetDistriRangeTip(){
		KitchenApi.getKitchenTip(this);
	}
	
	/** http修改就餐方式 **/
	private void doTaskEditDineWayInfo() {
		showProgressDialog(false);
		HashMap<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("type", "2");
		urlParams.put("is_refectory", isProvideHall);
		urlParams.put("hold_num", mHallVolume);
		urlParams.put("is_door", isOnDoor);
		urlParams.put("is_distr", isProvideDistri);
		urlParams.put("dispatch_threshold", "0");
		urlParams.put("distr_radius", mDistriRange);
		KitchenApi.editDineWayInfo(urlParams, this);
	}
	
	/**http获取所有h5链接**/
	private void doTaskGetAllH5Url(){
		// The response opens the delivery fee page in the pgetAllH5Url branch of onSuccess.
		SettingApi.getAllH5Url(this);
	}
	
	/**成功接口**/
	@Override
	protected void onSuccess(int taskType, BaseMessage msg) {
		switch(taskType){
			case KitchenApi.task.kgetKitchenInfo://获取厨房信息
				UiManager.hideProgressDialog(mMyProgressDialog);
				
				String jsonStr = msg.getResult();
				// Stored even when parsing yields null; moveCamera checks for null before drawing.
				mKitchenInfo = JSONUtil.json2Object(jsonStr, KitchenInfo.class);
				moveCamera();
				break;
			case KitchenApi.task.kgetDineWay://获取就餐方式
				UiManager.hideProgressDialog(mMyProgressDialog);
				
				String jsonStr2 = msg.getResult();
				KitchenInfo kitchenInfo = JSONUtil.json2Object(jsonStr2, KitchenInfo.class);
				// If parsing fails, the form keeps its defaults and mDineType is left unchanged.
				if(kitchenInfo != null){
					mDineType = kitchenInfo.getDine_way();
					fillData();
					Logger.i(TAG, jsonStr2);
				}
				break;
			case KitchenApi.task.keditKitchenInfo://点击保存成功
				UiManager.hideProgressDialog(mMyProgressDialog);
				toast(msg.getMsg());
				// The page closes only in this branch, after the server accepted the save.
				finish();
				break;
			case HJCFKApi.task.pgetAllH5Url://获取h5链接
				String jsonStr3 = msg.getResult();
				AllH5Url allH5Url = JSONUtil.json2Object(jsonStr3, AllH5Url.class);
				if(allH5Url!=null && !TextUtils.isEmpty(allH5Url.getDistr_fee_detail())){
					WebViewVO webViewVO = WebViewVO.getLoadUrlVO("配送费详情", allH5Url.getDistr_fee_detail());
					NavigateManager.startWebView(this, webViewVO);
					Logger.i(TAG, jsonStr3);
				}
				break;
			case KitchenApi.task.kgetKitchenTip://获取配送范围提示
				String jsonStr4 = msg.getResult();
				mKitchenTip = JSONUtil.json2Object(jsonStr4, KitchenTip.class);
				// Re-runs the tip for the current radius now that the tip text is available.
				if(mKitchenTip !=null)
					setDistriRangeTip(mCurrentRange);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware back key follows the same unsaved-changes check as the title back button.
		saveTip();
	}
	
	private void showProvideHall(boolean isChecked){
		mProvideHallLineView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		mEditHallVolumeLL.setVisibility(isChecked ? View.VISIBLE : View.GONE);//控制【就餐容量】布局的显示
		// An empty seat field gets "1" when dine-in is switched on, so validation does not fail on
		// an empty count.
		if(isChecked && mHallVolumeNumET.length() == 0)
			mHallVolumeNumET.setText("1");
	}
	
	/**显示；隐藏厨房配送**/
	private void showKichenDistri(boolean isShow){
		mKitchenDistriLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
		mProvideDistriRL.setVisibility(isShow ? View.VISIBLE : View.GONE);
		mDistriRangeSubTipTV.setVisibility(isShow ? View.VISIBLE : View.GONE);
		mMapContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
		if(isShow){
			// Re-centers the map each time the delivery section becomes visible.
			moveCamera();
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		mShowRangeMapV.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mShowRangeMapV.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mShowRangeMapV.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mShowRangeMapV.onDestroy();
	}	
		
    private boolean isNetWorkOk(){//判断网络
		boolean b = NetUtil.hasNetWork();
		// Besides returning the state, shows the no-network banner when offline.
		mMyNoNetLL.setVisibility(b ? View.GONE : View.VISIBLE);
		return b;
	}
		
    private void hideConfirmDialog(){
    	if(mConfirmBackDialog != null && mConfirmBackDialog.isShowing()){
    		mConfirmBackDialog.cancel();
    		// Nulled so later checks treat the dialog as gone.
    		mConfirmBackDialog = null;
    	}
    }
    
    /** 设置一些amap的属性 */  
    private void setUpMap() { 
        //设置可视化位置
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Uses a custom location icon with a transparent accuracy circle, and hides the location
        // button and zoom controls.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(1f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，设置为false表示隐藏定位蓝点并不进行定位，默认是false。
    }
    
    /**
     * Adds a kitchen marker at latlng on every call, while the radius circle is created only on
     * the first call, with the radius mCurrentRange at that moment. Later calls reuse that circle
     * and keep its center.
     */
    private void onGetLocation(LatLng latlng) {
    	 MarkerOptions markerOption = new MarkerOptions();
         markerOption.position(latlng);
         markerOption.title("").snippet("");
         markerOption.draggable(false);//设置Marker不可拖动
         markerOption.icon(BitmapDescriptorFactory
                 .fromBitmap(BitmapFactory.decodeResource(getResources(),
                         R.drawable.ic_location_marker2)));
         markerOption.setFlat(true);//设置marker平贴地图效果
         aMap.addMarker(markerOption);      
         
         aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

             @Override
             public boolean onMarkerClick(Marker marker) {             
                 // Returning true consumes marker taps, so the map's default marker handling does
                 // not run.
                 return true;
             }
         });
     // 不需要每次都添加
		 if(mCircle==null){
			 mCircleOptions=new CircleOptions().center(latlng)
						  .radius(mCurrentRange).fillColor(Color.argb(50, 243, 77, 69))
						  .strokeColor(Color.argb(70, 243, 77, 69)).strokeWidth(1);
			 mCircle = aMap.addCircle(mCircleOptions); // 增加圆
		 }
    }
    
    /**
     * Picks the zoom from the radius: below 500 gives 15, below 1000 gives 14.5, below 1500 gives
     * 14, below 2000 gives 13, below 2500 gives 12.5, and anything else gives 12. For example,
     * 1500 gives 13.
     */
    private void moveCamera(){
    	float zoom = 12f;
    	if(mCurrentRange<500){
    		zoom = 15f;
    	}else if(mCurrentRange<1000){
    		zoom = 14.5f;
    	}else if(mCurrentRange<1500){
    		zoom = 14f;
    	}else if(mCurrentRange<2000){
    		zoom = 13f;
    	}else if(mCurrentRange<2500){
    		zoom = 12.5f;
    	}else{
    		zoom = 12f;
    	}
    	// Draws and moves the map only when both coordinate strings are present; otherwise the
    	// call has no effect.
    	if(mKitchenInfo!=null && !TextUtils.isEmpty(mKitchenInfo.getKitchen_latitude()) && !TextUtils.isEmpty(mKitchenInfo.getKitchen_longitude())){
    		LatLng kitchenLatLng = new LatLng(mKitchenInfo.getKLatitude(),mKitchenInfo.getKLongitude());
    		onGetLocation(kitchenLatLng);
    		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(kitchenLatLng, zoom,0,30))); 
    	}
    }
	
}
