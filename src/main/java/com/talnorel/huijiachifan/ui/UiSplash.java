/*
 * Splash screen that decides where a launch goes. onResume sends the user to login when the cached
 * version code has changed; otherwise it requests /Public/checkInfo. That reply, handled in
 * onTaskComplete, either shows an update dialog or, through startOnePage, requests
 * /Kitchen/onepage. Action "2" in the one-page reply runs next(), which sets up the daily alarm,
 * analytics, sharing and launch-URI handling, then start() requests /Kitchen/showIndex and
 * forwards to UiHome with the parsed HomeData. Replies are told apart by the task ids 990002,
 * 110003 and 120001, a missing ktoken or a failed request generally leads to UiLogin, and
 * SplashHandler maps message codes onto these same steps.
 */
package com.talnorel.huijiachifan.ui;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.HomeData;
import com.talnorel.huijiachifan.model.OnePage;
import com.talnorel.huijiachifan.model.UpdateInfo;
import com.talnorel.huijiachifan.receiver.RefreshAlarmReceiver;
import com.talnorel.huijiachifan.ui.custom.MyProgressDialog;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.HtmlToApp;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SPCacheUtil;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;
import com.umeng.analytics.AnalyticsConfig;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;

/**
 * App程序的启动界面
 */
public class UiSplash extends BaseUi implements AMapLocationListener {
	static final String TAG = "UiSplash";

	/**
	 * Message codes handled by SplashHandler: 1001 caches update info and shows the optional
	 * dialog, and 1002 shows the forced one.
	 */
	private static final int HAVE_NEW_VERSION = 1001;
	private static final int NEED_UPDATE = 1002;

	private static final int NO_NEW_VERSION = 1000;
	/**
	 * Sent by splashWait after 700 ms; the handler answers by calling start().
	 */
	protected static final int START_APP = 100;
	/** 一天的毫秒数，闹钟重复间隔 **/
	private static final int INTERVAL = 24 * 60 * 60 * 1000;

	/**
	 * Hidden by hideLoadBar and on the error paths before forwarding to login.
	 */
	protected MyProgressDialog mMyProgressDialog;
	/**
	 * Reused bundle that carries the parsed HomeData to UiHome under the key "homedata".
	 */
	private Bundle extras;
	private Timer mStartTimer;
	private Dialog mDownloadDialog;
	private Dialog mNetWorkDialog;
	private TextView mVersionTV;
	/**
	 * Set from the update-check reply; showUpdateDialog does nothing while it is null and reads
	 * its download URL when the first button is clicked.
	 */
	private UpdateInfo mUpdateInfo;
	private ProgressDialog mDownloadPD;

	private RelativeLayout mSplashRL;
	/**
	 * Created in initLocation during onCreate and released in onPause.
	 */
	private LocationManagerProxy mLocationManagerProxy;
	private String mRagion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HJClickAgent.onEvent(getContext(), "LoadSplash");

