/*
 * Static entry points to the CookInfo singleton: the login flag and the cook fields are read and
 * written there. getKtoken instead reads preferences on every call and falls back to
 * DEFAULT_KTOKEN when the stored value is missing or empty.
 */
package com.talnorel.huijiachifan;

import android.text.TextUtils;

import com.talnorel.huijiachifan.model.CookInfo;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;

public class BaseAuth {

	private final static String TAG = "BaseAuth";
	public final static String DEFAULT_KTOKEN = "88888888888888888888888888888888";
	public static String ktoken = "";
	public static boolean isApproval = false;

	public static boolean isLogin() {
		CookInfo cook = CookInfo.getInstance();
		return cook.isLogin();
	}

	public static void setLogin(boolean status) {
		CookInfo cook = CookInfo.getInstance();
		cook.setLogin(status); 
	}

	/**
	 * Copies only the token, name and approval flag from kc into the singleton; kc must not be
	 * null.
	 */
	public static void setCookInfo(CookInfo kc) {
		CookInfo cook = CookInfo.getInstance();
		cook.setKtoken(kc.getKtoken());
		cook.setCook_name(kc.getCook_name());
		cook.setApproved(kc.isApproved());
	}

	public static CookInfo getCookInfo() {
		CookInfo cook = CookInfo.getInstance();
		return cook;
	}

	/**
	 * Overwrites the static ktoken field on every call, so the field reflects the last read.
	 */
	public static String getKtoken() {
		ktoken = SharedPreferencesUtil
				.getPublicPreferenceString("ktoken");
		if (TextUtils.isEmpty(ktoken)) {
			ktoken = DEFAULT_KTOKEN;
		}
		return ktoken;
	}

}
