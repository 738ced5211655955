/*
 * Holds one category and its dishes for stock display, with a size method and a bounds-checked get
 * that give 0 and null when data is missing.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 某一分类下的菜品库存
 */
public class DishStockItem extends BaseModel {

	private String category_id;
	private String category_name;
	private List<DishDetails> dishes_data;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public List<DishDetails> getDishes_data() {
		return dishes_data;
	}

	public void setDishes_data(List<DishDetails> dishes_data) {
		this.dishes_data = dishes_data;
	}

	public int size() {
		return dishes_data == null ? 0 : dishes_data.size();
	}

	public DishDetails get(int position) {
		// With three dishes, get(3) and get(-1) both return null rather than throwing.
		return position >= 0 && position < size() ? dishes_data.get(position) : null;
	}
}
