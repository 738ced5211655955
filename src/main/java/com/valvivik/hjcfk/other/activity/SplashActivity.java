/*
 * Decides where the app goes at launch. With no stored token it goes straight to the welcome or
 * login screen. With a token and a network connection, it registers the push alias, then asks the
 * server for a version check; the response or any failure leads to start(). start() goes home (or
 * to the first-install guide) once the cached one-page flag is set, and otherwise requests the
 * one-page config that chooses home or a web page. A 1.5 s fallback posted on mHandler moves on by
 * itself unless start() or the update dialog cancels it. mTipDialog is shared by the update and
 * no-network dialogs, and goNext does not navigate while that dialog is showing.
 */
package com.valvivik.hjcfk.other.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.f2f.core.OyePush;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.home.activity.LoginActivity;
import com.valvivik.hjcfk.home.api.HomeApi;
import com.valvivik.hjcfk.home.model.OnePage;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.setting.api.SettingApi;
import com.valvivik.hjcfk.setting.model.UpdateInfo;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.welcome.activity.WelcomeActivity;

import java.util.HashMap;
import java.util.Set;

/**
 * 闪屏页面
 */
public class SplashActivity extends BaseActivity {
	static final String TAG = "SplashActivity";
	private static final int TIME_OUT = 1003;
	private Dialog mTipDialog;
	private Handler mHandler;
	private UpdateInfo mUpdateInfo;
	/**
	 * Read once in onCreate; an empty token means the user is not logged in.
	 */
	private String mKToken;
	/**
	 * Set only when a token exists but there is no network at creation. checkNetwork clears it
	 * before starting the SDK setup and version check, so they run once when the network returns.
	 */
	private boolean mPendingStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		mKToken = SharedPreferencesUtil.getKToken();
		SharedPreferencesUtil.setPreference("isNewVersion", true);
		// Fallback so the splash never waits forever on the server: after 1500 ms it navigates by
		// itself unless it has been cancelled.
		sendTimeOutMsg(1500);
		HJClickAgent.onEvent(getContext(), "Splash");
		// With a token but no network, nothing is requested here; onResume's checkNetwork shows
		// the no-network dialog and starts the requests once the network is available.
		if (TextUtils.isEmpty(mKToken)) {
			goLogin();
		} else if (NetUtil.hasNetWork()) {
			initSDK();
			doTaskGetIsNeedUpdate();
		} else {
			mPendingStart = true;
		}
	}

	/**
	 * Binds the push alias stored in preferences. Result code 0 means success, and only then is
	 * the alias also bound with OyePush.
	 */
	private void initSDK() {
		final String alias = SharedPreferencesUtil.getJPushAlias();
		JPushInterface.setAlias(getApplicationContext(), alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String tagAlias, Set<String> tags) {
				if (code == 0) {// 注册别名成功
					Logger.e(TAG, "JPush 设置别名成功 -- " + alias);
					OyePush.bindthree("jpushAlias", alias);
				}
			}
		});
		AppUtil.registKF5SDK(SplashActivity.this);
	}

	/**
	 * Runs on every onResume, including the first one right after onCreate and each return from
	 * the network settings screen.
	 */
	private void checkNetwork() {
		SPCacheUtil.cacheVersionCode();
		if (!NetUtil.hasNetWork()) {
			onNoNetwork();
		} else {
			// The network is available, so any tip dialog still showing is closed before the
			// deferred startup work runs.
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.cancel();
				mTipDialog = null;
			}
			if (mPendingStart) {
				mPendingStart = false;
				initSDK();
				doTaskGetIsNeedUpdate();
			}
		}
	}

	private void sendTimeOutMsg(int timeOut) {
		if (mHandler != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Skipped if the activity is already leaving, so the fallback cannot navigate
					// a second time after another path finished it.
					if (!isFinishing()) {
						Logger.e(TAG, "Splash 超时启动了");
						if (isLoginSuccessed()) {
							goNext();
						} else {
							goLogin();
						}
					}
				}
			}, timeOut);
		}
	}

	/**
	 * 听云SDK初始化，当前为空实现
	 */
	private void initTingyun() {
	}

	/**
	 * Cancels the fallback first so the timeout and this call cannot both navigate.
	 */
	private void start() {
		cancelWaitTime();
		if (isLoginSuccessed()) {
			goNext();
		} else {
			doTaskGetOnePage();
		}

	}

	/**
	 * Both conditions are required: a token alone, without the cached one-page flag, still goes
	 * through the one-page request.
	 */
	private boolean isLoginSuccessed() {
		return !TextUtils.isEmpty(mKToken) && SPCacheUtil.isFinishOnePage();
	}

	private void goNext() {
		// Does nothing while a dialog is up, so neither start() nor the timeout can leave an open
		// update or network dialog behind.
		if (mTipDialog == null || !mTipDialog.isShowing()) {
			// isNew defaults to true, so a fresh install with no stored value is sent to the
			// welcome guide.
			boolean isNew = SharedPreferencesUtil.getBoolean("isNew", true);
			if (isNew) {
				//首次安装 进入引导页
				NavigateManager.startWelcome(this);
				doFinish();
			} else {
				goHome();
			}
		}
	}

	private void goHome() {
		// 断点统计
		HJClickAgent.setToken(mKToken);
		// The token is copied to BaseAuth before home opens.
		BaseAuth.ktoken = mKToken;
		NavigateManager.startV3Home(this);
		doFinish();
	}

	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	private void cancelWaitTime() {
		if (mHandler != null) {
			// Passing null removes every pending runnable on mHandler, which includes the timeout
			// fallback.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/** 缓存是否需要更新的信息 */
	private void haveNewVersion() {
		// Stores the update flag and info so they remain available after this screen closes.
		SharedPreferencesUtil.setPreference("hasnew_version", true);
		SPCacheUtil.cacheUpdateInfo(mUpdateInfo);
	}

	/** 有版本更新 canCancel 为true时取消后继续启动，否则取消后跳转登录 */
	private void showUpdateDialog(boolean canCancel) {
		// If the update info failed to parse, no dialog appears and the fallback stays armed. For
		// code 100 this means the timeout eventually moves on.
		if (mUpdateInfo != null) {
			// Keeps the fallback from navigating away while the user decides.
			cancelWaitTime();
			if (canCancel) {
				mTipDialog = UiUtil.showTipTwoBtnDialog(getContext(), "应用更新了，下载新版本并更新？\n",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The download needs mounted external storage; the URL is then
								// opened with ACTION_VIEW. If no app can handle it, the exception
								// is swallowed and the dialog stays open.
								String state = Environment.getExternalStorageState();
								if (state.equals(Environment.MEDIA_MOUNTED)) {
									if (TextUtils.isEmpty(mUpdateInfo.getUrl())) {
										UiUtil.toast("服务器故障，请稍后再试");
										return;
									}
									try {
										Uri uri = Uri.parse(mUpdateInfo.getUrl());
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(intent);
										mTipDialog.cancel();
										mTipDialog = null;
									} catch (ActivityNotFoundException anfe) {
									}
								} else {
									UiUtil.toast("SD卡不可用");
								}
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Declining an optional update closes the dialog and continues the
								// normal launch through start().
								mTipDialog.cancel();
								mTipDialog = null;
								start();
							}
						});
				//对话框不能被取消
				mTipDialog.setCancelable(false);
				mTipDialog.show();
			} else {
				mTipDialog = UiUtil.showTipTwoBtnDialog(getContext(), "应用更新了，下载新版本并更新？",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String state = Environment.getExternalStorageState();
								if (state.equals(Environment.MEDIA_MOUNTED)) {
									if (TextUtils.isEmpty(mUpdateInfo.getUrl())) {
										UiUtil.toast("服务器故障，请稍后再试");
										return;
									}
									try {
										Uri uri = Uri.parse(mUpdateInfo.getUrl());
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(intent);
										mTipDialog.cancel();
										mTipDialog = null;
									} catch (ActivityNotFoundException anfe) {
									}
								} else {
									UiUtil.toast("SD卡不可用");
								}
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Declining a forced update sends the user to login instead of
								// continuing the launch.
								mTipDialog.cancel();
								mTipDialog = null;
								NavigateManager.startLogin(SplashActivity.this);
							}
						});
				//对话框不能被取消
				mTipDialog.setCancelable(false);
				// The dialog is not shown if the activity is already finishing.
				if (!isFinishing()) {
					mTipDialog.show();
				}
			}
		}
	}

	/**
	 * 是否需要升级
	 */
	private void doTaskGetIsNeedUpdate() {
		if (!NetUtil.hasNetWork()) {
			mTipDialog = UiUtil.showTipTwoBtnDialog(getContext(), "您当前的网络连接不可用，\n去设置网络连接？",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mTipDialog.cancel();
							mTipDialog = null;
							NavigateManager.startSetNetwork(SplashActivity.this);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mTipDialog.cancel();
							mTipDialog = null;
							NavigateManager.startLogin(SplashActivity.this);
						}
					});
			mTipDialog.setCancelable(false);
			// Any key event on this dialog, not only Back, closes it and opens login; returning
			// false leaves the event unconsumed.
			mTipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
					mTipDialog.cancel();
					mTipDialog = null;
					NavigateManager.startLogin(SplashActivity.this);
					return false;
				}
			});
			mTipDialog.show();
		} else {
			// Request parameters: client type, installed version name, platform, and the page tag.
			HashMap<String, String> purlParams = new HashMap<String, String>(3);
			purlParams.put("type", "kitchen");
			purlParams.put("_version", AppUtil.getVersionName());
			purlParams.put("_platform", "android");
			purlParams.put("page", "Splash");
			SettingApi.checkNewVersion(purlParams, this);
		}
	}

	private void doTaskGetOnePage() {
		HomeApi.getOnePage(this);
	}

	@Override
	public void onNoNetwork() {
		UiManager.hideProgressDialog(mMyProgressDialog);
		if (!isFinishing()) {
			toast("网络错误");
			if (mTipDialog == null || !mTipDialog.isShowing()) {
				// An existing but hidden dialog is shown again rather than building a second one.
				if (mTipDialog != null) {
					mTipDialog.show();
				} else {
					mTipDialog = UiUtil.showTipTwoBtnDialog(getContext(),
							"您当前的网络连接不可用，\n去设置网络连接？", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mTipDialog.cancel();
									mTipDialog = null;
									NavigateManager.startSetNetwork(SplashActivity.this);
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									mTipDialog.cancel();
									mTipDialog = null;
									NavigateManager.startLogin(SplashActivity.this);
								}
							});
					mTipDialog.setCancelable(false);
					mTipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
							mTipDialog.cancel();
							mTipDialog = null;
							NavigateManager.startLogin(SplashActivity.this);
							return false;
						}
					});
					mTipDialog.show();
				}
			}
		}
	}

	/**
	 * A fresh install goes to the welcome guide and an earlier install goes to login; nothing
	 * happens if the activity is already finishing.
	 */
	private void goLogin() {
		if (!isFinishing()) {
			Class clazz;
			boolean isNew = SharedPreferencesUtil.getBoolean("isNew", true);
			if (isNew) {
				clazz = WelcomeActivity.class;
			} else {
				clazz = LoginActivity.class;
			}
			Intent intent = new Intent(this, clazz);
			startActivity(intent);
			doFinish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back on the splash exits the whole app after the default handling.
		BaseApp.getInstance().exit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkNetwork();
	}

	@Override
	protected void onSuccess(int taskId, BaseMessage message) {
		// Responses that arrive after the activity began finishing are ignored.
		if (!isFinishing()) {
			switch (taskId) {
			// The one-page response. Action "1" opens the kitchen application web page;
			// "2" or any other value goes home. A null parse does nothing, leaving the timeout to
			// move on.
			case HomeApi.task.hgetOnePage:
				//一键通页面
				String data = message.getResult();
				OnePage onePage = JSONUtil.json2Object(data, OnePage.class);
				if (onePage != null) {
					if ("2".equals(onePage.getAction())) {// 原生
						goHome();
					} else if ("1".equals(onePage.getAction())) {// 网页
						WebViewVO webVO = WebViewVO.getLoadUrlVO("厨房申请", onePage.getUrl());
						NavigateManager.startWebView(this, webVO);
						doFinish();
					} else {
						goHome();
					}
				}
				break;
			// The version check. Codes 2–4 are optional updates and still fall through to
			// start(). Code 100 is a forced update and returns early so that start() is skipped.
			// Code 201 returns early to login so that start() is skipped.
			case SettingApi.task.scheckNewVersion:
				// 版本检测
				int code = TextUtil.getIntFromString(message.getCode());
				switch (code) {
				case 1:
					// Code 1 only shows the server message; the break still leads to start().
					toast(message.getMsg());
					break;
				case 2:
				case 3:
				case 4:
					// 有新版本
					String data1 = message.getResult();
					mUpdateInfo = JSONUtil.json2Object(data1, UpdateInfo.class);
					// start() still runs after this dialog appears. goNext then bails out because
					// the dialog is showing, while the one-page request can still be sent.
					showUpdateDialog(true);
					haveNewVersion();
					// 客户端上次登录标志 true:成功登录过
					BaseAuth.setLogin(true);
					break;
				case 100:
					// 有新版本
					String data2 = message.getResult();
					mUpdateInfo = JSONUtil.json2Object(data2, UpdateInfo.class);
					showUpdateDialog(false);
					haveNewVersion();
					// 客户端上次登录标志 true:成功登录过
					BaseAuth.setLogin(true);
					return;
				case 201:
					goLogin();
					return;
				default:
					break;
				}
				start();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onServerError(int taskId) {
		// Server errors, empty data and exceptions all continue the launch through start() rather
		// than stopping on the splash.
		start();
	}

	@Override
	protected void onNoData(int taskId) {
		start();
	}

	@Override
	public void onError(int taskId, Exception error) {
		start();
	}
}
