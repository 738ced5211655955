package com.f2f.helper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Device id and device summary handed to the push engine.
 */
public class DeviceHelper {
	/**
	 * Holds the application context only, so no activity is kept alive; stays null until Init
	 * runs.
	 */
	private static Context context = null;

	public static void Init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	// 设备号: "aimei" + ANDROID_ID
	public static String getDeviceId() {
		String aid = null;
		if (context != null) {
			aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (TextUtils.isEmpty(aid)) aid = Build.SERIAL;
		return "aimei" + aid;
	}

	// >0 when id a should replace id b
	public static int morethan(String a, String b) {
		if (TextUtils.isEmpty(a)) return -1;
		if (TextUtils.isEmpty(b)) return 1;
		return a.compareTo(b);
	}

	public static class DeviceInfo {
		public String summary() {
			return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT;
		}
	}
}
