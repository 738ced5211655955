/*
 * Holds busy durations as strings and turns them into an int array that starts with an extra zero
 * entry.
 */
package com.valvivik.hjcfk.home.model;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.util.TextUtil;

import java.util.List;

/**
 * 可选的繁忙时长（分钟）
 */
public class BusyTimeList extends BaseModel {

	private List<String> list;

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public boolean isEmpty() {
		return list == null || list.isEmpty();
	}

	/**
	 * 第0项为0（不繁忙），其后为各时长
	 */
	public int[] getBusyTimeArray() {
		int size = list == null ? 0 : list.size();
		int[] timeArr = new int[size + 1];
		for (int i = 0; i < size; i++) {
			// Example: ["30","60"] gives [0, 30, 60], and a null list gives [0], since slot 0
			// keeps Java's default 0.
			timeArr[i + 1] = TextUtil.getIntFromString(list.get(i));
		}
		return timeArr;
	}
}
