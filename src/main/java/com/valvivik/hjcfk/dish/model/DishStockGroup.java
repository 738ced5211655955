/*
 * Carries only a category name, given at construction, for a title row in the stock list.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 库存列表中的分类标题行
 */
public class DishStockGroup extends BaseModel {

	private String category_name;

	public DishStockGroup(String category_name) {
		this.category_name = category_name;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
}
