/*
 * Runs the Bluetooth printer screen: it finds nearby devices, connects to the matching receipt
 * printer through the shared WorkService work thread, and edits print settings such as copies,
 * auto-print, receipt template and a test print. onCreate builds the views and listeners, then
 * initSearchPrint checks location permission, registers the discovery receiver and registers an
 * MHandler with WorkService. The receiver adds one button per discovered device; tapping one calls
 * connectBt, and the result comes back as a message to MHandler, which switches the screen to the
 * success or failure state. Settings are held in mDefaultPrintInfo and written to the cache when a
 * connection succeeds and when the user leaves by either back path. onDestroy removes the handler
 * and unregisters the receiver.
 */
package com.valvivik.hjcfk.setting.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.service.WorkService;
import com.valvivik.hjcfk.setting.api.SettingApi;
import com.valvivik.hjcfk.setting.model.DefaultPrintInfo;
import com.valvivik.hjcfk.setting.model.PrinterHelp;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.SwitchButton;
import com.valvivik.hjcfk.view.dialog.MyConnectingPrintDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

// 打印机设置界面

public class SettingPrinterActivity extends BaseActivity {
    /**
     * Timeout in milliseconds handed to the connecting dialog: if no connect result cancels the
     * dialog within 10000 ms (10 s), its listener switches to the connect-failed state.
     */
    private static final long TIMEOUT_CONNECT_WAITING = 10000;
    /**
     * Request code for the location permission request made in initSearchPrint.
     */
    private static final int ACCESS_LOCATION = 1001;

    private ImageView mSearchPrintIV;
    private TextView mFindingTipTV;
    private TextView mClickFindPrintTipTV;
    private TextView mTipsTitleTV;
    private TextView mTips1TV;
    private TextView mTips2TV;
    private TextView mTips3TV;
    private ScrollView mDevicesListSV;
    private LinearLayout mDevicesListLL;
    private TextView mNoDeviceTipTV;
    private View mPlaceHolder02;
    private View mLine02;
    private TextView mPrintCopiesTipTV;
    private TextView mPrintCopiesTV;
    private TextView mReceiptStyleTV;
    private Button mPrintTestBtn;
    private MyConnectingPrintDialog mConnectionPrintDialog;
    private Dialog mConnectFailDialog;
    private ImageView mReceiptStyleIV;
    private ScrollView mSettingPrintSV;
    private SwitchButton mAutoPrintMSB;
    /**
     * Holds device addresses, not display names, already listed in the current scan, so repeated
     * ACTION_FOUND broadcasts for the same device add only one button; searchDevices clears it
     * before each new discovery.
     */
    private Set<String> mDevicesNameSet;
    /**
     * Labels for the copies dialog; the chosen index maps to index + 1 copies, and both back
     * handlers compare the displayed text against these exact strings.
     */
    private String[] mNumItems = {"1份", "2份", "3份"};
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Copies picked in the dialog, always 1 to 3 because it is the dialog index plus one.
     */
    private int printcopiesnum;
    /**
     * Static handler shared with WorkService and used by searchDevices to post its delayed
     * timeouts; it stays null while initSearchPrint is waiting for a permission grant.
     */
    private static Handler mMHandler = null;
    /**
     * This instance's own handler, kept separately so onDestroy can unregister it and clear the
     * static field only if that field still points here.
     */
    private MHandler mOwnHandler = null;
    private BroadcastReceiver broadcastReceiver = null;

