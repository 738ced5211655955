/*
 * Reacts to a broadcast by checking, 11 seconds later, whether it arrived in the first 20 seconds
 * of 23:59. If it did, it shows a toast, clears the app's memory cache and open activities, and
 * restarts at the home screen or the login screen depending on login state. The time is captured
 * when the broadcast arrives, not when the delayed check runs.
 */
package com.talnorel.huijiachifan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.ui.UiHome;
import com.talnorel.huijiachifan.ui.UiLogin;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.Calendar;

public class RefreshAlarmReceiver extends BroadcastReceiver {
	private static final String TAG="RefreshAlarmReceiver";
	

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final Calendar c = Calendar.getInstance();
		int mon = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		final int hour = c.get(Calendar.HOUR_OF_DAY);
		final int minute = c.get(Calendar.MINUTE);
		final int second = c.get(Calendar.SECOND);
		
		Handler h=new Handler();
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				//延迟11s后执行，只在二十三点、广播时秒数小于20时刷新
				if (hour==23&&minute==59&&(second-10)<10) {
					//清空缓存
					refresh(context, intent);
				}
				
			}
		}, 11*1000);

	}
	
	private void refresh(Context context,Intent intent){
		UiUtil.toast("午夜时分，该刷新数据了...");
		Logger.e(TAG, "==========午夜时分，该刷新数据了...==========");
		try {
			BaseApp.getInstance().clearMemoryCache();
			BaseApp.getInstance().clearActivitys();
			// The incoming intent is reused, so its extras travel to the started activity.
			// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
			intent.setClass(context, BaseAuth.isLogin()?UiHome.class:UiLogin.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {Logger.e(TAG, e.getMessage());
		}
	}
	
	private void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
    }

}
