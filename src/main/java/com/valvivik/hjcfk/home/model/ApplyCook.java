/*
 * Holds one page address string, with a plain getter and setter.
 */
package com.valvivik.hjcfk.home.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * “我要当家厨”的页面地址
 */
public class ApplyCook extends BaseModel {

	private String tobe_kitchen_url;

	public String getTobe_kitchen_url() {
		return tobe_kitchen_url;
	}

	public void setTobe_kitchen_url(String tobe_kitchen_url) {
		this.tobe_kitchen_url = tobe_kitchen_url;
	}
}
