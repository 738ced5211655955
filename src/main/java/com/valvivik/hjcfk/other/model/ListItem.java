/*
 * One list row: a type plus a map from view id to the content shown in that view.
 */
package com.valvivik.hjcfk.other.model;

import java.util.HashMap;

/**
 * 列表的一行：类型，以及控件id到显示内容的对应
 */
public class ListItem {

	public int mType;
	public HashMap<Integer, Object> mMap;

	public ListItem(int type, HashMap<Integer, Object> map) {
		mType = type;
		mMap = map;
	}
}
