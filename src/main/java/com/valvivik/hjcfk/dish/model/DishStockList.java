/*
 * Wraps the list of stock categories. isEmpty, size and get treat a null list as empty, and get
 * returns null for any index outside the list.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 菜品库存列表（按分类）
 */
public class DishStockList extends BaseModel {

	private List<DishStockItem> list;

	public List<DishStockItem> getList() {
		return list;
	}

	public void setList(List<DishStockItem> list) {
		this.list = list;
	}

	public boolean isEmpty() {
		return list == null || list.isEmpty();
	}

	public int size() {
		return list == null ? 0 : list.size();
	}

	public DishStockItem get(int position) {
		return position >= 0 && position < size() ? list.get(position) : null;
	}
}