    private IntentFilter intentFilter = null;
    /**
     * Initialised from the app singleton before onCreate runs; initSearchPrint reloads it when a
     * printer is already connected.
     */
    private DefaultPrintInfo mDefaultPrintInfo = BaseApp.getInstance().getDefaultPrintInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must exist before initSearchPrint, because it may call showConnectSuccessState
        // immediately when a printer is already connected.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingprinter);
        initView();
        initListener();
        initSearchPrint();
    }

    private void initView(){
        // 标题
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("蓝牙打印机");
        mMyTitleLayout.setEditBtnText("帮助");

        // Title back button: converts the displayed copies text back to a number, so "2份" stores
        // 2; text outside the three labels leaves the stored count unchanged. It then stores the
        // switch state and caches the info before finishing, the same steps as onBackPressed.
        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1份".equals(mPrintCopiesTV.getText())) {
                    mDefaultPrintInfo.setPrintCoiesNum(1);
                } else if ("2份".equals(mPrintCopiesTV.getText())) {
                    mDefaultPrintInfo.setPrintCoiesNum(2);
                } else if ("3份".equals(mPrintCopiesTV.getText())) {
                    mDefaultPrintInfo.setPrintCoiesNum(3);
                }
                mDefaultPrintInfo.setAutoPrint(mAutoPrintMSB.isChecked());
                SPCacheUtil.cachePairedPrintInfo(mDefaultPrintInfo);
                doFinish();
            }
        });

        // The edit button's text doubles as a mode flag: "帮助" requests the help page, and any
        // other text, such as "更换打印机" in the connected state, starts a new device search.
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mMyTitleLayout.getEditBtnText();
                if ("帮助".equals(text)) {
                    doTaskGetPrinterHelp();
                } else {
                    showFinddingState("查找中...");
                    searchDevices();
                }
            }
        });

        mSearchPrintIV = (ImageView) findViewById(R.id.iv_searchprint);
        mFindingTipTV = (TextView) findViewById(R.id.tv_findingtip);
        mClickFindPrintTipTV = (TextView) findViewById(R.id.tv_clickfindprinttip);

        mTipsTitleTV = (TextView) findViewById(R.id.tv_tipstitle);
        mTips1TV = (TextView) findViewById(R.id.tv_tips1);
        mTips2TV = (TextView) findViewById(R.id.tv_tips2);
        mTips3TV = (TextView) findViewById(R.id.tv_tips3);

        mDevicesListSV = (ScrollView) findViewById(R.id.sv_deviceslist);
        mDevicesListLL = (LinearLayout) findViewById(R.id.ll_deviceslist);
        mNoDeviceTipTV = (TextView) findViewById(R.id.tv_nodevicetip);
        mPlaceHolder02 = findViewById(R.id.view_placeholder_02);
        mLine02 = findViewById(R.id.view_line_02);

        mSettingPrintSV = (ScrollView) findViewById(R.id.sv_settingprint);
        mAutoPrintMSB = (SwitchButton) findViewById(R.id.sbtn_autoprint);
        mPrintCopiesTipTV = (TextView) findViewById(R.id.tv_printcopiestip);
        mPrintCopiesTV = (TextView) findViewById(R.id.tv_printcopies);
        mReceiptStyleTV = (TextView) findViewById(R.id.tv_receiptstyle);
        mPrintTestBtn = (Button) findViewById(R.id.btn_printtest);
        mReceiptStyleIV = (ImageView) findViewById(R.id.iv_receiptstyle);

        String html = "3.如有疑问，可拨打客服热线<font color='#909090'>400-000-0000</font>。";
        // The tip contains coloured inline markup, so it is rendered through Html.fromHtml instead
        // of being set as plain text.
        mTips3TV.setText(Html.fromHtml(html));

        // 小票模板
        mReceiptStyleIV.setImageBitmap(getImageFromAssetsFile("placeholder_printreceiptstyle.png"));

        // 正在连接打印机对话框
        mConnectionPrintDialog = MyConnectingPrintDialog.createDialog(getContext(), TIMEOUT_CONNECT_WAITING,
                new MyConnectingPrintDialog.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Dialog dialog) {
                        showConnectFailState();
                    }
                });

        mDevicesNameSet = new HashSet<String>();

        // Start screen: tips and search prompt visible, device list, settings and no-device text
        // hidden.
        showInitialState();
    }

    private void initListener() {
        // The activity itself is the click listener for these views; onClick dispatches on the
        // view id.
        mSearchPrintIV.setOnClickListener(this);

        // 自动打印开关
        mAutoPrintMSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state is written to preferences immediately and also to the in-memory
                // info, which is cached again on back navigation.
                SharedPreferencesUtil.setPreference("isAutoPrint", isChecked);
                mDefaultPrintInfo.setAutoPrint(isChecked);
                HJClickAgent.onEvent(getContext(), "bluetoothPrinterAutoPrint");
            }
        });
        mTips3TV.setOnClickListener(this);
        mPrintCopiesTipTV.setOnClickListener(this);
        mReceiptStyleTV.setOnClickListener(this);
        mPrintTestBtn.setOnClickListener(this);
    }

    // 开始初始化蓝牙
    private void initSearchPrint() {
        // The runtime check runs only above API 23. PERMISSION_GRANTED is 0 and a denial is -1, so
        // the sum is 0 only when both permissions are granted: fine granted plus coarse denied
        // gives -1, which triggers the request. Returning early leaves the receiver and handler
        // unregistered and mMHandler null, and searchDevices retries this method later.
        if (Build.VERSION.SDK_INT > 23) {
            int check = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int check2 = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

            if (check + check2 != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, ACCESS_LOCATION);
                return;
            }
        }

        // Registers the receiver first, then publishes the handler to the static field and
        // WorkService so connect and print results can reach this screen; if the work thread is
        // already connected, the screen goes straight to the connected state with the reloaded
        // info.
        initBroadcast();
        mOwnHandler = new MHandler(SettingPrinterActivity.this);
        mMHandler = mOwnHandler;
        WorkService.addHandler(mMHandler);
        if (WorkService.workThread != null && WorkService.workThread.isConnected()) {
            mDefaultPrintInfo = BaseApp.getInstance().getDefaultPrintInfo();
            showConnectSuccessState();
        }
    }


    //广播接收器
    private void initBroadcast() {
        // 设置广播信息过滤
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only ACTION_FOUND carries a device extra; for the discovery start and finish
                // actions this is null and is not used.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    if (device != null) {
                        //显示已经找到的设备
                        showFinddingState("查找中...");
                        String address = device.getAddress();
                        String name = device.getName();
                        // Display name rules: a missing name, or a name equal to the address,
                        // shows as "BT"; the "MPT-II" model gets a friendlier label; any other
                        // name is shown unchanged.
                        if (name == null) {
                            name = "BT";
                        } else if (name.equals(address)) {
                            name = "BT";
                        } else if (name.equals("MPT-II")) {
                            name = "回家吃饭打印机";
                        }

                        // Deduplicates by address, so two devices with the same name still get
                        // separate buttons.
                        if (!mDevicesNameSet.contains(address)) {
                            mDevicesNameSet.add(address);
                            final Button button = (Button) LayoutInflater.from(context).inflate(R.layout.item_bluetoothdriverslist, null);
                            button.setText(name);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String btnStr = ((Button) v).getText().toString();
                                    if (btnStr.contains("MPT-II") || btnStr.contains("回家吃饭打印机")) {
                                        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
                                            // Discovery is cancelled before connecting because an
                                            // active Bluetooth scan slows down connection
                                            // attempts.
                                            mBluetoothAdapter.cancelDiscovery();
                                        }
                                        String printName = button.getText().toString();
                                        mFindingTipTV.setText(printName);
                                        showConnectingState(printName);
                                        if (WorkService.workThread == null) {
                                            toast("连接失败，请返回重试");
                                        } else {
                                            // connectBt returns before the connection is made; the
                                            // outcome arrives later as MSG_CONNECT_RESULT in
                                            // MHandler. The address and name are stored now so the
                                            // connected state can display and cache them.
                                            WorkService.workThread.connectBt(address);
                                            mDefaultPrintInfo.setPairedPrintID(address);
                                            mDefaultPrintInfo.setPrintName(printName);
                                        }
                                    } else {
                                        toast("您所连接的设备与实际打印机不符");
                                    }
                                }
                            });

                            mDevicesListLL.addView(button);
                            // The child count equals the number of distinct devices found, because
                            // only new addresses add a button.
                            int count = mDevicesListLL.getChildCount();
                            mClickFindPrintTipTV.setText("发现" + count + "台蓝牙设备");
                        }
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    //开始查找
                    showFinddingState("查找中...");
                    int count = mDevicesListLL.getChildCount();
                    mClickFindPrintTipTV.setText("发现" + count + "台蓝牙设备");
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    //结束查找
                    int count = mDevicesListLL.getChildCount();
                    // When discovery ends with an empty list the no-device screen is shown;
                    // otherwise the list stays, marked as finished.
                    if (count == 0) {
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

        // Registered only after location permission is granted, which is why uninitBroadcast
        // checks for null.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void uninitBroadcast() {
        // The receiver stays null when permission was never granted, so there is nothing to
        // unregister in that case.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_searchprint:
                searchDevices();
                break;
            case R.id.tv_tips3:
                // Opens the dialer with the hotline number shown in the tip text.
                NavigateManager.startDial(getContext(), "4000000000");
                break;
            case R.id.tv_printcopiestip:
                choicePrintCoyiesRange();
                break;
            case R.id.tv_receiptstyle:
                Intent intent = new Intent(this, ReceiptStyleActivity.class);   //打印机模版界面
                startActivity(intent);
                break;
            case R.id.btn_printtest:
                testPrint();
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        // Also hides this screen's progress dialog, which is shown while the help request runs.
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    private void searchDevices() {
        // A search needs location permission; without it checkPermission shows a toast or requests
        // the permission and nothing else happens.
        if (checkPermission()) {
            if (WorkService.workThread != null) {
                // Drops any current printer connection so the new scan starts from a disconnected
                // state.
                WorkService.workThread.disconnectBt();
            }
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                toast("请为回家吃饭授予蓝牙权限，打开蓝牙");
            } else {
                if (!mBluetoothAdapter.isEnabled()) {                   //如果蓝牙没有打开就去打开
                    // If the adapter is off, it is enabled here; the switch-on can finish after
                    // enable() returns, so if the adapter still reports disabled the user is asked
                    // to search again shortly.
                    if (!mBluetoothAdapter.enable()) {
                        toast("请为回家吃饭授予蓝牙权限，打开蓝牙");
                        return;
                    }
                    Logger.v(TAG, "Enable BluetoothAdapter");
                    if (!mBluetoothAdapter.isEnabled()) {
                        toast("蓝牙正在打开，请稍后重新查找");
                        return;
                    }
                }

                // Stops any running scan and clears the old buttons and addresses before starting
                // fresh, so results from the previous scan do not mix with new ones.
                mBluetoothAdapter.cancelDiscovery();
                //开始查找前清空原先的数据
                mDevicesNameSet.clear();
                mDevicesListLL.removeAllViews();
                mBluetoothAdapter.startDiscovery();

                //防止mMHandler还未初始化
                if (mMHandler == null) {
                    initSearchPrint();
                    if (mMHandler == null) {
                        return;
                    }
                }

                //60s后如果没有正在连接或者已经连接就结束查找
                mMHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
                            mBluetoothAdapter.cancelDiscovery();
                        }
                    }
                }, 56000);

                // At 60 s the screen is settled unless the tip reads "已连接", the text set by
                // showConnectSuccessState; for example, three listed devices give "查找完毕", and none
                // gives the no-device screen.
                mMHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!"已连接".equals(mClickFindPrintTipTV.getText().toString())) {
                            if (mDevicesListLL != null && mDevicesListLL.getChildCount() > 0) {
                                showFinddingState("查找完毕");
                            } else {
                                showNoDeviceState();
                            }
                        }
                    }
                }, 1000 * 60L);

            }
        }
    }

    /**
     * Returns true only when coarse location is granted. With neither permission a toast is shown
     * and false is returned; with only fine location, coarse location is requested with code 0 and
     * false is returned, so the user has to search again after granting it.
     */
    private boolean checkPermission() {

        boolean hasGpsPermission;
        boolean hasJizhanPermission;

        String jizhanPerm = Manifest.permission.ACCESS_COARSE_LOCATION;
        String gpsPerm = Manifest.permission.ACCESS_FINE_LOCATION;

        hasGpsPermission = ContextCompat.checkSelfPermission(this, gpsPerm) == PackageManager.PERMISSION_GRANTED;
        hasJizhanPermission = ContextCompat.checkSelfPermission(this, jizhanPerm) == PackageManager.PERMISSION_GRANTED;

        hasGpsPermission = hasGpsPermission || hasJizhanPermission;

        if (!hasGpsPermission) {
            toast("为正常使用蓝牙打印机需打开定位权限~");
            hasGpsPermission = false;
        } else {
            if (ContextCompat.checkSelfPermission(SettingPrinterActivity.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SettingPrinterActivity.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                if (ActivityCompat.shouldShowRequestPermissionRationale(SettingPrinterActivity.this,
                        Manifest.permission.READ_CONTACTS)) {
                    toast("请为回家吃饭授予蓝牙权限，打开蓝牙");
                }
                hasGpsPermission = false;
            } else {
                hasGpsPermission = true;
            }
        }

        return hasGpsPermission;
    }

    /**
     * 测试打印功能
     */
    private void testPrint() {
        // Takes the bitmap from the template image view, so the test print matches the template
        // preview shown on screen.
        Bitmap printBmp = ((BitmapDrawable) mReceiptStyleIV.getDrawable()).getBitmap();

        if (printBmp != null) {
            if (WorkService.workThread.isConnected()) {
                // Bundles the bitmap with the integer parameters 384 and 0 under the keys parce1,
                // intpara1 and intpara2 for the test-picture command; the outcome comes back as
                // MSG_PRINT_RESULT and is shown as a toast by MHandler.
                Bundle data = new Bundle();
                data.putParcelable("parce1", printBmp);
                data.putInt("intpara1", 384);
                data.putInt("intpara2", 0);
                WorkService.workThread.handleCmd(WorkService.CMD_PRINT_TEST_PICTURE, data);
            } else {
                toast("请连接打印机");
                return;
            }
        }

    }

    private void choicePrintCoyiesRange() {
        // The dialog always opens with the first item checked; picking index 2, for example, shows
        // "3份", sets 3 copies and saves 3 to preferences before closing.
        new AlertDialog.Builder(this).setTitle("选择打印份数").setSingleChoiceItems(mNumItems, 0,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mPrintCopiesTV.setText(mNumItems[which]);
                        printcopiesnum = which + 1;
                        mDefaultPrintInfo.setPrintCoiesNum(printcopiesnum);
                        SharedPreferencesUtil.setPreference("printCoiesNum", which + 1);
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * 初始状态的界面
     */
    private void showInitialState() {
        // Each state method sets the title, icon and tip texts, then calls all five visibility
        // helpers. hideSettingPrintLL sets the edit button's final text, which the title click
        // handler reads to choose between help and search.
        mMyTitleLayout.setTitle("蓝牙打印机");
        mMyTitleLayout.setEditBtnText("帮助");
        mSearchPrintIV.setImageResource(R.drawable.ic_bluetooth2);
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
     * 正在查找时的状态
     *
     * @param msg 显示文字
     */
    private void showFinddingState(String msg) {
        // Called on each found device and on discovery start, so it must be safe to repeat; msg is
        // shown in mFindingTipTV while the device list stays visible.
        mMyTitleLayout.setTitle("蓝牙打印机");
        mMyTitleLayout.setEditBtnText("帮助");
        mSearchPrintIV.setImageResource(R.drawable.ic_bluetooth2);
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
     * 未发现设备时的状态
     */
    private void showNoDeviceState() {
        // Replaces the device list with the no-device text and prompts the user to tap to search
        // again.
        mMyTitleLayout.setTitle("蓝牙打印机");
        mMyTitleLayout.setEditBtnText("帮助");
        mSearchPrintIV.setImageResource(R.drawable.ic_bluetooth2);
        mSearchPrintIV.setEnabled(true);
        mFindingTipTV.setVisibility(View.VISIBLE);
        mFindingTipTV.setText("未找到");
        mClickFindPrintTipTV.setText("点击可重新查找");
        hideTips(true);
        hideDevicesList(true);
        hideConnectingLL(true);
        hideSettingPrintLL(true);
        hideNoDeviceTV(false);
    }

    /**
     * 正在连接打印机时的状态
     *
     * @param address 显示蓝牙设备名称
     */
    private void showConnectingState(String address) {
        // The dialog is shown first; its timeout switches to the failed state unless MHandler
        // cancels it when a connect result arrives.
        showConnectionPrintDialog();
        mMyTitleLayout.setTitle("蓝牙打印机");
        mMyTitleLayout.setEditBtnText("帮助");
        mSearchPrintIV.setImageResource(R.drawable.ic_bluetooth2);
        mSearchPrintIV.setEnabled(true);
        mFindingTipTV.setVisibility(View.VISIBLE);
        mFindingTipTV.setText("查找完毕");
        mClickFindPrintTipTV.setVisibility(View.VISIBLE);
        mClickFindPrintTipTV.setText("");
        hideTips(true);
        hideDevicesList(false);
        hideConnectingLL(false);
        hideSettingPrintLL(true);
        hideNoDeviceTV(true);
    }

    /**
     * 展示连接对话框
     */
    private void showConnectionPrintDialog() {
        // Shows the dialog only if it is not already visible, so repeated taps do not stack
        // dialogs; it is rebuilt if null.
        if (mConnectionPrintDialog == null || !mConnectionPrintDialog.isShowing()) {
            if (mConnectionPrintDialog == null) {
                mConnectionPrintDialog = MyConnectingPrintDialog.createDialog(getContext(), TIMEOUT_CONNECT_WAITING,
                        new MyConnectingPrintDialog.OnTimeOutListener() {
                            @Override
                            public void onTimeOut(Dialog dialog) {
                                showConnectFailState();
                            }
                        });
            }
            mConnectionPrintDialog.show();
        }
    }

    /**
     * 连接失败后的状态
     */
    private void showConnectFailState() {
        // Keeps the device list visible so the user can tap another device after a failed
        // connection.
        mMyTitleLayout.setTitle("蓝牙打印机");
        mMyTitleLayout.setEditBtnText("帮助");
        mSearchPrintIV.setImageResource(R.drawable.ic_bluetooth2);
        mSearchPrintIV.setEnabled(true);
        mFindingTipTV.setVisibility(View.VISIBLE);
        mClickFindPrintTipTV.setVisibility(View.VISIBLE);
        mClickFindPrintTipTV.setText("连接失败");
        hideTips(true);
        hideDevicesList(false);
        hideConnectingLL(true);
        hideSettingPrintLL(true);
        hideNoDeviceTV(true);

        // Records the actual connection state in the app-wide flag; it is false when there is no
        // work thread.
        BaseApp.isPrintConnected = WorkService.workThread != null && WorkService.workThread.isConnected();

        // Creates the failure dialog once and reuses it, showing it only when it is not already
        // visible.
        if (mConnectFailDialog == null || !mConnectFailDialog.isShowing()) {
            if (mConnectFailDialog == null) {
                mConnectFailDialog = UiUtil.showConnectFailDialog(getContext(), null);
                mConnectFailDialog.show();
            } else if (!mConnectFailDialog.isShowing()) {
                mConnectFailDialog.show();
            }
        }
    }

    /**
     * 连接设备成功后的状态
     */
    private void showConnectSuccessState() {
        // Caches the printer id, name and settings on every successful connection, so the last
        // connected printer is kept even if the user leaves without pressing back.
        SPCacheUtil.cachePairedPrintInfo(mDefaultPrintInfo);
        mMyTitleLayout.setTitle("打印机设置");
        mMyTitleLayout.setEditBtnText("更换打印机");
        mSearchPrintIV.setEnabled(false);
        mSearchPrintIV.setImageResource(R.drawable.ic_print);
        // Copies text is rebuilt from the stored count, e.g. 2 becomes "2份", which matches the
        // labels the back handlers parse.
        mPrintCopiesTV.setText(mDefaultPrintInfo.getPrintCoiesNum() + "份");
        mFindingTipTV.setVisibility(View.VISIBLE);
        mFindingTipTV.setText(mDefaultPrintInfo.getPrintName());
        mClickFindPrintTipTV.setVisibility(View.VISIBLE);
        // This exact text is what the 60-second search timeout checks to tell that a printer is
        // connected.
        mClickFindPrintTipTV.setText("已连接");

        if (mConnectFailDialog != null && mConnectFailDialog.isShowing()) {
            // Closes a failure dialog left over from an earlier attempt.
            mConnectFailDialog.cancel();
        }

        hideTips(true);
        hideDevicesList(true);
        hideConnectingLL(true);
        hideSettingPrintLL(false);
        hideNoDeviceTV(true);

        BaseApp.isPrintConnected = WorkService.workThread.isConnected();
    }

    private void hideTips(boolean isHide) {
        mTipsTitleTV.setVisibility(isHide ? View.GONE : View.VISIBLE);
        mTips1TV.setVisibility(isHide ? View.GONE : View.VISIBLE);
        mTips2TV.setVisibility(isHide ? View.GONE : View.VISIBLE);
        mTips3TV.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    private void hideDevicesList(boolean isHide) {
        mLine02.setVisibility(isHide ? View.GONE : View.VISIBLE);
        mPlaceHolder02.setVisibility(isHide ? View.GONE : View.VISIBLE);
        mDevicesListSV.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    private void hideNoDeviceTV(boolean isHide) {
        mNoDeviceTipTV.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    private void hideConnectingLL(boolean isHide) {
        mMyTitleLayout.setTitle("蓝牙打印机");
    }

    private void hideSettingPrintLL(boolean isHide) {
        // The edit button text follows the settings panel: "帮助" while it is hidden and "更换打印机"
        // while it is shown, which drives the title click handler's choice.
        mMyTitleLayout.setEditBtnText(isHide == true ? "帮助" : "更换打印机");
        mSettingPrintSV.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取assets文件下的图片
     *
     * @param fileName 文件名字
     * @return bitmap
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        // Returns null if the asset cannot be opened or read; the error is logged and no exception
        // reaches the caller.
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            Logger.e(TAG, e.toString());
        }

        return image;
    }

    /**
     * 请求帮助的网络请求
     */
    private void doTaskGetPrinterHelp() {
        // The request runs asynchronously; its response is handled in onSuccess under the
        // printer-help task id.
        SettingApi.getPrinterHelp(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case SettingApi.task.sgetPrinterHelp:
                UiManager.hideProgressDialog(mMyProgressDialog);
                String data = message.getResult();
                PrinterHelp printerhelp = JSONUtil.json2Object(data, PrinterHelp.class);
                if (printerhelp != null && !TextUtils.isEmpty(printerhelp.getUrl())) {
                    WebViewVO webViewVO = WebViewVO.getLoadUrlVO("打印机帮助", printerhelp.getUrl());
                    NavigateManager.startWebView(this, webViewVO);
                }

                break;
        }
    }

    /**
     * 避免handler泄露
     */
    static class MHandler extends Handler {
        /**
         * A weak reference, so messages still queued after the activity is destroyed do not keep
         * it in memory.
         */
        WeakReference<SettingPrinterActivity> mActivity;

        MHandler(SettingPrinterActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingPrinterActivity theActivity = mActivity.get();
            // arg1 equal to 1 means success for both connect and print results; any other value
            // counts as failure.
            int result = msg.arg1;
            switch (msg.what) {
                //连接结果
                case WorkService.MSG_CONNECT_RESULT:
                    // Connect results that arrive after the activity is gone are ignored; print
                    // results are still shown, because the toast does not need the activity.
                    if (theActivity != null) {
                        if (theActivity.mConnectionPrintDialog != null) {
                            // Cancelling the dialog here stops its timeout from also firing the
                            // failed state after a real result.
                            theActivity.mConnectionPrintDialog.cancel();
                        }
                        if (result == 1) {
                            theActivity.showConnectSuccessState();
                        } else {
                            theActivity.showConnectFailState();
                        }
                    }
                    break;
                case WorkService.MSG_PRINT_RESULT: //打印结果
                    UiUtil.toast(result == 1 ? "打印成功" : "打印失败，请重试");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this instance's handler, and clears the static field only if it still points
        // to that handler, so a handler published by a newer screen is left alone; then
        // unregisters the receiver.
        WorkService.delHandler(mOwnHandler);
        if (mMHandler == mOwnHandler) {
            mMHandler = null;
        }
        uninitBroadcast();
    }

    @Override
    public void onBackPressed() {
        // Same steps as the title back button: converts the copies text to a number, stores the
        // auto-print switch state and caches the info before the default back handling.
        if ("1份".equals(mPrintCopiesTV.getText())) {
            mDefaultPrintInfo.setPrintCoiesNum(1);
        } else if ("2份".equals(mPrintCopiesTV.getText())) {
            mDefaultPrintInfo.setPrintCoiesNum(2);
        } else if ("3份".equals(mPrintCopiesTV.getText())) {
            mDefaultPrintInfo.setPrintCoiesNum(3);
        }
        mDefaultPrintInfo.setAutoPrint(mAutoPrintMSB.isChecked());
        SPCacheUtil.cachePairedPrintInfo(mDefaultPrintInfo);
        super.onBackPressed();
    }
}
