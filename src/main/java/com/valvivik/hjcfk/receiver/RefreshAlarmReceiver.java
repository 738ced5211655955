/*
 * Refreshes the app around midnight. Each broadcast records the time it arrived, then checks that
 * time 11 seconds later. If it fell in the first 20 seconds of 23:59, the receiver clears caches
 * and open activities and relaunches the home or login screen. The incoming intent itself is
 * reused as the launch intent.
 */
package com.valvivik.hjcfk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.home.activity.HomeActivity;
import com.valvivik.hjcfk.home.activity.LoginActivity;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.UiUtil;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class RefreshAlarmReceiver extends BroadcastReceiver {

	private final static String TAG = "RefreshAlarmReceiver";

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Calendar localCalendar = Calendar.getInstance();
		localCalendar.get(Calendar.MONTH);
		localCalendar.get(Calendar.DAY_OF_MONTH);
		// These are read at receipt, so the delayed check tests when the broadcast arrived, not
		// when the runnable runs.
		final int hour = localCalendar.get(Calendar.HOUR_OF_DAY);
		final int minute = localCalendar.get(Calendar.MINUTE);
		final int second = localCalendar.get(Calendar.SECOND);
		Handler localHandler = new InnerHandler(this);
		// Example: a broadcast at 23:59:05 passes the check, which runs at about 23:59:16; one at
		// 23:59:25 does not.
		localHandler.postDelayed(new Runnable() {
			public void run() {
				// True only when the alarm was received from 23:59:00 to 23:59:19.
				if (hour == 23 && minute == 59 && second - 10 < 10) {
					refresh(context, intent);
				}
			}
		}, 11000L);
	}

	private void refresh(Context context, Intent intent) {
		UiUtil.toast("午夜时分，该刷新数据了...");
		Logger.e(TAG, "==========午夜时分，该刷新数据了...==========");
		try {
			BaseApp.getInstance().clearMemoryCache();
			BaseApp.getInstance().clearActivitys(true);

			intent.setClass(context, BaseAuth.isLogin() ? HomeActivity.class : LoginActivity.class);
			// Required because the activity is started from a receiver context rather than from an
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
	}

	private void goHome(Context context) {
		Intent localIntent = new Intent("android.intent.action.MAIN");
		localIntent.setFlags(335544320);
		localIntent.addCategory("android.intent.category.HOME");
		context.startActivity(localIntent);
	}

	/**
	 * Holds the receiver weakly; posted Runnables run through the message callback, not through
	 * this handleMessage.
	 */
	private static final class InnerHandler extends Handler {
		private final WeakReference<RefreshAlarmReceiver> mActivityRef;

		public InnerHandler(RefreshAlarmReceiver mbHomeActivity) {
			mActivityRef = new WeakReference<RefreshAlarmReceiver>(mbHomeActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			RefreshAlarmReceiver activity = mActivityRef.get();
			if (activity == null) {
				super.handleMessage(msg);
				return;
			}

		}
	}
}
