/*
 * Shows the kitchen management menu, where each row opens an edit screen, the bank card screen or
 * the printer settings, and each opening is logged as a click event. On every resume it fetches
 * the kitchen's unfinished-info summary, then fills the status labels and the stored order price
 * from it. onSuccess routes each network reply by task id, so each request method pairs with one
 * case there. A first-visit guide for the minimum order price and a cached bank card flag are set
 * up once, when the view is built.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.CityItemNew;
import com.valvivik.hjcfk.kitchen.model.KitchenUnfinishedInfo;
import com.valvivik.hjcfk.kitchen.model.TwoDimensionCode;
import com.valvivik.hjcfk.model.vo.SetOrderPriceVO;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.order.model.ShareData;
import com.valvivik.hjcfk.setting.activity.MineBankCardActivity;
import com.valvivik.hjcfk.setting.activity.SettingPrinterActivity;
import com.valvivik.hjcfk.setting.model.BankCardInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.MyFullScreenDialog;
import com.valvivik.hjcfk.view.dialog.MyShareDialog;

import java.util.List;

/**
 * 管理厨房
 */
public class ManagerKitchenActivity extends BaseActivity{
	private static final int KITCHEN_APPROVAL = 17895699;
	private TextView mCookInfoStatusTV;
	private TextView mKitchenInfoStatusTV;
	private TextView mDineWayStatusTV;
	private TextView mOpeningTimeStatusTV;
	private TextView mSetOrderPriceStatusTV;
	private TextView mKitchenStoryStatusTV;
	private RelativeLayout mEditCookInfoRL;
	private RelativeLayout mEditKitchenInfoRL;
	private RelativeLayout mEditDineWayRL;
	private RelativeLayout mEditOpeningTimeRL;
	private RelativeLayout mSetOrderPriceRL;
	private RelativeLayout mEditKitchenStoryRL;
	private RelativeLayout mKitchenBroadcastRL;
	private RelativeLayout mManagerResidentDiliverymanRL;
	private MyShareDialog mShareDialog;
	private MyFullScreenDialog mSetOrderPriceGuide;
	/**
	 * Minimum order value taken from the last unfinished-info reply; it stays null until that
	 * reply arrives and is the starting value handed to the set-price screen.
	 */
	private String mOrderPrice;
	@BindView(R.id.rl_minebankcard)
	RelativeLayout mRlMinebankcard;//bankcard
	private ProgressDialog pd;
	/**
	 * Set to true in initView when no cached card exists or its bank area is empty; it is never
	 * reset to false here.
	 */
	public boolean iseditbankcard;//是否是要填写银行卡
	private boolean hasBankcard;//是否有设置银行卡
	private BankCardInfo mBankCardInfo;//缓存的银行卡信息
	@BindView(R.id.rl_bluetoothprinter)
	RelativeLayout mRlBluetoothprinter;
	private Dialog tipdialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_managerkitchen);
		// And finally we can bind the view to the activity

		ButterKnife.bind(this);
		// ButterKnife.bind must come before initView, because initView attaches listeners to the
		// two injected rows and would fail on null fields otherwise.
		pd = new ProgressDialog(this);

		initView();
	}

	private void initView(){
		mMyTitleLayout = (MyTitleLayout)findViewById(R.id.ll_mytitle);
		mMyTitleLayout.setTitle("管理厨房");
		mMyTitleLayout.setEditBtnVisible(false);
		mMyNoNetLL = (MyNoNetTip)findViewById(R.id.ll_nonettip);
		mEditCookInfoRL = (RelativeLayout)findViewById(R.id.rl_editcookinfo);
		mEditKitchenInfoRL = (RelativeLayout)findViewById(R.id.rl_editkitcheninfo);
		mEditDineWayRL = (RelativeLayout)findViewById(R.id.rl_editdineway);
		mEditOpeningTimeRL = (RelativeLayout)findViewById(R.id.rl_editopeningtime);
		mSetOrderPriceRL = (RelativeLayout)findViewById(R.id.rl_setorderprice);
		mEditKitchenStoryRL = (RelativeLayout)findViewById(R.id.rl_editkitchenstory);
		mKitchenBroadcastRL = (RelativeLayout)findViewById(R.id.rl_kitchenbroadcast);
		mManagerResidentDiliverymanRL = (RelativeLayout)findViewById(R.id.rl_managerresidentdiliverynam);
		mCookInfoStatusTV = (TextView)findViewById(R.id.tv_cookinfostatus);
		mKitchenInfoStatusTV = (TextView)findViewById(R.id.tv_kitcheninfostatus);
		mDineWayStatusTV = (TextView)findViewById(R.id.tv_dinewayinfostatus);
		mOpeningTimeStatusTV = (TextView)findViewById(R.id.tv_openingtimeinfostatus);
		mSetOrderPriceStatusTV = (TextView)findViewById(R.id.tv_setorderpricestatus);
		mKitchenStoryStatusTV = (TextView)findViewById(R.id.tv_kitchenstoryinfostatus);
		mEditCookInfoRL.setOnClickListener(this);
		mEditKitchenInfoRL.setOnClickListener(this);
		mEditDineWayRL.setOnClickListener(this);
		mEditOpeningTimeRL.setOnClickListener(this);
		mSetOrderPriceRL.setOnClickListener(this);
		mEditKitchenStoryRL.setOnClickListener(this);
		mKitchenBroadcastRL.setOnClickListener(this);
		mManagerResidentDiliverymanRL.setOnClickListener(this);
		//银行卡和蓝牙打印机布局//设置银行卡
		mRlMinebankcard.setOnClickListener(this);
		//蓝牙打印
		mRlBluetoothprinter.setOnClickListener(this);
		//请求一下在线的城市列表
		doTaskGetOnlineCityList();
		// The flag is false until the guide's close button stores true, so the guide reappears on
		// every creation until the user dismisses it once.
		boolean isfirstcomein = SharedPreferencesUtil.getBoolean("isSetOrderPriceFirstIn");
		if(!isfirstcomein){
			showOrderPriceGuite();
		}
		//获取是否有银行卡
		hasBankcard = SharedPreferencesUtil.getBoolean("isbound_bankcard");
		// The cached card wins over the stored flag: a card with a non-empty bank area forces the
		// flag to true and writes it back.
		mBankCardInfo = SPCacheUtil.getBankCardInfoData();

		if (mBankCardInfo == null
				|| TextUtils
				.isEmpty(mBankCardInfo.getBank_area())) {
			iseditbankcard = true;
		}else{
			//有缓存的银行卡信息就补存已绑定标记
			if(!hasBankcard){
				hasBankcard = true;
				SharedPreferencesUtil.setPreference("isbound_bankcard",true);
			}
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v){
		// This activity is registered as the listener for every row in initView, so each case here
		// must match an ID wired up there.
		switch (v.getId()){
			case R.id.rl_editcookinfo:
				overlay(EditCookInfoActivity.class);
				HJClickAgent.onEvent(this, "editKitchenCookInfo");
				break;
			case R.id.rl_editkitcheninfo:
				overlay(EditKitchenInfoActivity.class);
				HJClickAgent.onEvent(this, "editKitchenKitchenInfo");
				break;
			case R.id.rl_editdineway:
				overlay(EditDineWayActivity.class);
				HJClickAgent.onEvent(this, "editKitchenDineWay");
				break;
			case R.id.rl_editopeningtime:
				overlay(EditOpeningTimeActivity.class);
				HJClickAgent.onEvent(this, "editKitchenOpeningTime");
				break;
			case R.id.rl_setorderprice:
				if(!NetUtil.hasNetWork()){
					toast("网络错误");
					return;
				}
				// Clicks before the first unfinished-info reply do nothing, because mOrderPrice is
				// still empty.
				if(!TextUtils.isEmpty(mOrderPrice)){
					NavigateManager.startSetOrderPrice(getContext(), SetOrderPriceVO.newInstance(mOrderPrice));
				}
				break;
			case R.id.rl_editkitchenstory:
				overlay(EditKitchenStoryActivity.class);
				HJClickAgent.onEvent(this, "editKitchenKitchenStory");
				break;
			case R.id.rl_kitchenbroadcast:
				overlay(KitchenBroadcastActivity.class);
				HJClickAgent.onEvent(this, "editkitchen_broadcast");
				break;
			case R.id.rl_managerresidentdiliverynam:
				overlay(ResidentDiliverymanActivity.class);
				HJClickAgent.onEvent(this, "maintenance_instore_distrier");
				break;
			case R.id.rl_minebankcard:
				//setting bankcard
				Intent bankCardIntent = new Intent();
				bankCardIntent.putExtra("hasBankcard",hasBankcard);
				bankCardIntent.putExtra("bankcardinfo",mBankCardInfo);
				bankCardIntent.setClass(this,MineBankCardActivity.class);
				startActivity(bankCardIntent);
				HJClickAgent.onEvent(this, "settingMyBankcard");
				break;
			case R.id.rl_bluetoothprinter:
				//蓝牙打印机
				Intent printerIntent = new Intent();
				printerIntent.setClass(this, SettingPrinterActivity.class);
				startActivity(printerIntent);
				HJClickAgent.onEvent(getContext(), "settingPrinter");
				break;
		}
	}

	/**
	 * 跳转
	 */
	private void overlay(Class clazz){
		Intent intent =  new Intent(this, clazz);
		startActivity(intent);
	}

	/**
	 * 设置起送费的引导页
	 */
	private void showOrderPriceGuite(){
		// This guard stops a second dialog from stacking over one already shown. The close
		// listener nulls the field, so a later call builds a fresh dialog.
		if(mSetOrderPriceGuide == null || !mSetOrderPriceGuide.isShowing()){
			mSetOrderPriceGuide = new MyFullScreenDialog(getContext(), R.style.fullscreendialog_diy, R.layout.dialog_setprice_managerkitchen);
			mSetOrderPriceGuide.setOnCloseClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferencesUtil.setPreference("isSetOrderPriceFirstIn", true);
					mSetOrderPriceGuide.cancel();
					mSetOrderPriceGuide = null;
				}
			});
			mSetOrderPriceGuide.show();
		}
	}


	/**
	 * 隐藏loadbar
	 */
	@Override
	public void hideLoadBar(){
		// Skipped while finishing, so that no views or dialogs are touched on a closing window.
		if(!isFinishing()){
			super.hideLoadBar();
			mMyNoNetLL.setVisibility(View.GONE);
			hideProgressDialog();
		}
	}

	/**
	 * 检测网络环境
	 * @param hasNetWork boolean
	 */
	@Override
	protected void isNetWorkOK(boolean hasNetWork){
		if(hasNetWork){
			mMyNoNetLL.setVisibility(View.GONE);
		}else{
			UiManager.hideProgressDialog(mMyProgressDialog);
			mMyNoNetLL.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新未完成信息显示UI提示界面
	 * @param kUnfinishedInfo
	 */
	private void refreshKUnfinishedInfo(KitchenUnfinishedInfo kUnfinishedInfo){
		if(kUnfinishedInfo != null){
			mCookInfoStatusTV.setText(kUnfinishedInfo.getUserUnfinishInfo());
			mKitchenInfoStatusTV.setText(kUnfinishedInfo.getKitchenUnfinishInfo());
			mDineWayStatusTV.setText(kUnfinishedInfo.getDinewayUnfinishInfo());
			mOpeningTimeStatusTV.setText(kUnfinishedInfo.getOpentimeUnfinishInfo());
			mKitchenStoryStatusTV.setText(kUnfinishedInfo.getKStoryUnfinishInfo());
			mOrderPrice = kUnfinishedInfo.getDispatch_threshold();
			mSetOrderPriceStatusTV.setText(kUnfinishedInfo.getOrderPrice());
			// The QR-code button appears only when at least one section is complete. Each refresh
			// sets a new listener, which replaces the one before it.
			if(kUnfinishedInfo.isAllUnFinished()){
				mMyTitleLayout.setEditBtnVisible(false);
			}else{
				mMyTitleLayout.setEditBtnVisible(true);
				mMyTitleLayout.setEditBtnText("厨房二维码");
				mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doTaskGetTwoDimensionCode();
						HJClickAgent.onEvent(ManagerKitchenActivity.this, "editKitchenKitchenTwoDimensionCode");
					}
				});
			}
		}
	}

	/**
	 * 获取厨房未完成信息接口
	 */
	private void doTaskGetKUnfinishedInfo(){
		// Called from onResume, so the status labels update after the user returns from any edit
		// screen.
		showProgressDialog(false);
		KitchenApi.getKUnfinishedInfo(this);
	}

	/**
	 * 获取二维码信息
	 */
	private void doTaskGetTwoDimensionCode(){
		KitchenApi.getTwoDimensionCode(this);
	}

	/**
	 * 获取在线的城市列表信息的接口
	 */
	private void doTaskGetOnlineCityList(){
		// The city list is requested once per creation, from initView.
		showProgressDialog(true);
		KitchenApi.getOnlineCityList(this);
	}

	/**
	 * 联网成功回调
	 * @param message BaseMessage
	 */
	@Override
	protected void onSuccess(int taskId, BaseMessage message){
		// Each case parses the JSON in message.getResult() into its model and acts only when
		// parsing gives a non-null object.
		switch (taskId){
			case KitchenApi.task.kgetKUnfinishedInfo:
				// 厨房未完成信息
				UiManager.hideProgressDialog(mMyProgressDialog);
				String unfinishedJson = message.getResult();
				KitchenUnfinishedInfo kUnfinishedInfo = JSONUtil.json2Object(unfinishedJson, KitchenUnfinishedInfo.class);
				if(kUnfinishedInfo != null){
					refreshKUnfinishedInfo(kUnfinishedInfo);
				}
				break;
			case KitchenApi.task.ktwoDimensionCode:
				// 厨房二维码
				String qrJson = message.getResult();
				TwoDimensionCode twoDimensionCode = JSONUtil.json2Object(qrJson, TwoDimensionCode.class);
				if(twoDimensionCode != null){
					WebViewVO webViewVO = WebViewVO.getDownImageVO("厨房二维码", twoDimensionCode.getUrl(), twoDimensionCode.getQRcode_url());
					webViewVO.editBtnText = "保存图片";
					NavigateManager.startWebView(this, webViewVO);
				}
				break;
			case KitchenApi.task.kgetKStoryShareInfo:
				// 厨房故事分享数据
				String kstoryJson = message.getResult();
				ShareData kstoryShareData = JSONUtil.json2Object(kstoryJson, ShareData.class);
				if(kstoryShareData != null){
					SPCacheUtil.cacheKSShareData(kstoryShareData);
				}
				break;
			case HJCFKApi.task.pgetOnlineCity:
				// 在线城市列表
				UiManager.hideProgressDialog(mMyProgressDialog);
				String cityJson = message.getResult();
				Gson gson = new Gson();
				// The list is parsed only to check the reply; the raw JSON string is what gets
				// cached.
				List<CityItemNew> citylist = gson.fromJson(cityJson, new TypeToken<List<CityItemNew>>() {}.getType());
				if(citylist != null){
					SPCacheUtil.cacheOnLineCityListJsonStr(cityJson);
					Logger.i(TAG,citylist.toString());
				}
				break;
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		doTaskGetKUnfinishedInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// pd is dismissed when the activity pauses, so that it is not left showing over a window
		// in the background.
		if(pd != null && pd.isShowing()){
			pd.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result returns before super.onActivityResult, so the base class never sees
		// it.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
			case NavigateManager.RESULT_SET_ORDER_PRICE:
				// 设置起送价返回
				String orderPrice = data.getStringExtra("CHOOSE_ORDER_PRICE");
				if(TextUtils.isEmpty(orderPrice)){
					return;
				}
				mSetOrderPriceStatusTV.setText(orderPrice + "元起订");
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
