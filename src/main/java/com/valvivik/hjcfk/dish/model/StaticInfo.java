/*
 * Exposes fixed settings through public fields with no accessors; box_price stays null unless it
 * is assigned.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 添加菜品的固定配置，如餐盒费的可选范围
 */
public class StaticInfo extends BaseModel {

	public BoxPriceBean box_price;

	/**
	 * 餐盒费从min到max，每档scale
	 */
	public static class BoxPriceBean extends BaseModel {
		public double min;
		public double max;
		public double scale;
	}
}
