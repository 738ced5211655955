/*
 * Holds the URL of one dish sample, read and written through its getter and setter.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

public class DishSample extends BaseModel {
	private String sample_url;

	public String getSample_url() {
		return sample_url;
	}

	public void setSample_url(String sample_url) {
		this.sample_url = sample_url;
	}
}
