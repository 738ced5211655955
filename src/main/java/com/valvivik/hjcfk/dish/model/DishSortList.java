/*
 * Holds dishes in display order, each as an id and a name, and turns that order into one string of
 * ids joined by "*". Callers such as ReorderDishesRVAdapter reorder the list in place before the
 * string is built.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 菜品排序列表
 */
public class DishSortList extends BaseModel {

	private List<DishSortInfo> list;

	public List<DishSortInfo> getList() {
		return list;
	}

	public void setList(List<DishSortInfo> list) {
		this.list = list;
	}

	/**
	 * 菜品id按当前顺序用"*"连接，如 11*12*20
	 */
	public String getSortDishesStr() {
		// A null or empty list gives "", which also keeps the substring below from running on an
		// empty builder.
		if (list == null || list.isEmpty()) return "";
		StringBuilder sb = new StringBuilder();
		for (DishSortInfo info : list) {
			sb.append(info.getDish_id());
			sb.append("*");
		}
		// Drops the trailing "*"; a single id 11 gives just 11.
		return sb.substring(0, sb.length() - 1);
	}

	public static class DishSortInfo extends BaseModel {
		private String dish_id;
		private String dish_name;

		public String getDish_id() {
			return dish_id;
		}

		public void setDish_id(String dish_id) {
			this.dish_id = dish_id;
		}

		public String getDish_name() {
			return dish_name;
		}

		public void setDish_name(String dish_name) {
			this.dish_name = dish_name;
		}
	}
}
