/*
 * Holds the printer help page URL, read and written through its getter and setter.
 */
package com.valvivik.hjcfk.setting.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 打印机帮助页地址
 */
public class PrinterHelp extends BaseModel {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
