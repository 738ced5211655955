/*
 * Static helpers that read and write key-value settings in two SharedPreferences files, opened
 * through BaseApp's context. The methods without "Public" in their name use the file huijiachifan,
 * and the Public methods use phuijiachifan, so one key stores separate values in the two files.
 * Every write calls commit(), which saves to disk before returning; its result is ignored. clear()
 * empties both files.
 */
package com.talnorel.huijiachifan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnorel.huijiachifan.BaseApp;

public class SharedPreferencesUtil {
	public static void keepPreference(String str, String value) {
		// Mode 0 equals Context.MODE_PRIVATE, so both files open with the same mode.
		SharedPreferences settings = BaseApp.getContext().getSharedPreferences(
				"huijiachifan", 0);
		settings.edit().putString(str, value).commit();
	}

	public static String getPreference(String str) {
		SharedPreferences settings = BaseApp.getContext().getSharedPreferences(
				"huijiachifan", 0);
		String sm = settings.getString(str, "");
		return sm;
	}

	/**
	 * Unset flags read as true here, unlike the Public booleans, which default to false.
	 */
	public static boolean getHomePreferenceBoolean(String str) {
		SharedPreferences settings = BaseApp.getContext().getSharedPreferences(
				"huijiachifan", 0);
		boolean sm = settings.getBoolean(str, true);
		return sm;
	}

	public static void keepHomePreferenceBoolean(String str, boolean value) {
		SharedPreferences settings = BaseApp.getContext().getSharedPreferences(
				"huijiachifan", 0);
		settings.edit().putBoolean(str, value).commit();
	}

	/**
	 * Reads the same file with the same default as getHomePreferenceBoolean, so a key written by
	 * either keep method is visible to both getters.
	 */
	public static boolean getMKPreferenceBoolean(String str) {
		SharedPreferences settings = BaseApp.getContext().getSharedPreferences(
				"huijiachifan", 0);
		boolean sm = settings.getBoolean(str, true);
		return sm;
	}

	public static void keepMKPreferenceBoolean(String str, boolean value) {
		SharedPreferences settings = BaseApp.getContext().getSharedPreferences(
				"huijiachifan", 0);
		settings.edit().putBoolean(str, value).commit();
	}

	public static int getPublicPreferenceInt(String str) {
		SharedPreferences settings = BaseApp.getContext().getSharedPreferences(
				"phuijiachifan", Context.MODE_PRIVATE);
		int sm = settings.getInt(str, 0);
		return sm;
	}

	/**
	 * The primitive from getLong is boxed into a Long; a missing key gives 0.
	 */
	public static Long getPublicPreferenceLong(String str) {
		SharedPreferences settings = BaseApp.getContext().getSharedPreferences(
				"phuijiachifan", Context.MODE_PRIVATE);
		Long sm = settings.getLong(str, 0);
		return sm;
	}

	/**
	 * The keepPublicPreference overloads choose putInt, putLong, putString or putBoolean by
	 * argument type; reading a key with a getter of another type, such as getPublicPreferenceInt
	 * on a value saved as long, throws ClassCastException.
	 */
	public static void keepPublicPreference(String str, int value) {
		SharedPreferences settings = BaseApp.getContext().getSharedPreferences(
				"phuijiachifan", Context.MODE_PRIVATE);
		settings.edit().putInt(str, value).commit();
	}

	public static void keepPublicPreference(String str, long value) {
		SharedPreferences settings = BaseApp.getContext().getSharedPreferences(
				"phuijiachifan", Context.MODE_PRIVATE);
		settings.edit().putLong(str, value).commit();
	}

	public static String getPublicPreferenceString(String str) {
		SharedPreferences settings = BaseApp.getContext().getSharedPreferences(
				"phuijiachifan", Context.MODE_PRIVATE);
		String sm = settings.getString(str, "");
		return sm;
	}

	public static void keepPublicPreference(String str, String value) {
		SharedPreferences settings = BaseApp.getContext().getSharedPreferences(
				"phuijiachifan", Context.MODE_PRIVATE);
		settings.edit().putString(str, value).commit();
	}

	public static boolean getPublicPreferenceBoolean(String str) {
		SharedPreferences settings = BaseApp.getContext().getSharedPreferences(
				"phuijiachifan", Context.MODE_PRIVATE);
		boolean sm = settings.getBoolean(str, false);
		return sm;
	}
	
	public static boolean getPublicPreferenceBoolean(String str, boolean defValue) {
		SharedPreferences settings = BaseApp.getContext().getSharedPreferences(
				"phuijiachifan", Context.MODE_PRIVATE);
		boolean sm = settings.getBoolean(str, defValue);
		return sm;
	}

	public static void keepPublicPreference(String str, boolean value) {
		SharedPreferences settings = BaseApp.getContext().getSharedPreferences(
				"phuijiachifan", Context.MODE_PRIVATE);
		settings.edit().putBoolean(str, value).commit();
	}

	/**
	 * Removes every key from both files, so afterwards each getter returns its default.
	 */
	public static void clear() {
		SharedPreferences settings = BaseApp.getContext().getSharedPreferences(
				"huijiachifan", 0);
		settings.edit().clear().commit();
		SharedPreferences pSettings = BaseApp.getContext()
				.getSharedPreferences("phuijiachifan",
						Context.MODE_PRIVATE);
		pSettings.edit().clear().commit();
	}
}
