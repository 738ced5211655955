/*
 * Screen for pairing with a Bluetooth receipt printer and setting how it prints. Searching (the
 * search icon, or the title edit button once it no longer reads "帮助") disconnects the current
 * printer and starts discovery. Each found device becomes one button per distinct display name,
 * and tapping an accepted one connects by address through WorkService. Connection results come
 * back as messages to MHandler, which switches the page between the initial, finding, no-device,
 * connecting, failed and connected layouts. The copies count and the auto-print flag live in the
 * shared DefaultPrintInfo object, which is cached when leaving the screen and after a successful
 * connection.
 */
package com.talnorel.huijiachifan.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.DefaultPrintInfo;
import com.talnorel.huijiachifan.model.PrinterHelp;
import com.talnorel.huijiachifan.service.WorkService;
import com.talnorel.huijiachifan.ui.custom.MyConnectingPrintDialog;
import com.talnorel.huijiachifan.ui.custom.MySwitchButton;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SPCacheUtil;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 打印机设置页面
 */
public class UiSettingPrint extends BaseUi {

	/** 连接打印机超时时间 */
	private static final long TIMEOUT_CONNECT_WAITING = 10000;
	
	/**
	 * Choices for the copies dialog; the chosen index plus one is the stored count, so "2份" at
	 * index 1 gives 2.
	 */
	private String[] mNumItems = { "1份", "2份","3份"};
	
	/**
	 * Created on the first connection failure and reused after that, so repeated failures never
	 * stack dialogs.
	 */
	private Dialog mConnectFailDialog;
	
	private TextView mFindingTipTV;
	private TextView mClickFindPrintTipTV;
	private TextView mTipsTitleTV;
	private TextView mTips1TV;
	private TextView mTips2TV;
	private TextView mTips3TV;	
	private ImageView mSearchPrintIV;
	private ScrollView mDevicesListSV;
	private LinearLayout mDevicesListLL;
	private View mPlaceHolder02;
	private View mLine02;
	private TextView mNoDeviceTipTV;
	private ScrollView mSettingPrintSV;
	private TextView mPrintCopiesTipTV;
	private TextView mPrintCopiesTV;
	private TextView mReceiptStyleTV;
	
	private MySwitchButton mAutoPrintMSB;
	private ImageView mReceiptStyleIV;
	private Button mPrintTestBtn;
	
	
	private BluetoothAdapter mBluetoothAdapter;
	
	/**
	 * Stays null until initBroadcast runs; uninitBroadcast unregisters only when it is set.
	 */
	private BroadcastReceiver broadcastReceiver = null;
	private IntentFilter intentFilter = null;
	
	/**
	 * Display names already shown as buttons, so repeated ACTION_FOUND broadcasts for the same
	 * name add nothing; it is cleared with the button list at the start of each search.
	 */
	private Set<String> mDevicesNameSet;
	
	
	/** 手机配对成功的打印机对象 */
	private DefaultPrintInfo mDefaultPrintInfo = BaseApp.getInstance().getDefaultPrintInfo();
	
	
	/**
	 * Last copies count picked in the dialog (index plus one); DefaultPrintInfo and the public
	 * preference get the same value.
	 */
	private int printcopiesnum ;
	
	/**
	 * Static so the delayed search callbacks can post through it; onDestroy clears it only while
	 * it still points at this screen's handler.
	 */
	private static Handler mMHandler = null;
	/**
	 * Instance copy of the handler given to WorkService, so onDestroy can remove exactly this one.
	 */
	private MHandler mOwnHandler = null;

