/*
 * Keeps action as a string, so callers compare it as text, along with the address used for the web
 * case.
 */
package com.valvivik.hjcfk.home.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 登录后的去向：action 2 原生首页，1 网页（厨房申请）
 */
public class OnePage extends BaseModel {

	private String action;
	private String url;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
