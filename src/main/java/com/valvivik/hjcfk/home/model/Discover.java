/*
 * Holds one address string, with a plain getter and setter.
 */
package com.valvivik.hjcfk.home.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 发现页地址
 */
public class Discover extends BaseModel {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
