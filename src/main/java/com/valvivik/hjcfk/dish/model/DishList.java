/*
 * Holds a cook's dish list along with counts and texts for the page that shows it: whether more
 * dishes can be added, how many are shelved, dish counts per section, and texts for the
 * nutrition-set section. equals and hashCode use only canAdd, shelveNum and dishList. The package
 * texts and the three counts play no part when two DishList objects are compared.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * @ClassName DishList
 * @Package com.valvivik.hjcfk.dish.model
 * @Description 菜品列表
 */
public class DishList extends BaseModel {
	
	/**
	 * Kept as text; nothing here converts it to a boolean.
	 */
	private String canAdd;
	
	private String shelveNum;
	
	private List<DishItem> dishList;

	public String getCanAdd() {
		return canAdd;
	}

	public void setCanAdd(String canAdd) {
		this.canAdd = canAdd;
	}

	public String getShelveNum() {
		return shelveNum;
	}

	public void setShelveNum(String shelveNum) {
		this.shelveNum = shelveNum;
	}

	public List<DishItem> getDishList() {
		return dishList;
	}

	public void setDishList(List<DishItem> dishList) {
		this.dishList = dishList;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each null field contributes 0. equals checks the same three fields, so equal objects
		// always get equal hashes.
		result = prime * result + ((canAdd == null) ? 0 : canAdd.hashCode());
		result = prime * result
				+ ((dishList == null) ? 0 : dishList.hashCode());
		result = prime * result
				+ ((shelveNum == null) ? 0 : shelveNum.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals a DishList.
		if (getClass() != obj.getClass())
			return false;
		DishList other = (DishList) obj;
		if (canAdd == null) {
			if (other.canAdd != null)
				return false;
		} else if (!canAdd.equals(other.canAdd))
			return false;
		if (dishList == null) {
			if (other.dishList != null)
				return false;
		} else if (!dishList.equals(other.dishList))
			return false;
		if (shelveNum == null) {
			if (other.shelveNum != null)
				return false;
		} else if (!shelveNum.equals(other.shelveNum))
			return false;
		// Reached only when all three compared fields match, including when both sides are null.
		return true;
	}
	
	
	/** 包餐营养套餐的首页的标题 */
	private String package_desc;
	/** 包餐营养套餐的说明信息 */
	private String package_tip;
	/** 包餐营养套餐的提示信息（菜单不够时用） */
	private String tip_text;
	
	/** 今日推荐上传的菜品个数 */
	private int recommend_num;
	/** 营养套餐上传的个数 */
	private int package_num;
	/** 待招单菜品的个数 */
	private int other_num;
	public String getPackage_desc() {
		return package_desc;
	}
	public void setPackage_desc(String package_desc) {
		this.package_desc = package_desc;
	}
	public String getPackage_tip() {
		return package_tip;
	}
	public void setPackage_tip(String package_tip) {
		this.package_tip = package_tip;
	}
	
	public String getTip_text() {
		return tip_text;
	}
	public void setTip_text(String tip_text) {
		this.tip_text = tip_text;
	}
	/**
	 * The three counts are ints and are 0 when never set.
	 */
	public int getRecommend_num() {
		return recommend_num;
	}
	public void setRecommend_num(int recommend_num) {
		this.recommend_num = recommend_num;
	}
	public int getPackage_num() {
		return package_num;
	}
	public void setPackage_num(int package_num) {
		this.package_num = package_num;
	}
	public int getOther_num() {
		return other_num;
	}
	public void setOther_num(int other_num) {
		this.other_num = other_num;
	}
	
}
