/*
 * Wraps one category's dishes with bounds-checked access, an in-place filter that keeps only
 * dishes on sale, and a method that joins their ids in list order. operateStatus is a public flag
 * that callers set; nothing here reads it.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.Iterator;
import java.util.List;

/**
 * 某一分类下的菜品列表（v3）
 */
public class DishListV3 extends BaseModel {

	private List<DishDetails> list;
	/**
	 * 0 正常，1 排序
	 */
	public int operateStatus;

	public List<DishDetails> getList() {
		return list;
	}

	public void setList(List<DishDetails> list) {
		this.list = list;
	}

	public boolean isEmpty() {
		return list == null || list.isEmpty();
	}

	public int size() {
		return list == null ? 0 : list.size();
	}

	public DishDetails get(int position) {
		return position >= 0 && position < size() ? list.get(position) : null;
	}

	public DishDetails remove(int position) {
		// An out-of-range position returns null and leaves the list unchanged.
		return position >= 0 && position < size() ? list.remove(position) : null;
	}

	public void add(int index, DishDetails dish) {
		// The index is not range-checked here; a null list silently ignores the add.
		if (list != null)
			list.add(index, dish);
	}

	public void set(int position, DishDetails dish) {
		if (get(position) != null)
			list.set(position, dish);
	}

	/**
	 * 去掉已下架的菜品（排序时只排在售的菜品）
	 */
	public void removeUnderDishList() {
		if (list == null) return;
		Iterator<DishDetails> iterator = list.iterator();
		while (iterator.hasNext()) {
			DishDetails dish = iterator.next();
			// Null entries are dropped as well as dishes that are not on sale.
			if (dish == null || !dish.isOnSell()) {
				iterator.remove();
			}
		}
	}

	/**
	 * 菜品id按当前顺序用"*"连接，如 11*12*20
	 */
	public String getSortDishesStr() {
		if (isEmpty()) return "";
		StringBuilder sb = new StringBuilder();
		for (DishDetails dish : list) {
			sb.append(dish.getDish_id());
			sb.append("*");
		}
		// Drops the trailing "*"; ids 11 and 12 build "11*12*", which becomes 11*12.
		return sb.substring(0, sb.length() - 1);
	}
}
