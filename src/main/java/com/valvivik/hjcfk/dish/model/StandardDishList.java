/*
 * Holds one list of DishDetails, where an unset list and an empty one both count as empty.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 标准菜品列表
 */
public class StandardDishList extends BaseModel {

	private List<DishDetails> list;

	public List<DishDetails> getList() {
		return list;
	}

	public void setList(List<DishDetails> list) {
		this.list = list;
	}

	public boolean isEmpty() {
		return list == null || list.isEmpty();
	}
}
