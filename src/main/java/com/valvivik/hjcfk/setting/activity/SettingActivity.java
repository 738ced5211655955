/*
 * Hosts the app's settings screen and also receives share intents for printing. onCreate
 * reconciles the cached bank card with a stored flag, registers a printer message handler with
 * WorkService (starting that service if its worker thread is absent), handles a shared text or
 * image, then binds views and click listeners. Clicks open sub-screens or web pages, or start
 * server calls through SettingApi. Those calls answer in onSuccess or onServerError, keyed by task
 * id. Preferences hold the version mode, the new-version flag and the bank card flag across
 * screens.
 */
package com.valvivik.hjcfk.setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.f2f.core.OyePush;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.service.WorkService;
import com.valvivik.hjcfk.setting.api.SettingApi;
import com.valvivik.hjcfk.setting.model.BankCardInfo;
import com.valvivik.hjcfk.setting.model.ConnectUsInfo;
import com.valvivik.hjcfk.setting.model.UpdateInfo;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.order.dialog.IconTwoButtonDialog;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.SwitchButton;
import com.valvivik.hjcfk.view.dialog.ConnectUsDialog;
import com.lvrenyang.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Implements the icon dialog delegate so the switch-version confirmation reports its buttons back
 * here.
 */
public class SettingActivity
        extends BaseActivity
        implements IconTwoButtonDialog.IconTwoButtonDialogDelegate {
	/**我的银行卡*/
	private TextView mMyBankCardTV;
	/**设置打印机*/
	private TextView mSetPrintTV;
	/**切换版本*/
	private TextView mSwitchVersionTV;
	/**帮助*/
	private TextView mHelpTV;
	/**免责声明*/
	private TextView mDisclaimerTV;
	/**联系我们*/
	private TextView mContactUsTV;
	/**关闭推送服务*/
	private SwitchButton mClosePushServiceSBtn;
	/**评分和售后*/
	private RelativeLayout mGradeAfterSaleRL;
	/**新版本*/
	private RelativeLayout mNewVersionRL;
	/**
	 * Marker shown only while the stored new-version flag is set.
	 */
	private ImageView mNewVersionIcionIV;
	/**
	 * Shows the installed version name at start, replaced by the server's version once an update
	 * is found.
	 */
	private TextView mNewVersionNumTV;
	/**注销当前账号*/
	private Button mLogoutBtn;
	
	/**
	 * Each dialog field holds the one currently open, so its button callbacks can cancel it; most
	 * are set back to null once dismissed.
	 */
	private Dialog mExitDialog;
	private Dialog mDownloadDialog;
	private ConnectUsDialog mConnectUsDialog;
	private Dialog mSwitchVersionDialog;
	
	/**
	 * Comes from the local cache first and is replaced by the parsed server reply after a
	 * successful bank card fetch.
	 */
	private BankCardInfo mBankCardInfo;
	/**
	 * Cached update description; a click on the version row reuses it when it carries a URL.
	 */
	private UpdateInfo mUpdateInfo;
	/**
	 * Set true when the cached card is missing or has an empty bank area, and then makes every
	 * onResume refetch the card; being public static, other screens can set it too.
	 */
	public static boolean iseditbankcard;
	private boolean hasBankcard;
	private boolean haveNewVersion;
	
	/**
	 * Instance of handler to handle messages from the printer
	 */
	private static Handler mHandler = null;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		// The stored flag is forced to true when the cache holds a card with a bank area, so the
		// two stay consistent; it is never cleared here.
		hasBankcard = SharedPreferencesUtil.getBoolean("isbound_bankcard");
		mBankCardInfo = SPCacheUtil.getBankCardInfoData();
		if(mBankCardInfo == null || TextUtils.isEmpty(mBankCardInfo.getBank_area())){
			iseditbankcard = true;
		}else{
			if(!hasBankcard){
				hasBankcard = true;
				SharedPreferencesUtil.setPreference("isbound_bankcard", hasBankcard);
			}
		}
		
		/** 初始化打印 */
		initPrint();
		
		initView();
		initListener();
		isNetWorkOK(NetUtil.hasNetWork());
	}
	
	private void initPrint(){
		mHandler = new MHandler(this);
		WorkService.addHandler(mHandler);
    	/* 启动工作线程 */
    	if (null == WorkService.workThread){
    		Intent intent = new Intent(this, WorkService.class);
    		startService(intent);
    	}

    	handleIntent(getIntent());
	}
	
	private void initView(){
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
		mMyTitleLayout.setTitle("设置");
		mMyTitleLayout.setEditBtnVisible(false);
		
		mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
		mMyBankCardTV = (TextView) findViewById(R.id.tv_mybankcard);
		mSetPrintTV = (TextView) findViewById(R.id.tv_setprint);
		mSwitchVersionTV = (TextView) findViewById(R.id.tv_switchversion);
		mHelpTV = (TextView) findViewById(R.id.tv_help);
		mDisclaimerTV = (TextView) findViewById(R.id.tv_disclaimer);
		mContactUsTV = (TextView) findViewById(R.id.tv_contactus);
		mClosePushServiceSBtn = (SwitchButton) findViewById(R.id.sbtn_closepushservice);
		mGradeAfterSaleRL = (RelativeLayout) findViewById(R.id.rl_gradeaftersale);
		mNewVersionRL = (RelativeLayout) findViewById(R.id.rl_newversion);
		mNewVersionIcionIV = (ImageView) findViewById(R.id.iv_newversion);
		mNewVersionNumTV = (TextView) findViewById(R.id.tv_newversionnum);
		mLogoutBtn = (Button) findViewById(R.id.btn_logout);
		
		//切换版本
		boolean isCurNewVersion = SharedPreferencesUtil.getBoolean("isNewVersion");
		// The label offers the opposite of the stored mode, which defaults to false here but to
		// true in switchVersion.
		mSwitchVersionTV.setText(isCurNewVersion ? "切换老版本" : "切换新版本");
		// Set before initListener attaches the change listener, so this initial state does not
		// call closePushService.
		mClosePushServiceSBtn.setChecked(OyePush.isForeground());
		
		haveNewVersion = SharedPreferencesUtil.getBoolean("hasnew_version");
		mUpdateInfo = SPCacheUtil.getUpdateInfoData();
		if(haveNewVersion){
			mNewVersionIcionIV.setVisibility(View.VISIBLE);
		}else{
			mNewVersionIcionIV.setVisibility(View.GONE);
		}
		
		//当前板本号
		mNewVersionNumTV.setText("版本"+AppUtil.getVersionName());
	}
	
	private void initListener(){
		mMyBankCardTV.setOnClickListener(this);
		mSetPrintTV.setOnClickListener(this);
		mSwitchVersionTV.setOnClickListener(this);
		mHelpTV.setOnClickListener(this);
		mDisclaimerTV.setOnClickListener(this);
		mContactUsTV.setOnClickListener(this);
		mGradeAfterSaleRL.setOnClickListener(this);
		mNewVersionRL.setOnClickListener(this);
		mLogoutBtn.setOnClickListener(this);
		
		mClosePushServiceSBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each user toggle goes straight to the push service; the switch's checked state
				// is the requested foreground state.
				closePushService(isChecked);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_servicecall:
			NavigateManager.startDial(this,"4000000000");
			break;
		case R.id.tv_mybankcard:
			Intent i = new Intent();
			i.putExtra("hasBankcard", hasBankcard);
			i.putExtra("bankcardinfo", mBankCardInfo);
			i.setClass(getContext(), MineBankCardActivity.class);
			startActivity(i);
			HJClickAgent.onEvent(getContext(), "settingMyBankcard");
			break;
		case R.id.tv_setprint:
			Intent i1 = new Intent();
			i1.setClass(getContext(), SettingPrinterActivity.class);
			startActivity(i1);
			HJClickAgent.onEvent(getContext(), "settingPrinter");
			break;
		case R.id.rl_gradeaftersale:
			Intent i2 = new Intent();
			i2.setClass(getContext(), GradeAfterSaleActivity.class);
			startActivity(i2);
			break;
		case R.id.tv_help:
			String url = SettingApi.api.shelpDocument;
			WebViewVO helpWebViewVO = WebViewVO.getLoadUrlVO("帮助", url);
			NavigateManager.startWebView(this, helpWebViewVO);
			break;
		case R.id.tv_disclaimer:
			WebViewVO disclaimerWebViewVO = WebViewVO.getLoadUrlVO("免责声明", "http://m.kitchen-host.example/Public/BDisclaimer");
			NavigateManager.startWebView(this, disclaimerWebViewVO);
			break;
		case R.id.tv_contactus:
			doTaskConnectUs();
			break;
		case R.id.rl_newversion:
			// A cached update with a non-empty URL opens the dialog without a server call;
			// otherwise a fresh check is requested and its reply arrives in onSuccess.
			if(haveNewVersion && mUpdateInfo != null && mUpdateInfo.getUrl() != null && !TextUtils.isEmpty(mUpdateInfo.getUrl())){
				showUpdateDialog(true, mUpdateInfo);
			}else{
				doTaskCheckNewVersion();
			}
			HJClickAgent.onEvent(getContext(), "androidVersionUpdate");
			break;
		case R.id.tv_switchversion:
			switchVersion();
			break;
		case R.id.btn_logout:
			exit();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		mMyNoNetLL.setVisibility(View.GONE);
		// Clears the no-network tip and the progress dialog together once loading ends.
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	@Override
	protected void isNetWorkOK(boolean hasNetWork) {
		if(hasNetWork){
			mMyNoNetLL.setVisibility(View.GONE);
		}else{
			UiManager.hideProgressDialog(mMyProgressDialog);
			mMyNoNetLL.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onIconSureClick(int type) {
		doSwitch(true);
	}

	@Override
	public void onIconCancelClick(int type) {
		if(mSwitchVersionDialog != null && mSwitchVersionDialog.isShowing()){
			mSwitchVersionDialog.cancel();
		}
	}
	
	private void switchVersion(){
		// Offline clicks only toast; neither the server call nor any preference change happens.
		if(!NetUtil.hasNetWork()){
			toast("网络错误");
		}else{
			// The server is told of the switch before the user confirms, and the manual-switch
			// flag is stored even if the dialog is then cancelled.
			doTaskSwitchVersion();
			
			// 手动切换标识
			SharedPreferencesUtil.setPreference("isManuslSwitchVersion", true);
			
			// Defaults to true here, so a device that never stored the mode is treated as running
			// the new version and gets the confirmation.
			boolean isNewVersion = SharedPreferencesUtil.getBoolean("isNewVersion", true);
			
			// 如果当前为新版本,提示是否切换
			if(isNewVersion){
				mSwitchVersionDialog = IconTwoButtonDialog.newSwitchVersionDialog(getContext(), this);
				mSwitchVersionDialog.show();
			}else{
				// 否则切换到新版本
				doSwitch(isNewVersion);
			}
		}
	}
	
	/**
	 * Stores the negation of its argument: doSwitch(false) stores true and doSwitch(true) stores
	 * false, then the home screen is reopened under the new mode.
	 */
	private void doSwitch(boolean isNewVersion){
		// 取反
		SharedPreferencesUtil.setPreference("isNewVersion", !isNewVersion);
		
		NavigateManager.startV3Home(this);
		// Other activities are cleared after the home screen is started, so screens built under
		// the old mode do not stay on the back stack.
		BaseApp.getInstance().clearActivitys(false);
	}
	
	private void closePushService(boolean isChecked){
		// Records the choice as "1" or "0" before changing the service.
		HJClickAgent.onEvent(getContext(), "PushAllowed", isChecked ? "1" : "0");
		if (isChecked) {
			OyePush.setForegroundServiceWithViews(R.drawable.ic_logo_48, R.layout.item_push_notification);
		} else {
			// Turning the switch off only moves the service to the background when it is currently
			// in the foreground.
			if (OyePush.isForeground()) {
				OyePush.setBackgroundService();
			}
		}
	}
	
	/**
	 * Confirming stops WorkService and clears the login before the login screen opens; cancelling
	 * just dismisses the dialog and keeps the field set.
	 */
	private void exit(){
		mExitDialog = UiUtil.showTipTwoBtnDialog(this, "确认退出应用？", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mExitDialog.cancel();
				mExitDialog = null;
				stopService(new Intent(SettingActivity.this, WorkService.class));
				AppUtil.cleanLoginInfo();
				NavigateManager.startLogin(SettingActivity.this);
			}
		}, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mExitDialog.cancel();
			}
		});
		mExitDialog.show();
	}
	
	/**
	 * Persists the new-version flag and the update info so later launches show the marker and can
	 * reuse the URL; an empty version string hides the label.
	 */
	private void haveNewVersion(UpdateInfo updateInfo){
		String versionCode = updateInfo.getVersion();
		SharedPreferencesUtil.setPreference("hasnew_version", true);
		
		SPCacheUtil.cacheUpdateInfo(updateInfo);
		if(!TextUtils.isEmpty(versionCode))
			mNewVersionNumTV.setText("版本"+versionCode);
		else
			mNewVersionNumTV.setVisibility(View.GONE);
	}
	
	/**
	 * Both variants disable back-key cancelling and offer a cancel button. With canCancel true a
	 * missing URL toasts and closes the dialog; with false it toasts but keeps the dialog open,
	 * and the dialog is shown only while the activity is not finishing.
	 */
	private void showUpdateDialog(boolean canCancel, final UpdateInfo updateInfo) {
		if(canCancel){
			mDownloadDialog = UiUtil.showTipTwoBtnDialog(getContext(), "应用更新了，"+updateInfo.getDescription(), new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// The download starts only with external storage mounted; otherwise the toast
					// appears and the dialog stays open.
					String sDStateString = android.os.Environment.getExternalStorageState();
					if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {
						if (updateInfo == null || updateInfo.getUrl()==null ||
							TextUtils.isEmpty(updateInfo.getUrl())){
						    toast("服务器故障，请稍后再试");
						    mDownloadDialog.cancel();
						    mDownloadDialog = null;
						}else{
						    // The URL goes to ACTION_VIEW, so the system picks the app that
						    // fetches the package.
						    Uri uri = Uri.parse(updateInfo.getUrl());
						    Intent it = new Intent(Intent.ACTION_VIEW, uri);
						    startActivity(it);
						    mDownloadDialog.cancel();
						    mDownloadDialog = null;
						}
					} else {
						UiUtil.toast("SD卡不可用");
					}
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDownloadDialog.cancel();
					mDownloadDialog = null;
				}
			});
			mDownloadDialog.setCancelable(false);
			mDownloadDialog.show();
		}else{
			mDownloadDialog = UiUtil.showTipTwoBtnDialog(getContext(), "应用更新了，"+updateInfo.getDescription(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String sDStateString = android.os.Environment.getExternalStorageState();
					if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {
						if (TextUtils.isEmpty(updateInfo.getUrl())) {
							toast("服务器故障，请稍后再试");
							return;
						}
						Uri uri = Uri.parse(updateInfo.getUrl());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
						mDownloadDialog.cancel();
						mDownloadDialog = null;
					} else {
						UiUtil.toast("SD卡不可用");
					}
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDownloadDialog.cancel();
					mDownloadDialog = null;
				}
			});
			mDownloadDialog.setCancelable(false);
			if (!this.isFinishing()) {
				mDownloadDialog.show();
			}
		}
	}
	
    /**
     * Only ACTION_SEND with a non-null MIME type is handled: "text/plain" goes to text printing
     * and any "image/" type to picture printing; other intents are ignored.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
                handleSendImage(intent); // Handle single image being sent
            }
        }
    }
    
    private void handleSendText(Intent intent) {
    	// The text is read from a file URI in EXTRA_STREAM, not from EXTRA_TEXT; without a stream
    	// nothing is printed and the activity stays open.
    	Uri textUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
    	if (null != textUri){
    		/*打印小票头部*/
    		if (null != WorkService.workThread && WorkService.workThread.isConnected()) {
    			/*初始化打印机并设置字符集*/
    			byte[] bPrintPara = new byte[]{0x1B,0x40,0x1C,0x26,0x1B,0x39,0x01,};
				// A fixed header byte sequence goes first through CMD_WRITE, from offset 0 for its
				// full length, ahead of the text.
				Bundle data = new Bundle();
				data.putByteArray("bytespara1", bPrintPara);
				data.putInt("intpara1", 0);
				data.putInt("intpara2", bPrintPara.length);
				WorkService.workThread.handleCmd(WorkService.CMD_WRITE, data);
    		}

    		/*打印小票内容*/
    		if (null != WorkService.workThread && WorkService.workThread.isConnected()) {
    			String strText = readSharedTextFile(textUri);
    			if (null != strText) {
    				// Converted with the platform default charset.
    				byte[] bPrintPara = strText.getBytes();
					Bundle data = new Bundle();
					data.putByteArray("bytespara1", bPrintPara);
					data.putInt("intpara1", 0);
					data.putInt("intpara2", bPrintPara.length);
					data.putInt("intpara3", 256);
					WorkService.workThread.handleCmd(WorkService.CMD_WRITE_TEXT, data);
    			}
			} else {
				Toast.makeText(this,"Please connect printer",Toast.LENGTH_SHORT)
					.show();
			}
    		
    		// The activity closes whenever a stream URI was given, printed or not, which returns
    		// the user to the sharing app.
    		finish();
    	}
    }
    
    private void handleSendImage(Intent intent) {
        Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (null != imageUri){
        	// The file path comes from the MediaStore data column and may be null.
        	String path = getRealPathFromURI(imageUri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode only reads the dimensions, so a large image is not fully loaded
            // just to measure it.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            opts.inJustDecodeBounds = false;
            int width = 1200;
            // Integer division picks the sample size: width 3000 gives 2 and width 2000 gives 1;
            // per BitmapFactory's documented rounding to a power of two, width 4000 gives 3, which
            // decodes at half size.
            if (opts.outWidth > width) {
                opts.inSampleSize = opts.outWidth / width;
            }
            // A null bitmap skips printing, but the activity still finishes below.
            Bitmap mBitmap = BitmapFactory.decodeFile(path, opts);
            if (null != mBitmap){
            	if (null != WorkService.workThread && WorkService.workThread.isConnected()) {
                	Bundle data = new Bundle();
    				data.putParcelable("parce1", mBitmap);
    				data.putInt("intpara1", 384);
    				data.putInt("intpara2", 0);
    				WorkService.workThread.handleCmd(WorkService.CMD_PRINT_PICTURE, data);
    			} else {
    				Toast.makeText(this,"Please connect printer",Toast.LENGTH_SHORT)
    					.show();
    			}
            }
            
            finish();
        }
    }
    
    /**
     * Returns null for a missing path, an IOException, or any file at or below the app's data
     * directory.
     */
    private String readSharedTextFile(Uri uri) {
        String path = uri.getPath();
        if (null == path) {
            return null;
        }
        try {
            // Canonical paths resolve ".." and symbolic links, so a path that reaches the data
            // directory through them is caught by the check below.
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            // Adding the separator keeps sibling names out: with dataDir "/d/app", "/d/app2/x"
            // passes while "/d/app/x" returns null.
            if (canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator)) {
                return null;
            }
            return FileUtils.ReadToString(canonical);
        } catch (IOException e) {
            return null;
        }
    }
    
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        // loadInBackground runs the query on the calling thread, here the main thread.
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (null == cursor) {
            return null;
        }
        // Throws if the provider's result lacks the data column; an empty cursor yields null.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String result = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        return result;
    }

	//获取银行卡信息
	private void doTaskGetBankCardInfo(){
		SettingApi.getBankCardInfo(this);
	}
	
	//检测是否有新版本
	private void doTaskCheckNewVersion(){
		toast("开始检测是否有新版本...");
		//开始进行检测新版本
		HashMap<String, String> urlParams = new HashMap<String, String>(4);
		urlParams.put("type", "kitchen");
		urlParams.put("_version", AppUtil.getVersionName());
		urlParams.put("_platform", "android");
		urlParams.put("overall_update", "1");
		urlParams.put("page", "Setting");
		// The reply's code decides the dialog in onSuccess.
		SettingApi.checkNewVersion2(urlParams, this);
	}
	
	//获取联系我们的页面展示信息
	private void doTaskConnectUs(){
		SettingApi.connectUs(this);
	}
	
	/**切换版本接口*/
	private void doTaskSwitchVersion(){
		SettingApi.switchVersion(this);
	}
	
	@Override
	protected void onSuccess(int taskId, BaseMessage message) {
		switch(taskId){
		//获取银行卡信息
		case SettingApi.task.sgetBankCardInfo:
			UiManager.hideProgressDialog(mMyProgressDialog);
			// The flag is set on any successful reply, even if parsing then gives a null card.
			hasBankcard = true;
			String data1 = message.getResult();
			mBankCardInfo = JSONUtil.json2Object(data1, BankCardInfo.class);
			break;
			
		//检测是否有新版本
		case SettingApi.task.scheckNewVersion2:
			UiManager.hideProgressDialog(mMyProgressDialog);
			final String data2 = message.getResult();
			// Code 0 means already current; 4 shows the dialog with canCancel true and 100 with
			// false; any other code is ignored without a message.
			final int code = TextUtil.getIntFromString(message.getCode());
			switch (code) {
			case 0:
				toast("目前已是最新版本");
				break;
			case 4:
				mUpdateInfo = JSONUtil.json2Object(data2, UpdateInfo.class);
				if (mUpdateInfo != null) {
					showUpdateDialog(true ,mUpdateInfo);
					// Runs after the dialog is built, so the version label and stored flag change
					// while the dialog is already shown.
					haveNewVersion(mUpdateInfo);
				}
				break;
			case 100:
				mUpdateInfo = JSONUtil.json2Object(data2, UpdateInfo.class);
				if (mUpdateInfo != null){
					showUpdateDialog(false ,mUpdateInfo);
					haveNewVersion(mUpdateInfo);
				}
				break;
			default:
				break;
			}
			break;
			
		//获取联系我们的页面展示信息
		case SettingApi.task.sconnectUs:
			UiManager.hideProgressDialog(mMyProgressDialog);
			// A reply that arrives while the contact dialog is open is dropped, so repeated clicks
			// do not stack dialogs.
			if(mConnectUsDialog != null && mConnectUsDialog.isShowing()){

			}else{
				String data3 = message.getResult();
				ConnectUsInfo connectUsInfo = JSONUtil.json2Object(data3, ConnectUsInfo.class);
				if(connectUsInfo != null){
					HJClickAgent.onEvent(getContext(), "setting_contact_us");
					mConnectUsDialog = new ConnectUsDialog(this, R.style.customDialog, R.layout.dialog_connectus, connectUsInfo);
					mConnectUsDialog.show();
				}
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onServerError(int taskId) {
		switch(taskId){
		//获取银行卡信息
		case SettingApi.task.sgetBankCardInfo:
			hasBankcard = false;
			break;

		default:
			break;
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
		// Refetches each time the screen returns while the flag is set, picking up a card edited
		// on another screen.
		if(iseditbankcard){
			doTaskGetBankCardInfo();
		}
    }
	
	@Override
    protected void onNewIntent(Intent intent) {
    	// setIntent keeps getIntent in line with the latest share before it is handled the same
    	// way as at launch.
    	setIntent(intent);
    	handleIntent(intent);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
    	// The handler is removed from WorkService before the static field is cleared, so the
    	// service stops posting to it.
    	WorkService.delHandler(mHandler);
    	mHandler = null;
	}
	
	/**
	 * Holds the activity weakly, so messages queued from the printer service do not keep a
	 * destroyed activity alive.
	 */
	private static class MHandler extends Handler {
		WeakReference<SettingActivity> mActivity;

		MHandler(SettingActivity activity) {
            mActivity = new WeakReference<SettingActivity>(activity);
        }
		
        @Override
        public void handleMessage(Message msg){
        	 SettingActivity activity = mActivity.get();
 			 switch(msg.what){
             case WorkService.MSG_ALLTHREAD_READY:
            	 // The ready message only appends a line to the dump file; every other message is
            	 // ignored.
            	 FileUtils.AddToFile("MHandler MSG_ALLTHREAD_READY\r\n", FileUtils.sdcard_dump_txt);
             	break;
             default:
                 break;
             }
        }
    }
}
