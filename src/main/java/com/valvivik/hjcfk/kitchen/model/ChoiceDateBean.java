/*
 * Turns a picked year offset plus month and day strings into a year number and a zero-padded
 * yyyy-MM-dd string. The base year comes from a server date string when it has a usable four-digit
 * prefix, and from the device otherwise.
 */
package com.valvivik.hjcfk.kitchen.model;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.util.DateUtil;
import com.valvivik.hjcfk.util.TextUtil;

/**
 * 选择的日期：年为“今年”(0)或“去年”(1)，今年取自服务器的当前日期
 */
public class ChoiceDateBean extends BaseModel {

	private int yearIndex;
	private String month;
	private String day;
	private String currentYear;

	public ChoiceDateBean(int yearIndex, String month, String day, String currentYear) {
		this.yearIndex = yearIndex;
		this.month = month;
		this.day = day;
		this.currentYear = currentYear;
	}

	/**
	 * 年份：服务器当前日期（yyyy或yyyy-MM-dd）的年，没有时取本机的年
	 */
	public int getYear() {
		// Only the first four characters are parsed; a null or shorter string skips parsing and
		// leaves -1, which the check below replaces.
		int year = currentYear == null || currentYear.length() < 4 ? -1
				: TextUtil.getIntFromString(currentYear.substring(0, 4), -1);
		if (year <= 0) {
			year = DateUtil.getYear();
		}
		// yearIndex 1 yields the base year minus one.
		return year - yearIndex;
	}

	/**
	 * yyyy-MM-dd
	 */
	public String getDateStr() {
		int m = TextUtil.getIntFromString(month);
		int d = TextUtil.getIntFromString(day);
		// Single-digit values get a leading zero: month 3 becomes 03, while 11 stays 11.
		return getYear() + "-" + (m < 10 ? "0" + m : "" + m) + "-" + (d < 10 ? "0" + d : "" + d);
	}
}
