/*
 * Keeps the JPush push service running while a user is logged in. Each start resumes push if it is
 * stopped, and the service asks to be restarted when killed. On destroy it restarts itself if the
 * user is still logged in, or stops push after logout.
 */
package com.talnorel.huijiachifan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.util.Logger;

/**
 * 
 * 服务：维持推送服务
 * 
 *
 */
public class MyInfoService extends Service {
	private final String TAG="MyInfoService";
	
	
	public MyInfoService() {
		super();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.i(TAG, "oncreate");
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		startJPush();
		Logger.i(TAG, "onstart");
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.i(TAG, "onstartcommand");
		// The framework's default onStartCommand calls onStart, which is where startJPush runs on
		// each start request.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		if (BaseAuth.isLogin()) {
			//Service被杀后，要重启Service
			Intent sevice=new Intent(this, MyInfoService.class);
			// Starting itself from onDestroy brings up a new instance after this one ends, for as
			// long as the user stays logged in.
			startService(sevice);
			
		}else {
			//退出了账号，要停止当前的Service
			stopJPush();
		}
		
		Logger.i(TAG, "ondestory");
		super.onDestroy();
	}
	
	/**
	 * 开启推送服务
	 */
	private void startJPush(){
		// Both calls are skipped when push is already running, so repeated starts do not
		// re-initialise it.
		if (JPushInterface.isPushStopped(this)) {
			Logger.i(TAG, "开启推送服务");
			JPushInterface.init(this);
			JPushInterface.resumePush(getApplicationContext());
		}
	}
	
	/**
	 * 停止推送服务
	 */
	private void stopJPush(){
		if (!JPushInterface.isPushStopped(this)) {
			Logger.i(TAG, "停止推送服务");
			JPushInterface.stopPush(getApplicationContext());
		}
	}

}
