/*
 * Wraps a list of profession names and adds an index lookup that tolerates a missing list.
 */
package com.valvivik.hjcfk.kitchen.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 可选的职业
 */
public class ProfessionList extends BaseModel {

	private List<String> list;

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public String get(int position) {
		// Returns null instead of throwing when the list is null or position is negative or past
		// the end.
		return list != null && position >= 0 && position < list.size() ? list.get(position) : null;
	}
}
