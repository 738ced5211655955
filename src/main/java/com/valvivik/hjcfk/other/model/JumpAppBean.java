/*
 * Plain holder for a parsed web-to-app link: scheme, page name and a map of parameters, each read
 * and written through its getter and setter; params stays null until set.
 */
package com.valvivik.hjcfk.other.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.Map;

/**
 * 网页跳转到app的链接解析结果：协议头、页面名字、参数
 */
public class JumpAppBean extends BaseModel {

	private String scheme;
	private String pagename;
	private Map<String, String> params;

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public String getPagename() {
		return pagename;
	}

	public void setPagename(String pagename) {
		this.pagename = pagename;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
