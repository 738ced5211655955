/*
 * Holds the labels recommended for one query and renders their names or ids as "*"-joined strings.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 系统推荐的菜品标签
 */
public class RecommendLabelList extends BaseModel {

	private String query_id;
	private List<DishDetails.DishFeature> list;

	public String getQuery_id() {
		return query_id;
	}

	public void setQuery_id(String query_id) {
		this.query_id = query_id;
	}

	public List<DishDetails.DishFeature> getList() {
		return list;
	}

	public void setList(List<DishDetails.DishFeature> list) {
		this.list = list;
	}

	public boolean isEmpty() {
		return list == null || list.isEmpty();
	}

	/**
	 * 标签名用"*"连接
	 */
	public String getLabels() {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (DishDetails.DishFeature feature : list) {
				if (feature != null) {
					// Null features are skipped, so they leave no empty segments; names 麻辣 and 下饭
					// give 麻辣*下饭.
					sb.append(feature.getTag_name()).append("*");
				}
			}
		}
		// An empty builder gives "", which avoids substring(0, -1).
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
	}

	/**
	 * 标签id用"*"连接
	 */
	public String getLabelIds() {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (DishDetails.DishFeature feature : list) {
				if (feature != null) {
					// Builds the same way as getLabels, but from ids, so both strings list the
					// same non-null features in the same order.
					sb.append(feature.getTag_id()).append("*");
				}
			}
		}
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
	}
}
