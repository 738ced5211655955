/*
 * Holds two string addresses, the page url and the QRcode_url image, with plain getters and
 * setters and no logic.
 */
package com.valvivik.hjcfk.kitchen.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 厨房二维码：展示页地址与二维码图片地址
 */
public class TwoDimensionCode extends BaseModel {

	private String url;
	private String QRcode_url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getQRcode_url() {
		return QRcode_url;
	}

	public void setQRcode_url(String QRcode_url) {
		this.QRcode_url = QRcode_url;
	}
}