	/**
	 * Built with TIMEOUT_CONNECT_WAITING (10000 ms); if it times out, the page switches to the
	 * failed state.
	 */
	private MyConnectingPrintDialog dialog;// 打印机连接中对话框

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_settingprint);
		
		// The handler must exist before any async task runs, because network results and errors
		// are delivered through it.
		setHandler(new InnerHandler(this));
		
		// Views have to be bound before initSearchPrint, which may jump straight to the connected
		// state and write into them.
		initView();
		initListener();
		
		
		initSearchPrint();
	}
	
	
	private void initView() {
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("蓝牙打印机");
		
		mMyTitleLayout.setEditBtnText("帮助");
		mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Turns the copies label back into a number: "3份" gives 3, and any other text
				// leaves the stored count unchanged. onBackPressed does the same, so both exits
				// cache identical settings.
				if("1份".equals(mPrintCopiesTV.getText())){
					mDefaultPrintInfo.setPrintCoiesNum(1);
				}else if("2份".equals(mPrintCopiesTV.getText())){
					mDefaultPrintInfo.setPrintCoiesNum(2);
				}else if("3份".equals(mPrintCopiesTV.getText())){
					mDefaultPrintInfo.setPrintCoiesNum(3);
				}
				
				mDefaultPrintInfo.setAutoPrint(mAutoPrintMSB.isChecked());
				SPCacheUtil.cachePairedPrintInfo(mDefaultPrintInfo);
				doFinish();
			}
			
		});
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String txt = mMyTitleLayout.getEditBtnText();
				// The edit button's text doubles as the mode flag: "帮助" asks for the help page,
				// and any other text (such as "更换打印机" in the connected state) starts a new search.
				if("帮助".equals(txt)){
					doTaskGetPrinterHelp();
				}else{
					showFinddingState("查找中...");
					searchDevices();
				}
			}
		});
		
		mSearchPrintIV = (ImageView) findViewById(R.id.aci_searchprint_iv);
		
		mFindingTipTV = (TextView) findViewById(R.id.aci_findingtip_tv);
		mClickFindPrintTipTV = (TextView) findViewById(R.id.aci_clickfindprinttip_tv);
		
		mTipsTitleTV = (TextView)findViewById(R.id.aci_tipstitle_tv);
		mTips1TV = (TextView)findViewById(R.id.aci_tips1_tv);
		mTips2TV = (TextView)findViewById(R.id.aci_tips2_tv);
		mTips3TV = (TextView)findViewById(R.id.aci_tips3_tv);

		
		mDevicesListSV = (ScrollView) findViewById(R.id.aci_deviceslist_sv);
		mDevicesListLL = (LinearLayout) findViewById(R.id.aci_deviceslist_ll);
		mNoDeviceTipTV = (TextView) findViewById(R.id.aci_nodevicetip_tv);
		
		mPlaceHolder02 = findViewById(R.id.aci_placeholder_02);
		mLine02 = findViewById(R.id.aci_line_02);
		
		mSettingPrintSV = (ScrollView)findViewById(R.id.aci_settingprint_sv);
		mAutoPrintMSB = (MySwitchButton) findViewById(R.id.aci_autoprint_msb);
		
		mPrintCopiesTipTV = (TextView)findViewById(R.id.aci_printcopiestip_tv);
		mPrintCopiesTV = (TextView)findViewById(R.id.aci_printcopies_tv);
		
		mReceiptStyleTV = (TextView) findViewById(R.id.aci_receiptstyle_tv);
		
		mPrintTestBtn = (Button) findViewById(R.id.aci_printtest_btn);
		
		mReceiptStyleIV = (ImageView) findViewById(R.id.aci_receiptstyle_iv);
		
		// 电话号码
		String html3 = "3.如有疑问，可拨打客服热线<font color='#909090'>400-000-0000</font>。";
		mTips3TV.setText(Html.fromHtml(html3));
		
		// The receipt sample comes from assets, and this same bitmap is later sent as the test
		// print.
		mReceiptStyleIV.setImageBitmap(getImageFromAssetsFile("acd_printreceiptstyle.png"));
		dialog = MyConnectingPrintDialog.createDialog(getContext(), TIMEOUT_CONNECT_WAITING,
				new MyConnectingPrintDialog.OnTimeOutListener() {
					@Override
					public void onTimeOut(Dialog dialog) {
						showConnectFailState();
					}
				});
		
		
		// Created before initBroadcast registers the receiver, because every ACTION_FOUND reads
		// this set.
		mDevicesNameSet = new HashSet<String>();
		
		showInitialState();
	}

	private void initListener() {
		mSearchPrintIV.setOnClickListener(this);
		
		
		mAutoPrintMSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The choice is saved to the public preference and to the shared info object at
				// the same moment, not only when the screen closes.
				SharedPreferencesUtil.keepPublicPreference("isAutoPrint", isChecked);
				mDefaultPrintInfo.setAutoPrint(isChecked);
				
				HJClickAgent.onEvent(getContext(), "bluetoothPrinterAutoPrint");
			}
		});
		
		
		mTips3TV.setOnClickListener(this);
		mPrintCopiesTipTV.setOnClickListener(this);
		
		mReceiptStyleTV.setOnClickListener(this);
		
		mPrintTestBtn.setOnClickListener(this);

	}
	
	private void initSearchPrint() {
		initBroadcast();

		
		// Both handler fields point at the same object; the static one serves the delayed
		// callbacks, and the instance one is removed in onDestroy.
		mOwnHandler = new MHandler(this);
		mMHandler = mOwnHandler;
		WorkService.addHandler(mMHandler);
		// If the worker thread is already connected, the current print info is read again and the
		// page opens in the connected state without any search.
		if (WorkService.workThread.isConnected()){
			mDefaultPrintInfo = BaseApp.getInstance().getDefaultPrintInfo();
			showConnectSuccessState();
		}
	}
	
	/**
	 * 注册蓝牙搜索广播
	 */
	private void initBroadcast(){
		// Runs on the main thread for each discovery event; found devices are added as buttons,
		// and the start and finish events update the count and the state.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context,final Intent intent) {
				String action = intent.getAction();
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);//每搜索到一个设备就会发送一个该广播
				// ACTION_FOUND can arrive many times for one device, so the name set below filters
				// duplicates.
				if(BluetoothDevice.ACTION_FOUND.equals(action)){
					if(device != null){
						showFinddingState("查找中...");
						String address = device.getAddress();
						String name = device.getName();
						// A missing name, or a name equal to the address, is shown as "BT", so two
						// unnamed devices share one "BT" button. A name containing the model
						// marker is relabeled with the friendly printer name.
						if(name == null){
							name = "BT";
						}else if (name.equals(address)) {
							name = "BT";
						}else if(name.contains("MPT-II")){
							name = "美味厨房打印机";
						}
						// Dedupe is by display name, not address. The button keeps the address of
						// the first device that produced that name.
						if(!mDevicesNameSet.contains(name)){
							mDevicesNameSet.add(name);
							// Inflated with a null parent, so the item is a Button and gets its
							// layout params when it is added to the list.
							Button btn = (Button) LayoutInflater.from(context).inflate(R.layout.ui_printslist_item, null);
							btn.setText(name);/* 蓝牙名字 */
							
							// The click handler keeps this device's address, so tapping the button
							// connects to the device that first produced this name.
							btn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
									Button btn = (Button)v;
									String btnstr = btn.getText().toString();
									
									// Only the model marker or the friendly label may connect. A
									// relabeled device passes through the friendly label, and any
									// other name gets a mismatch toast.
									if(!btnstr.contains("MPT-II") && !btnstr.contains("美味厨房打印机")){
										toast("您所连接的设备与实际打印机不符");
										return ;
									}
									// 2. 关闭搜索蓝牙设备
									if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
										mBluetoothAdapter.cancelDiscovery();
									}
									// 3. 当发现目标打印机，进行连接
									String printName = btn.getText().toString();
									mFindingTipTV.setText(printName);
									showConnectingState(printName);
									// Discovery is cancelled before the connect call. The address
									// and name are stored in mDefaultPrintInfo and cached once the
									// connection succeeds.
									WorkService.workThread.connectBt(address);
									// 缓存配对的打印机
									mDefaultPrintInfo.setPairedPrintID(address);
									mDefaultPrintInfo.setPrintName(printName);

								}
							});
							// The tip text counts the buttons in the list, which equals the number
							// of distinct display names, not the number of devices.
							mDevicesListLL.addView(btn);
							int device_count = mDevicesListLL.getChildCount();
							mClickFindPrintTipTV.setText("发现" + device_count + "台蓝牙设备");
						}
					}
				} else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)){
					// When discovery starts, the list stays visible and the tip shows how many
					// distinct buttons were added.
					showFinddingState("查找中...");
					int device_count = mDevicesListLL.getChildCount();
					mClickFindPrintTipTV.setText("发现" + device_count + "台蓝牙设备");
				} else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
					// When discovery finishes with an empty list, the no-device state shows.
					int device_count = mDevicesListLL.getChildCount();
					// An empty list at the end of discovery shows the no-device state; otherwise
					// the list stays visible and is marked finished.
					if (device_count == 0) {
						showNoDeviceState();
					} else {
						showFinddingState("查找完毕");
					}
				}
			}
		};
		intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(broadcastReceiver, intentFilter);//注册广播
	}
	
	/**
	 * 注销广播
	 */
	private void uninitBroadcast(){
		if(broadcastReceiver != null){
			unregisterReceiver(broadcastReceiver);
		}
	}
	
	

	@Override
	public void onClick(View v) {
		// Clicks from the search icon, the hotline tip, the copies label, the receipt-style label
		// and the test button all arrive here.
		switch (v.getId()) {
		case R.id.aci_searchprint_iv:///开始查找蓝牙打印机
			searchDevices();
			break;
			/** 调用客服热线 */
		case R.id.aci_tips3_tv:
			UiUtil.callService(getContext());
			break;
		case R.id.aci_printcopiestip_tv://选择打印份数
			choicePrintCoyiesRange();
			break;
		case R.id.aci_receiptstyle_tv://小票范例
			overlay(UiReceiptStyle.class);
			break;
		case R.id.aci_printtest_btn://测试打印
			testPrint();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	
	/**
	 * 查找蓝牙设备（打印机）
	 */
	private void searchDevices(){
		// 断开当前的打印机连接
		WorkService.workThread.disconnectBt();
		//获取蓝牙适配器
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// 1. 判断设备是否支持蓝牙功能，如果不支持，关闭当前页面
		if (mBluetoothAdapter == null) {
			// Without a Bluetooth adapter, the screen closes.
			finish();
		}else{
			// 2. 判断蓝牙功能是否已被开启，如果未开启则开启并等待，开启失败则关闭当前页面
			if (!mBluetoothAdapter.isEnabled()) {
				// 请求开启蓝牙
				if (!mBluetoothAdapter.enable()) {
					finish();
					return;
				}
				// Discovery must not start before the adapter reports enabled; the user searches
				// again once it is on.
				Logger.v(TAG, "Enable BluetoothAdapter");
				// enable() only requests the switch-on, so the adapter can still report disabled
				// right afterwards; in that case no search starts and the user is asked to search
				// again.
				if (!mBluetoothAdapter.isEnabled()) {
					toast("蓝牙正在打开，请稍后重新查找");
					return;
				}
			}
			// 3. 开启搜索蓝牙设备
			mBluetoothAdapter.cancelDiscovery();//停止发现
			mDevicesNameSet.clear();//清除集合
			mDevicesListLL.removeAllViews();//清楚所有的视图
			mBluetoothAdapter.startDiscovery();//开始发现
			// The two timeouts are scheduled only while the static handler is set; discovery is
			// cancelled at 56 s and the list is checked at 60 s.
			if (mMHandler != null)
			{
				mMHandler.postDelayed(new Runnable() {
					public void run() {
						if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
							mBluetoothAdapter.cancelDiscovery();
						}
					}
				}, 56000);
				// 4. 60秒后查看是否有发现设备，有则显示，无则提示
				mMHandler.postDelayed(new Runnable() {
					public void run() {
						// A connected state (tip "已连接") skips the check. Otherwise, any button
						// gives "查找完毕" and none shows the no-device state.
						if (!"已连接".equals(mClickFindPrintTipTV.getText().toString())) {
							if (mDevicesListLL != null && mDevicesListLL.getChildCount() > 0) {
								showFinddingState("查找完毕");
							} else {
								showNoDeviceState();
							}
						}
					}
				}, 60000);
			}
		}		
	}
	
	/**
	 * Static with a weak reference, so the handler held by WorkService does not keep the screen
	 * alive after it is gone.
	 */
	static class MHandler extends Handler {
		WeakReference<UiSettingPrint> mActivity;

		MHandler(UiSettingPrint activity) {
			mActivity = new WeakReference<UiSettingPrint>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			UiSettingPrint theActivity = mActivity.get();
			// arg1 carries the result, and 1 means success for both message types below.
			int result = msg.arg1; 
			switch (msg.what) {
			case 100005: // 打印机连接回调
				if (theActivity != null) {
					// The connecting dialog is cancelled before the state changes. If the screen
					// is gone, a connect result is ignored.
					theActivity.dialog.cancel();
				if (result == 1) { // 连接打印机成功
					// 切换到连接成功状态UI
					theActivity.showConnectSuccessState();
				} else {
					// 切换到连接失败状态UI
					theActivity.showConnectFailState();
				}
			}
				break;
			case 100109://发送小票返回
				// The print-sent result is toasted even when the screen is gone, because it does
				// not read theActivity.
				UiUtil.toast(result == 1 ? C.Global.toast_success:C.Global.toast_fail);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 测试打印
	 */
	private void testPrint() {
		Bitmap bmp;
		// Uses the bitmap shown in the receipt-style image; a null bitmap does nothing.
		bmp = ((BitmapDrawable) mReceiptStyleIV.getDrawable()).getBitmap();
		// Paper width in dots, sent as "intpara1"; "intpara2" is the image format.
		int nPaperWidth = 384;
		if (null != bmp) {
			// Without a connection the user is asked to connect. The result of the print command
			// comes back to MHandler as message 100109.
			if (WorkService.workThread.isConnected()) {// 已经连接上
				Bundle data = new Bundle();
				data.putParcelable("parce1", bmp);// Bitmap
				data.putInt("intpara1", nPaperWidth);// 纸张的宽度
				data.putInt("intpara2", 0);// 图片格式

				WorkService.workThread.handleCmd(100306, data);
			} else {
				toast("请连接打印机");
			}
		}
	}
	
	/**
	 * 选择打印份数
	 */
	private void choicePrintCoyiesRange(){
		// The list always opens with the first item checked, whatever count is stored.
		new AlertDialog.Builder(this).setTitle("选择打印份数").setSingleChoiceItems(mNumItems, 0, 
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	mPrintCopiesTV.setText(mNumItems[which]);
		        	
		        	// The index maps to a count: index 2 gives 3 copies, which is written to the
		        	// info object and to the "printCoiesNum" preference.
		        	printcopiesnum = which+1;
		        	
		        	mDefaultPrintInfo.setPrintCoiesNum(printcopiesnum);
		        	
		        	SharedPreferencesUtil.keepPublicPreference("printCoiesNum", which + 1);
					dialog.cancel();
		        }
		}).show();
	}
	
	
	
	/***
	 * 显示PAGE1-初始状态
	 */
	private void showInitialState() {
		// The state methods all set the title and help text and re-enable the search icon. They
		// then toggle the section visibilities, so each state fully overwrites the last.
		mMyTitleLayout.setTitle("蓝牙打印机");
		mMyTitleLayout.setEditBtnText("帮助");
		
		mSearchPrintIV.setImageResource(R.drawable.acd_bluetooth_icon2);
		mSearchPrintIV.setEnabled(true);
		
		mFindingTipTV.setVisibility(View.GONE);
		mClickFindPrintTipTV.setVisibility(View.VISIBLE);
		mClickFindPrintTipTV.setText("点击查找蓝牙设备");
		
		hideTips(false);
		hideDevicesList(true);
		hideConnectingLL(true);
		hideSettingPrintLL(true);

		hideNoDeviceTV(true);
	}
	
	/**
	 * PAGE1-发现状态
	 * @param msg
	 */
	private void showFinddingState(String msg) {
		// Leaves mClickFindPrintTipTV unchanged, so the device count written by the receiver stays
		// visible.
		mMyTitleLayout.setTitle("蓝牙打印机");
		mMyTitleLayout.setEditBtnText("帮助");
		
		mSearchPrintIV.setImageResource(R.drawable.acd_bluetooth_icon2);
		mSearchPrintIV.setEnabled(true);
		
		mFindingTipTV.setVisibility(View.VISIBLE);
		mFindingTipTV.setText(msg);
		
		hideTips(true);
		hideDevicesList(false);
		hideConnectingLL(true);
		hideSettingPrintLL(true);
		
		hideNoDeviceTV(true);
	}
	
	/**
	 * PAGE1-无设备状态
	 */
	private void showNoDeviceState() {
		mMyTitleLayout.setTitle("蓝牙打印机");
		mMyTitleLayout.setEditBtnText("帮助");
		
		mSearchPrintIV.setImageResource(R.drawable.acd_bluetooth_icon2);
		mSearchPrintIV.setEnabled(true);
		
		mFindingTipTV.setVisibility(View.VISIBLE);
		// The search icon stays enabled, so tapping it again restarts discovery.
		mFindingTipTV.setText("未找到");
		mClickFindPrintTipTV.setText("点击可重新查找");
		
		hideTips(true);
		hideDevicesList(true);
		hideConnectingLL(true);
		hideSettingPrintLL(true);
		
		hideNoDeviceTV(false);
	}
	
	/**
	 * 显示PAGE2-连接中状态
	 */
	private void showConnectingState(String address) {
		// Showing the dialog starts its 10 s timeout; the device list stays visible behind it.
		dialog.show();
		mMyTitleLayout.setTitle("蓝牙打印机");
		mMyTitleLayout.setEditBtnText("帮助");
		
		mSearchPrintIV.setImageResource(R.drawable.acd_bluetooth_icon2);
		mSearchPrintIV.setEnabled(true);

		mFindingTipTV.setVisibility(View.VISIBLE);
		mFindingTipTV.setText("查找完毕");
		
		mClickFindPrintTipTV.setVisibility(View.VISIBLE);
		mClickFindPrintTipTV.setText("");//清空字段
		
		hideTips(true);
		hideDevicesList(false);
		hideConnectingLL(false);
		hideSettingPrintLL(true);
		hideNoDeviceTV(true);
	}
	
	
	/**
	 * 显示PAGE2-连接失败状态
	 */
	private void showConnectFailState() {
		mMyTitleLayout.setTitle("蓝牙打印机");
		mMyTitleLayout.setEditBtnText("帮助");
		
		mSearchPrintIV.setImageResource(R.drawable.acd_bluetooth_icon2);
		mSearchPrintIV.setEnabled(true);
		
		// The finding tip keeps its current text, so the printer name written on click stays on
		// screen.
		mFindingTipTV.setVisibility(View.VISIBLE);
		
		mClickFindPrintTipTV.setVisibility(View.VISIBLE);
		mClickFindPrintTipTV.setText("连接失败");

		
		hideTips(true);
		hideDevicesList(false);
		hideConnectingLL(true);
		hideSettingPrintLL(true);
		hideNoDeviceTV(true);
		
		// The global connection flag is refreshed from the worker thread each time this state or
		// the connected state is entered.
		BaseApp.isPrintConnected = WorkService.workThread.isConnected();
		// The dialog is built once and only reshown when hidden, so repeated failures show one
		// dialog.
		if(mConnectFailDialog == null || !mConnectFailDialog.isShowing()){
			if(mConnectFailDialog == null){
				mConnectFailDialog = UiUtil.showConnectFailDialog(getContext());
				mConnectFailDialog.show();
			}else if(!mConnectFailDialog.isShowing()){
				mConnectFailDialog.show();
			}
		}
	}
	
	/**
	 * 显示PAGE3-连接成功后状态
	 */
	private void showConnectSuccessState() {
		
		// 缓存打印信息
		SPCacheUtil.cachePairedPrintInfo(mDefaultPrintInfo);
		// The info object is cached before the views change, so the paired address, name and
		// copies count persist even if the user leaves right away.
		mMyTitleLayout.setTitle("打印机设置");
		mMyTitleLayout.setEditBtnText("更换打印机");
		
		// The search icon is disabled while connected; searching again goes through the "更换打印机"
		// title button.
		mSearchPrintIV.setEnabled(false);
		mSearchPrintIV.setImageResource(R.drawable.acd_print_icon);
		mPrintCopiesTV.setText(mDefaultPrintInfo.getPrintCoiesNum() + "份");//设置默认的打印份数
		
		mFindingTipTV.setVisibility(View.VISIBLE);
		mFindingTipTV.setText(mDefaultPrintInfo.getPrintName());
		
		mClickFindPrintTipTV.setVisibility(View.VISIBLE);
		mClickFindPrintTipTV.setText("已连接");
		
		// A failure dialog left from an earlier attempt is closed once the connection succeeds.
		if(mConnectFailDialog != null && mConnectFailDialog.isShowing()){
			mConnectFailDialog.cancel();
		}
	
		hideTips(true);
		hideDevicesList(true);
		hideConnectingLL(true);
		hideSettingPrintLL(false);
		hideNoDeviceTV(true);
		
		BaseApp.isPrintConnected = WorkService.workThread.isConnected();
	}
	
	
	/**
	 * 隐藏或显示Tips信息
	 * @param isHide
	 */
	private void hideTips(boolean isHide) {
		// The four tip lines share visibility and show only in the initial state.
		mTipsTitleTV.setVisibility(isHide?View.GONE:View.VISIBLE);
		mTips1TV.setVisibility(isHide?View.GONE:View.VISIBLE);
		mTips2TV.setVisibility(isHide?View.GONE:View.VISIBLE);
		mTips3TV.setVisibility(isHide?View.GONE:View.VISIBLE);
	}
	/**
	 * 隐藏或显示设备列表信息
	 * @param isHide
	 */
	private void hideDevicesList(boolean isHide) {
		mLine02.setVisibility(isHide? View.GONE : View.VISIBLE);
		mPlaceHolder02.setVisibility(isHide? View.GONE : View.VISIBLE);
		mDevicesListSV.setVisibility(isHide? View.GONE : View.VISIBLE);
	}
	
	/**
	 * 隐藏或显示无设备提示
	 * @param isHide
	 */
	private void hideNoDeviceTV(boolean isHide) {
		mNoDeviceTipTV.setVisibility(isHide? View.GONE : View.VISIBLE);
	}
	
	/**
	 * 连接中状态：只重置标题，isHide 未使用
	 * @param isHide
	 */
	private void hideConnectingLL(boolean isHide) {
		mMyTitleLayout.setTitle("蓝牙打印机");
	}
	
	/**
	 * 隐藏或显示连接成功之后的自动打印、打印份数、小票范例
	 * @param isHide
	 */
	private void hideSettingPrintLL(boolean isHide){
		// This also sets the edit button text, and it runs after each state's own setEditBtnText,
		// so its choice wins: false gives "更换打印机" and true gives "帮助".
		mMyTitleLayout.setEditBtnText(isHide?"帮助":"更换打印机");
		mSettingPrintSV.setVisibility(isHide? View.GONE : View.VISIBLE);
	}
	
	
	/**
	 * Adds screen-specific handling on top of BaseHandler; doTaskGetPrinterHelp sends 401 itself
	 * when it cannot start its request.
	 */
	private class InnerHandler extends BaseHandler {
		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A network error both hides the progress dialog and re-checks the network; a network
			// change only re-checks it.
			switch (msg.what) {
			case 401:// 请求失败
				UiManager.hideProgressDialog(mMyProgressDialog);
				break;
			case 404:// 网络错误
				toast("网络错误");
				UiManager.hideProgressDialog(mMyProgressDialog);
				checkNetwork();
				break;
			case 111111:// 网络改变
				checkNetwork();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Assets文件夹中读取图片
	 * @param fileName 文件名
	 * */
	private Bitmap getImageFromAssetsFile(String fileName)
	{
	// Stays null when opening or decoding fails, so the image view is then given no bitmap.
	Bitmap image= null;
	AssetManager am=getResources().getAssets();
	try
	{
	InputStream is = am.open(fileName);
	 image= BitmapFactory.decodeStream(is);
	is.close();
	}
	catch(IOException e)
	{
	// An IOException is logged and the method returns null instead of throwing.
	Logger.e(TAG, e.toString());
	}
	return image;
}
	
	/**
	 * 获取打印机帮助
	 */
	private void doTaskGetPrinterHelp() {
		// checkNetwork refreshes hasNetWork, so the request is skipped when it reports no network.
		checkNetwork();
		if(!hasNetWork)return;
		
		// Public URL parameters plus the auth token are sent with the request.
		HashMap<String, String> params = AppUtil.getPublicUrlParams();
		params.put("ktoken", BaseAuth.getKtoken());
		Logger.i(TAG,params.toString());
		
		
		UiManager.hideProgressDialog(mMyProgressDialog);
		try {
			// Runs as task 990008; its result arrives in onTaskComplete under the same id.
			doTaskAsync(990008, "/KDish/printerHelp", params);
		} catch (Exception e) {
			UiManager.hideProgressDialog(mMyProgressDialog);
			// If the task fails to start, the progress dialog is hidden and 401 goes through
			// InnerHandler.
			mHandler.sendEmptyMessage(401);
			Logger.i(TAG,e.getMessage());
		}
	}
	
	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		// Only the printer-help task is handled here; other task ids fall through after the base
		// class has run.
		switch (taskId) {
		case 990008:
			try{
				Logger.w(TAG, message.toString());
				UiManager.hideProgressDialog(mMyProgressDialog);
				// Code "0" carries JSON that is parsed into PrinterHelp. The web page opens only
				// when the URL is non-empty.
				if(message.getCode().equals("0")){
					String data = message.getResult();
					PrinterHelp printerhelp = JSONUtil.json2Object(data, PrinterHelp.class);
					if(printerhelp != null && !TextUtils.isEmpty(printerhelp.getUrl())) {
						Intent intent = new Intent(this, UiWebView.class);
						intent.putExtra("title", "打印机帮助");
						intent.putExtra("url",printerhelp.getUrl());
						startActivity(intent);
					}
				}else if("1".equals(message.getCode()) || "2".equals(message.getCode())){
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast(message.getMsg());
				}else if(message.getCode().equals("201")){
					UiUtil.showFailedStateDialog(UiSettingPrint.this).show();
				}
			}catch(Exception e){
				// An exception thrown while handling the response is only logged.
				Logger.i(TAG, e.getMessage());
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handler is removed from WorkService so no further printer callbacks reach this
		// screen.
		WorkService.delHandler(mOwnHandler);
		// The static field is cleared only if it still holds this screen's handler, so a newer
		// instance's handler is kept.
		if (mMHandler == mOwnHandler) {
			mMHandler = null;
		}
		
		// The Bluetooth receiver is unregistered as part of teardown.
		uninitBroadcast();
	}
	
	@Override
	public void onBackPressed() {
		// Same save as the title back button: the copies label is parsed back into a number, the
		// switch gives the auto-print flag, and the info object is cached before the screen
		// closes.
		if("1份".equals(mPrintCopiesTV.getText())){
			mDefaultPrintInfo.setPrintCoiesNum(1);
		}else if("2份".equals(mPrintCopiesTV.getText())){
			mDefaultPrintInfo.setPrintCoiesNum(2);
		}else if("3份".equals(mPrintCopiesTV.getText())){
			mDefaultPrintInfo.setPrintCoiesNum(3);
		}
		
		mDefaultPrintInfo.setAutoPrint(mAutoPrintMSB.isChecked());
		SPCacheUtil.cachePairedPrintInfo(mDefaultPrintInfo);
		super.onBackPressed();
	}
}
