/*
 * Base activity for the app's screens. It adds itself to BaseApp's activity list in onCreate and
 * removes itself in onDestroy. It listens for the custom network-state broadcast only between
 * onResume and onPause. Work is queued on the shared BaseTaskPool through the doTaskAsync
 * overloads, and each task's callbacks become Messages on mHandler: what 0 for success, 1 for
 * error, with Bundle keys "task", "data" and "hrtype". Results reach a subclass only after it
 * calls setHandler; while the handler is null, sendMessage drops them.
 */
package com.talnorel.huijiachifan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.talnorel.huijiachifan.model.HttpResType;
import com.talnorel.huijiachifan.ui.custom.MyProgressDialog;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppCache;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SDUtil;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.io.File;
import java.util.HashMap;

public class BaseFragUi extends FragmentActivity implements IBase,
		View.OnClickListener {
	/**
	 * Uses the runtime subclass name, so each screen logs under its own tag.
	 */
	protected String TAG = getClass().getSimpleName();
	protected BaseApp app;
	protected BaseHandler mHandler;
	protected FragmentActivity mActivity;
	protected MyTitleLayout mMyTitleLayout;
	protected String mSDRoot;
	protected BaseReceiver mBaseReceiver;

	protected MyProgressDialog mMyProgressDialog;

	protected BaseTaskPool taskPool;

	protected WifiManager mWifiManager;
	protected WifiInfo mWifiInfo = null;
	protected int mWifiLevel = -100;

	protected boolean hasNetWork;
	protected boolean showLoadBar = false;

	protected boolean showDebugMsg = true; // 开发阶段内存调试信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// Registration lets BaseApp.exit finish this screen; it is undone in onDestroy.
		BaseApp.getInstance().addActivity(this);
		mSDRoot = SDUtil.getSDPath();
		mBaseReceiver = new BaseReceiver();
		UiUtil.hideSoftInput(this);

		// The cast holds only because the application class is BaseApp.
		app = (BaseApp) getApplicationContext();

		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		taskPool = BaseTaskPool.getInstance();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.w(getClass().getSimpleName(), "onResume");
		HJClickAgent.onResume(this);
		debugMemory("onResume");
		try {
			registerReceiver(mBaseReceiver,
					new IntentFilter("com.talnorel.huijiachifan.NET_WORK_STATE"));
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.w(getClass().getSimpleName(), "onPause");
		HJClickAgent.onPause(this);
		debugMemory("onPause");
		try {
			// unregisterReceiver throws when the receiver is not registered, for example after
			// registration failed in onResume, so the exception is caught and logged.
			unregisterReceiver(mBaseReceiver);
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.w(getClass().getSimpleName(), "onStart");
		debugMemory("onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.w(getClass().getSimpleName(), "onStop");
		debugMemory("onStop");
	}

	@Override
	protected void onDestroy() {
		Logger.w(getClass().getSimpleName(), "onDestroy");
		// Nulling the handler first means tasks that finish after destroy hit the null check in
		// sendMessage and are dropped.
		mHandler = null;
		BaseApp.getInstance().delActivity(mActivity);
		super.onDestroy();
	}

	@Override
	public void toast(String msg) {
		UiUtil.toast(msg);
	}

	/**
	 * Starts the target on top of this screen, which stays on the back stack; forward instead
	 * closes this screen.
	 */
	public void overlay(Class<?> classObj) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClass(this, classObj);
		startActivity(intent);
	}

	public void overlay(Class<?> classObj, Bundle params) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClass(this, classObj);
		intent.putExtras(params);
		startActivity(intent);
	}

	public void forward(Class<?> classObj) {
		Intent intent = new Intent();
		intent.setClass(this, classObj);
		// If the target is already in the task, the activities above it are closed before this
		// screen finishes itself.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}

	public void forward(Class<?> classObj, Bundle params) {
		Intent intent = new Intent();
		intent.setClass(this, classObj);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(params);
		startActivity(intent);
		this.finish();
	}

	public Context getContext() {
		return this;
	}

	public BaseHandler getHandler() {
		return mHandler;
	}

	public void setHandler(BaseHandler mHandler) {
		this.mHandler = mHandler;
	}

	public LayoutInflater getLayout() {
		return (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getLayout(int layoutId) {
		// Inflating with a null root ignores the layout params of the root element.
		return getLayout().inflate(layoutId, null);
	}

	/**
	 * Inflates a fresh tree on every call and returns a single child from it; the rest of the tree
	 * is not attached anywhere.
	 */
	public View getLayout(int layoutId, int itemId) {
		return getLayout(layoutId).findViewById(itemId);
	}

	public BaseTaskPool getTaskPool() {
		return taskPool;
	}

	@Override
	public void showLoadBar() {
		showLoadBar = true;
	}

	@Override
	public void hideLoadBar() {
		if (showLoadBar) {
			showLoadBar = false;
		}
	}

	protected void hideNoNetLL(boolean isVisible) {
	}

	/**
	 * For SimpleAdapter: returns true only when a Bitmap is bound to an ImageView, so the adapter
	 * skips its own binding. Otherwise it returns false and SimpleAdapter binds the value
	 * normally.
	 */
	public class BitmapViewBinder implements SimpleAdapter.ViewBinder {

		@Override
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			boolean ret = false;
			if ((view instanceof ImageView) & (data instanceof Bitmap)) {
				ImageView iv = (ImageView) view;
				Bitmap bm = (Bitmap) data;
				iv.setImageBitmap(bm);
				ret = true;
			}
			return ret;
		}
	}

	/**
	 * Queues with task id 0 and no delay. On completion the image is read through AppCache, but
	 * only what 5 is sent, with no data, so the handler must fetch the image from the cache
	 * itself.
	 */
	public void loadImage(final String url) {
		taskPool.addTask(0, new BaseTask() {
			@Override
			public void onComplete() {
				AppCache.getCachedImage(getContext(), url);
				sendMessage(5);
			}
		}, 0);
	}

	protected void checkNetwork() {
		// Any type other than NONET_INT counts as connected; the result is passed to the
		// isNetWorkOK hook.
		hasNetWork = HttpUtil.getNetType(getContext()) == HttpUtil.NONET_INT ? false
				: true;
		isNetWorkOK(hasNetWork);
	}

	protected void isNetWorkOK(boolean flag) {

	}

	protected void refresh() {
		hasNetWork = HttpUtil.getNetType(getContext()) == HttpUtil.NONET_INT ? false
				: true;
		isNetWorkOK(hasNetWork);
	}

	protected void goSetNetwork() {
		Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		startActivity(wifiSettingsIntent);
	}

	public void doFinish() {
		finish();
	}

	/**
	 * Each sendMessage overload is a no-op while mHandler is null.
	 */
	public void sendMessage(int what) {
		if (mHandler != null) {
			Message m = new Message();
			m.what = what;
			mHandler.sendMessage(m);
		}
	}

	public void sendMessage(int what, String data) {
		if (mHandler != null) {
			Bundle b = new Bundle();
			b.putString("data", data);
			Message m = new Message();
			m.what = what;
			m.setData(b);
			mHandler.sendMessage(m);
		}
	}

	public void sendMessage(int what, int taskId, String data) {
		if (mHandler != null) {
			Bundle b = new Bundle();
			b.putInt("task", taskId);
			b.putString("data", data);
			Message m = new Message();
			m.what = what;
			m.setData(b);
			mHandler.sendMessage(m);
		}
	}

	public void sendMessage(int what, int taskId, String data, HttpResType type) {
		if (mHandler != null) {
			Bundle b = new Bundle();
			// type must be non-null, because getValue is called unconditionally.
			b.putInt("hrtype", type.getValue());
			b.putInt("task", taskId);
			b.putString("data", data);
			Message m = new Message();
			m.what = what;
			m.setData(b);
			mHandler.sendMessage(m);
		}
	}

	/**
	 * Task without a URL: success sends what 0 with null data, and failure sends what 1 with the
	 * error text, both tagged with the task id.
	 */
	public void doTaskAsync(final int taskId, int delayTime) {
		taskPool.addTask(taskId, new BaseTask() {
			@Override
			public void onComplete() {
				sendMessage(0, getId(), null);
			}

			@Override
			public void onError(String errorMsgId) {
				sendMessage(1, getId(), errorMsgId);
			}
		}, delayTime);
	}

	public void doTaskAsync(int taskId, BaseTask baseTask, int delayTime) {
		taskPool.addTask(taskId, baseTask, delayTime);
	}

	/**
	 * Sets the load-bar flag and passes the cache key and cache time through to the pool together
	 * with the request.
	 */
	public void doTaskAsync(int taskId, String acahekey, int acachetime,
			String taskUrl, HashMap<String, String> taskArgs) {
		showLoadBar();
		taskPool.addTask(taskId, acahekey, acachetime, new BaseTask() {
			@Override
			public void onComplete(String httpResult, HttpResType type) {
				sendMessage(0, getId(), httpResult, type);
				Logger.i(TAG, "==========OK==========");
			}

			@Override
			public void onError(String errorMsgId) {
				sendMessage(1, getId(), errorMsgId);
			}
		}, taskUrl, taskArgs);
	}

	public void doTaskAsync(final int taskId, final String taskUrl) {

		taskPool.addTask(taskId, taskUrl, new BaseTask() {

			@Override
			public void onError(String errorMsgId) {
				sendMessage(1, getId(), errorMsgId);
			}

			@Override
			public void onComplete(String httpResult, HttpResType type) {
				sendMessage(0, getId(), httpResult, type);
			}

		}, 0);
	}

	public void doTaskAsync(final int taskId, String taskUrl, int delayTime) {
		taskPool.addTask(taskId, taskUrl, new BaseTask() {
			@Override
			public void onComplete(String httpResult, HttpResType type) {
				sendMessage(0, getId(), httpResult, type);
			}

			@Override
			public void onError(String errorMsgId) {
				sendMessage(1, getId(), errorMsgId);
			}
		}, delayTime);
	}

	public void doTaskAsync(int taskId, String taskUrl,
			HashMap<String, String> taskArgs) {
		taskPool.addTask(taskId, taskUrl, taskArgs, new BaseTask() {
			@Override
			public void onComplete(String httpResult, HttpResType type) {
				sendMessage(0, getId(), httpResult, type);
			}

			@Override
			public void onError(String errorMsgId) {
				sendMessage(1, getId(), errorMsgId);
			}
		}, 0);
	}

	/**
	 * Upload variant: success uses the three-argument sendMessage, so there is no "hrtype" key and
	 * Bundle.getInt returns 0 for it.
	 */
	public void doTaskAsync(int taskId, String taskUrl,
			HashMap<String, String> params, HashMap<String, File> fileParams) {
		taskPool.addTask(taskId, taskUrl, params, fileParams, new BaseTask() {
			@Override
			public void onComplete(String httpResult) {
				sendMessage(0, getId(), httpResult);
			}

			@Override
			public void onError(String errorMsgId) {
				sendMessage(1, getId(), errorMsgId);

			}
		}, 0);
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
	}

	@Override
	public void onTaskComplete(int taskId) {

	}

	@Override
	public void onNetworkError(int method) {
		toast("网络错误");
	}

	/**
	 * A null or empty message falls back to the generic network-error text.
	 */
	@Override
	public void onNetworkError(int method, String errorMsgId) {
		if (TextUtils.isEmpty(errorMsgId)) {
			toast("网络错误");
		} else {
			toast(errorMsgId);
		}
	}

	public void debugMemory(String tag) {
		if (showDebugMsg) {
			// Logged only while showDebugMsg is true, which is its default.
			Log.w(getClass().getSimpleName(),
					tag + ":" + AppUtil.getUsedMemory());
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down that no child view consumed hides the soft keyboard, but only if a focused
		// view still has a window token.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Logger.i(TAG, "down");
			if (mActivity.getCurrentFocus() != null) {
				if (mActivity.getCurrentFocus().getWindowToken() != null) {
					UiUtil.hideSoftInput(getContext());
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Enter and D-pad center are consumed here and never reach any view; every other key takes the
	 * normal dispatch path.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			toast("不可以输入回车！");
			result = true;
			break;
		default:
			result = super.dispatchKeyEvent(event);
			break;
		}
		return result;
	}

	public void destoryCache(View v) {
		// The background must be a BitmapDrawable or null, or the cast throws. It is detached from
		// the view before its bitmap is recycled, so the view no longer draws it.
		BitmapDrawable bd = (BitmapDrawable) v.getBackground();
		v.setBackgroundResource(0);
		if (bd != null) {
			bd.setCallback(null);
			if (bd.getBitmap() != null && !bd.getBitmap().isRecycled()) {
				bd.getBitmap().recycle();
			}
		}
	}

	public void destoryCache(ImageView ib) {
		BitmapDrawable bd = (BitmapDrawable) ib.getBackground();
		// Both the background and the image must be BitmapDrawable or null.
		BitmapDrawable bs = (BitmapDrawable) ib.getDrawable();
		ib.setBackgroundResource(0);
		ib.setImageResource(0);
		if (bd != null) {
			bd.setCallback(null);
			if (bd.getBitmap() != null && !bd.getBitmap().isRecycled()) {
				bd.getBitmap().recycle();
			}
		}
		if (bs != null) {
			bs.setCallback(null);
			if (bs.getBitmap() != null && !bs.getBitmap().isRecycled()) {
				bs.getBitmap().recycle();
			}
		}
	}

	/**
	 * Recycles the bitmap but leaves the drawable set on the view, so the view must not be drawn
	 * again afterwards.
	 */
	public void releaseImageViewResouce(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	/**
	 * Reads the "networkstate" extra, defaulting to false when it is missing. False calls
	 * hideNoNetLL(true); true clears the load-bar flag and calls hideNoNetLL(false).
	 */
	private class BaseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			boolean networkstate = intent.getBooleanExtra(
					"networkstate", false);
			if (action.equals("com.talnorel.huijiachifan.NET_WORK_STATE")) {
				if (!networkstate) {
					hideNoNetLL(true);
					toast("网络连接正常");
				} else {
					hideLoadBar();
					hideNoNetLL(false);
					toast("网络连接异常");
				}
			}
		}
	}
}
