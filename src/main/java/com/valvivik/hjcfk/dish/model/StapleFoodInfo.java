/*
 * Carries four strings as received, with plain getters and setters and no parsing or checks, so
 * any arithmetic on the prices must convert them first.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 米饭信息：价格、提示、链接
 */
public class StapleFoodInfo extends BaseModel {

	private String staple_price;
	/**
	 * Stored separately from staple_price; nothing here relates the two values.
	 */
	private String max_rice_price;
	private String staple_msg;
	private String staple_url;

	public String getStaple_price() {
		return staple_price;
	}

	public void setStaple_price(String staple_price) {
		this.staple_price = staple_price;
	}

	public String getMax_rice_price() {
		return max_rice_price;
	}

	public void setMax_rice_price(String max_rice_price) {
		this.max_rice_price = max_rice_price;
	}

	public String getStaple_msg() {
		return staple_msg;
	}

	public void setStaple_msg(String staple_msg) {
		this.staple_msg = staple_msg;
	}

	public String getStaple_url() {
		return staple_url;
	}

	public void setStaple_url(String staple_url) {
		this.staple_url = staple_url;
	}
}