		// The handler is installed first because splashWait, the error paths and failed request
		// setup all send messages through mHandler.
		this.setHandler(new SplashHandler(this));
		this.initLocation();
		this.extras = new Bundle();
		// requestWindowFeature must run before setContentView, because Android throws if a window
		// feature is requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.ui_splash);
		this.mSplashRL = (RelativeLayout) this.findViewById(R.id.oi_splash_rl);

	}

	/**
	 * Runs only after the one-page reply carries action "2". It registers the alarm, prepares the
	 * download progress dialog, fades the splash layout in from alpha 0 to 1, initialises
	 * analytics and sharing, labels development builds, hands any launch URI to HtmlToApp and
	 * finally calls start() to load home data.
	 */
	private void next() {

		this.initAlarm();

		this.mDownloadPD = new ProgressDialog(this);
		this.mDownloadPD.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.mDownloadPD.setMessage("正在下载......");

		/* 设置Animation */
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		this.mSplashRL.setAnimation(aa);
		this.mSplashRL.startAnimation(aa);

		AnalyticsConfig.enableEncrypt(true);

		HJClickAgent.updateOnlineConfig(this);
		HJClickAgent.openActivityDurationTrack(false);

		ShareSDK.initSDK(this);

		TextView tv = (TextView) this.findViewById(R.id.aci_developmode_tv);
		// In develop mode, appMode 1 shows the test label and 2 the pre-release label; any other
		// mode leaves the label visible with its layout text.
		if (BaseApp.isDevelopMode) {
			tv.setVisibility(View.VISIBLE);
			if (BaseApp.appMode == 1) {
				tv.setText("测试版");
			} else if (BaseApp.appMode == 2) {
				tv.setText("预发布版");
			}

			HJClickAgent.setDebugMode(true);
		} else {
			tv.setVisibility(View.GONE);
			HJClickAgent.setDebugMode(false);
		}

		Intent intent = this.getIntent();
		if (intent != null) {
			// getDataString returns null when the launch intent has no data URI, and that null is
			// passed on to resolveUrl.
			String data = intent.getDataString();// 取得Intent对象里面的数值

			HtmlToApp.getInstance().setBaseui(this);
			HtmlToApp.getInstance().setContext(this.getContext());
			HtmlToApp.getInstance().resolveUrl(data);
		}
		this.start();
	}

	// 每天定时发出刷新广播
	private void initAlarm() {
		// 必须指定类名 除了自己类别没人可以截取此广播
		Intent i = new Intent(this, RefreshAlarmReceiver.class);
		// Request code 1 with FLAG_CANCEL_CURRENT replaces the earlier PendingIntent, so each
		// launch re-registers a single alarm instead of adding another.
		PendingIntent pi = PendingIntent.getBroadcast(this, 1, i,
				PendingIntent.FLAG_CANCEL_CURRENT); // 每次都取消

		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// The trigger is today at 23:59:10.000. If the splash opens after that time, the first
		// trigger lies in the past, which AlarmManager fires at once; later runs follow every
		// 86,400,000 ms.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 10);
		calendar.set(Calendar.MILLISECOND, 000);

		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				INTERVAL, pi);
	}

	private void initLocation() {

		// 启动定位
		this.mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// With GPS enabled, results arrive in onLocationChanged(AMapLocation) below.
		this.mLocationManagerProxy.setGpsEnable(true);

		/*
		 * 参数依次为定位provider、时间间隔、距离间隔（米）、定位监听者
		 */
		this.mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);

	}

	/**
	 * Reads the stored ktoken. A non-empty token is copied into the analytics agent and BaseAuth
	 * before doTaskGetHomeData, which sends BaseAuth.getKtoken(); an empty or missing token goes
	 * straight to UiLogin.
	 */
	protected void start() {

		// 判断用户是否登录,
		String ktoken = SharedPreferencesUtil
				.getPublicPreferenceString("ktoken");
		if (!TextUtils.isEmpty(ktoken)) {

			HJClickAgent.setToken(ktoken);
			BaseAuth.ktoken = ktoken;
			doTaskGetHomeData();

		} else {
			this.forward(UiLogin.class);
		}
	}

	@Override
	public void hideLoadBar() {

		super.hideLoadBar();
		UiManager.hideProgressDialog(this.mMyProgressDialog);
	}

	/**
	 * canCancel chooses the second button's action. Optional updates continue into the one-page check, while
	 * a forced update exits the app. Both dialogs ignore the back key through
	 * setCancelable(false).
	 */
	private void showUpdateDialog(boolean canCancel) {
		if (this.mUpdateInfo != null) {
			if (canCancel) {
				this.mDownloadDialog = UiUtil.showTwoBtnDialog(
						this.getContext(), "应用更新了，下载新版本并更新？\n",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The download link is opened only when external storage is
								// mounted. ACTION_VIEW hands the URL to whichever app handles it;
								// otherwise a toast reports the card is unavailable and the dialog
								// stays up.
								if (Environment.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {

									Uri uri = Uri
											.parse(UiSplash.this.mUpdateInfo
													.getUrl());
									Intent it = new Intent(Intent.ACTION_VIEW,
											uri);
									UiSplash.this.startActivity(it);
									UiSplash.this.mDownloadDialog.cancel();

								} else {
									UiUtil.toast("SD卡不可用");
								}

							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								UiSplash.this.mDownloadDialog.cancel();
								UiSplash.this.startOnePage();
							}
						});
				this.mDownloadDialog.setCancelable(false);
				this.mDownloadDialog.show();
			} else {
				this.mDownloadDialog = UiUtil.showTwoBtnDialog(
						this.getContext(), "应用更新了，下载新版本并更新？",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (Environment.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {

									Uri uri = Uri
											.parse(UiSplash.this.mUpdateInfo
													.getUrl());
									Intent it = new Intent(Intent.ACTION_VIEW,
											uri);
									UiSplash.this.startActivity(it);
									UiSplash.this.mDownloadDialog.cancel();

								} else {
									UiUtil.toast("SD卡不可用");
								}

							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								UiSplash.this.mDownloadDialog.cancel();
								UiManager.exit(UiSplash.this);
							}
						});
				this.mDownloadDialog.setCancelable(false);
				// The forced dialog is shown only while the activity is not finishing.
				if (!this.isFinishing()) {
					this.mDownloadDialog.show();
				}
			}

		}
	}

	/**
	 * Persists the hasnew_version flag and caches mUpdateInfo. The update-check reply calls this
	 * after showing the dialog, while the handler calls it before.
	 */
	private void haveNewVersion() {
		SharedPreferencesUtil.keepPublicPreference("hasnew_version", true);
		SPCacheUtil.cacheUpdateInfo(this.mUpdateInfo);
	}

	private void splashWait() {
		// The runnable fires 700 ms later and checks mHandler again, so START_APP is sent only if
		// a handler is still set at that moment.
		if (this.mHandler != null) {
			// 延迟后启动
			this.mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (UiSplash.this.mHandler != null) {
						UiSplash.this.mHandler.sendEmptyMessage(START_APP);
					}
				}
			}, 700);
		}
	}

	private class SplashHandler extends BaseHandler {
		public SplashHandler(BaseUi ui) {
			super(ui);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 401 and 404 both hide the progress dialog and forward to login; 401 comes from
			// exceptions during request setup and 404 from onNetworkError.
			switch (msg.what) {
			case START_APP:
				UiSplash.this.start();
				break;
			case 401:
				UiManager.hideProgressDialog(UiSplash.this.mMyProgressDialog);
				UiSplash.this.forward(UiLogin.class);
				break;
			case 404:
				UiManager.hideProgressDialog(UiSplash.this.mMyProgressDialog);
				UiSplash.this.forward(UiLogin.class);
				break;
			case NO_NEW_VERSION:
				UiSplash.this.splashWait();
				break;
			case HAVE_NEW_VERSION:
				UiSplash.this.haveNewVersion();
				UiSplash.this.showUpdateDialog(true);
				break;
			case NEED_UPDATE:
				UiSplash.this.showUpdateDialog(false);
				break;
			}
		}
	}

	/**
	 * Empty android.location callbacks; only the AMapLocation overload below does any work.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only an error code of 0 counts as a fix. Coordinates are stored as strings, and
		// my_location keeps longitude first, e.g. "116.4,39.9" for latitude 39.9 and longitude
		// 116.4. A null location is logged as "null".
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {

			SharedPreferencesUtil.keepPublicPreference("latitude",
					amapLocation.getLatitude() + "");
			SharedPreferencesUtil.keepPublicPreference("longitude",
					amapLocation.getLongitude() + "");
			HJClickAgent.setLatitude(amapLocation.getLatitude() + "");
			HJClickAgent.setLongitude(amapLocation.getLongitude() + "");
			HJClickAgent.setCityId(amapLocation.getAdCode());
			SharedPreferencesUtil.keepPublicPreference("my_location",
					amapLocation.getLongitude() + ","
							+ amapLocation.getLatitude());

		} else {
			Logger.e("AmapErr", "Location ERR:"
					+ (amapLocation != null ? amapLocation.getAMapException()
							.getErrorCode() : "null"));
		}
	}

	private void doTaskGetIsNeedUpdate() {
		// With no network, a non-cancelable dialog offers network settings or exit. Otherwise the
		// public params plus type kitchen, the version name and platform android go to
		// /Public/checkInfo as task 990002, and the reply is handled in onTaskComplete.
		this.checkNetwork();

		if (!this.hasNetWork) {
			this.mNetWorkDialog = UiUtil.showTwoBtnDialog(this.getContext(),
					"您当前的网络连接不可用，\n去设置网络连接？", new OnClickListener() {
						@Override
						public void onClick(View v) {
							UiSplash.this.goSetNetwork();
							UiSplash.this.mNetWorkDialog.cancel();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							UiSplash.this.mNetWorkDialog.cancel();
							UiManager.exit(UiSplash.this);
						}
					});
			this.mNetWorkDialog.setCancelable(false);
			// Any key event, down or up, exits the app; returning false lets the dialog handle the
			// key as well.
			this.mNetWorkDialog.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					UiManager.exit(UiSplash.this);
					UiSplash.this.mNetWorkDialog.cancel();
					return false;
				}
			});
			this.mNetWorkDialog.show();

		} else {
			HashMap<String, String> purlParams = AppUtil.getPublicUrlParams();
			purlParams.put("type", "kitchen");
			purlParams.put("_version", AppUtil.getVersionName());
			purlParams.put("_platform", "android");

			try {
				// An exception while starting the request becomes message 401, which forwards to
				// login.
				doTaskAsync(990002, "/Public/checkInfo", purlParams);
			} catch (Exception e) {
				this.mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}

	}

	private void doTaskGetHomeData() {
		this.checkNetwork();

		// Without a network nothing is sent and no dialog is shown, so the splash stays on screen.
		if (this.hasNetWork) {
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			try {
				doTaskAsync(120001, "/Kitchen/showIndex", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(this.mMyProgressDialog);
				this.mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}

	private void doTaskGetOnePage() {
		this.checkNetwork();
		if (this.hasNetWork) {

			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			try {
				doTaskAsync(110003, "/Kitchen/onepage", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(this.mMyProgressDialog);

				this.mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void onNetworkError(int taskId) {
		super.onNetworkError(taskId);

		UiManager.hideProgressDialog(this.mMyProgressDialog);
		this.mHandler.sendEmptyMessage(404);
		toast("网络错误");
		if (this.mStartTimer != null) {
			this.mStartTimer.cancel();
		}
		this.mNetWorkDialog = UiUtil.showTwoBtnDialog(this.getContext(),
				"您当前的网络连接不可用，\n去设置网络连接？", new OnClickListener() {
					@Override
					public void onClick(View v) {
						UiSplash.this.goSetNetwork();
						UiSplash.this.mNetWorkDialog.cancel();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						UiSplash.this.mNetWorkDialog.cancel();
						UiManager.exit(UiSplash.this);
					}
				});
		this.mNetWorkDialog.setCancelable(false);
		this.mNetWorkDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				UiManager.exit(UiSplash.this);
				UiSplash.this.mNetWorkDialog.cancel();
				return false;
			}
		});
		if (!this.isFinishing()) {
			this.mNetWorkDialog.show();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		// 根据最新的versioncode判断是否强制登陆
		if (SPCacheUtil.isVersionChange()) {
			SPCacheUtil.cacheVersionCode();
			this.forward(UiLogin.class);
		} else {
			SPCacheUtil.cacheVersionCode();
			// The one-page request starts only after the update check reply arrives in
			// onTaskComplete and no update dialog is needed.
			this.doTaskGetIsNeedUpdate();

		}

	}

	private void startOnePage() {
		// 判断用户是否登录,
		String ktoken = SharedPreferencesUtil
				.getPublicPreferenceString("ktoken");
		// Reads the token again from preferences, because this path can run before start() has
		// copied it into BaseAuth.
		if (!TextUtils.isEmpty(ktoken)) {
			this.doTaskGetOnePage();
		} else {
			this.forward(UiLogin.class);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (this.mStartTimer != null) {
			this.mStartTimer.cancel();
		}
		// Stops updates and destroys the proxy created in onCreate.
		this.mLocationManagerProxy.removeUpdates(this);
		this.mLocationManagerProxy.destroy();
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, the whole app exits, not only this screen.
		super.onBackPressed();
		BaseApp.getInstance().exit();
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);

		switch (taskId) {
		case 110003:
			try {
				Logger.w(TAG, message.toString());
				// A null code makes equals throw, and the catch below only logs it. Action 2
				// continues into next(), action 1 opens the kitchen application page in UiWebView,
				// and any other action goes to login; codes 1, 2 and 201 go to login, and other
				// codes do nothing.
				if (message.getCode().equals("0")) {

					String data = message.getResult();

					OnePage onePage = (OnePage) JSONUtil.json2Object(data,
							OnePage.class);
					if ("2".equals(onePage.getAction())) {
						this.next();
					} else if ("1".equals(onePage.getAction())) {
						Intent it = new Intent(this, UiWebView.class);
						it.putExtra("title", "厨房申请");
						it.putExtra("url", onePage.getUrl());
						this.startActivity(it);

					} else {
						this.forward(UiLogin.class);
					}

				} else if ("1".equals(message.getCode())
						|| "2".equals(message.getCode())) {

					this.forward(UiLogin.class);

				} else if (message.getCode().equals("201")) {
					this.forward(UiLogin.class);
				}
			} catch (Exception e) {
				Logger.w(TAG, e.getMessage());
			}
			break;
		case 120001:
			try {
				Logger.w(TAG, message.toString());
				if (message.getCode().equals("0")) {

					String data = message.getResult();
					Gson gson = new Gson();
					HomeData homeData = gson.fromJson(data, HomeData.class);
					SPCacheUtil.cacheHomeData(homeData);// 缓存登陆的homedata
					// Any is_check value other than "0" sets isApproval to true; a null is_check
					// throws and is caught below.
					BaseAuth.isApproval = !homeData.getIs_check().equals("0");
					Logger.i(TAG, data);

					BaseAuth.setLogin(true);
					this.extras.putSerializable("homedata", homeData);
					this.forward(UiHome.class, this.extras);

				} else if ("1".equals(message.getCode())
						|| "2".equals(message.getCode())) {

					// Codes 1 and 2 mark the user logged in and send the same request again.
					BaseAuth.setLogin(true);
					this.doTaskGetHomeData();
				} else if (message.getCode().equals("201")) {
					this.forward(UiLogin.class);
				}
			} catch (Exception e) {
				Logger.w(TAG, e.getMessage());
			}
			break;

		case 990002:
			// updating stays false for codes 1 and 201 and for unlisted codes, so the one-page
			// check still runs after them. Codes 2 to 4 and 100 leave the next step to the dialog
			// buttons. If parsing throws after updating was set, the catch leaves it true and no
			// further request starts.
			boolean updating = false;
			try {

				if (this.mStartTimer != null) {
					this.mStartTimer.cancel();
				}

				int code = TextUtil.getIntFromString(message.getCode());

				switch (code) {

				// 1 提示信息；2、3、4 可选更新；100 强制更新
				case 1:
					this.toast(message.getMsg());
					break;
				case 2:
				case 3:
				case 4:
					updating = true;
					String data = message.getResult();
					Gson gson = new Gson();
					this.mUpdateInfo = gson.fromJson(data, UpdateInfo.class);
					this.showUpdateDialog(true);

					this.haveNewVersion();
					BaseAuth.setLogin(true);
					break;
				case 100:
					updating = true;

					data = message.getResult();
					gson = new Gson();
					this.mUpdateInfo = gson.fromJson(data, UpdateInfo.class);

					this.showUpdateDialog(false);

					this.haveNewVersion();
					BaseAuth.setLogin(true);

					break;

				// 需要登录
				case 201:
					// The failed-state dialog is shown, but updating stays false, so startOnePage
					// still runs below.
					UiUtil.showFailedStateDialog(this).show();

					break;

				}
			} catch (Exception e) {
				Logger.w(TAG, e.getMessage());

			}
			if (!updating) {
				this.startOnePage();
			}
			break;
		}
	}
}
