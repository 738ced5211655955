/*
 * Keeps the busy period in shared preferences rather than in fields, so every instance reads and
 * writes the same two stored values, and they outlive the object. Callers store the minute count
 * and the start time in milliseconds, then ask for the remaining minutes, which are worked out
 * from the current clock on each call.
 */
package com.valvivik.hjcfk.home.model;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;

/**
 * 繁忙时间：从开始时间起繁忙minute分钟。保存在偏好设置里，重新进入首页时倒计时继续。
 */
public class BusyTime extends BaseModel {

	private static final String KEY_MINUTE = "busytime_minute";
	private static final String KEY_START_TIME = "busytime_start_time";

	/**
	 * -1 表示不繁忙
	 */
	public int getMinute() {
		return SharedPreferencesUtil.getInt(KEY_MINUTE, -1);
	}

	public void setMinute(int minute) {
		SharedPreferencesUtil.setPreference(KEY_MINUTE, minute);
	}

	public long getStartTime() {
		return SharedPreferencesUtil.getLong(KEY_START_TIME, 0L);
	}

	public void setStartTime(long startTime) {
		SharedPreferencesUtil.setPreference(KEY_START_TIME, startTime);
	}

	/**
	 * 剩余的分钟数
	 */
	public int getRemainingTime() {
		int minute = getMinute();
		// A stored -1 and a stored 0 both mean no countdown.
		if (minute <= 0) return 0;
		// Elapsed time in whole minutes, with the remainder dropped: 30 minutes set and 12 min 40
		// s passed gives passed 12 and returns 18. Once more than 30 minutes have passed the
		// result is negative, which isCountDown treats as not busy.
		long passed = (System.currentTimeMillis() - getStartTime()) / (60 * 1000);
		return (int) (minute - passed);
	}

	/**
	 * 是否正在倒计时
	 */
	public boolean isCountDown() {
		return getRemainingTime() > 0;
	}
}
