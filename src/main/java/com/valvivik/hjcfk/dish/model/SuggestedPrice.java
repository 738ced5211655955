/*
 * Holds one price as an unparsed string, with a plain getter and setter.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 菜品的平台平均价
 */
public class SuggestedPrice extends BaseModel {

	private String suggested_price;

	public String getSuggested_price() {
		return suggested_price;
	}

	public void setSuggested_price(String suggested_price) {
		this.suggested_price = suggested_price;
	}
}
