/*
 * Holds a list of per-category entries, each carrying category fields and that category's dishes.
 * getCategoryList copies the category fields into a CategoryList in the same order, so position i
 * there matches index i in getDishList and updateDishList. Those two read or replace the dishes of
 * one entry, sharing the list field as their only state.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class AllDishList extends BaseModel {

	private List<AllDishListItem> list;

	public List<AllDishListItem> getList() {
		return list;
	}

	public void setList(List<AllDishListItem> list) {
		this.list = list;
	}

	public boolean isEmpty() {
		return list == null || list.isEmpty();
	}

	public CategoryList getCategoryList() {
		CategoryList categoryList = new CategoryList();
		List<CategoryList.CategoryItem> dataList = new ArrayList<CategoryList.CategoryItem>();
		CategoryList.CategoryItem categoryItem;
		// Needs list to be set; check isEmpty first, since a null list fails in this loop.
		for (AllDishListItem item : list) {
			categoryItem = new CategoryList.CategoryItem();
			categoryItem.setCategory_id(item.getCategory_id());
			categoryItem.setCategory_count(item.getCategory_count());
			categoryItem.setCategory_name(item.getCategory_name());
			dataList.add(categoryItem);
		}
		categoryList.setList(dataList);
		return categoryList;
	}

	public DishListV3 getDishList(int index) {
		DishListV3 dishListV3 = new DishListV3();
		// A null list or an index past the end returns an empty DishListV3 whose list was never
		// set.
		if (list != null && index < list.size()) {
			AllDishListItem item = list.get(index);
			dishListV3.setList(item.getDishes_data());
		}
		return dishListV3;
	}

	public void updateDishList(int index, DishListV3 dishList) {
		// Requires list to be non-null. A null dishList clears that entry's dishes, and a null
		// entry is skipped.
		if(index < list.size()) {
			AllDishListItem allDishListItem = list.get(index);
			if (allDishListItem != null) {
				if(dishList==null){
					allDishListItem.setDishes_data(null);
				}else{
					allDishListItem.setDishes_data(dishList.getList());
				}
			}
		}
	}
}
