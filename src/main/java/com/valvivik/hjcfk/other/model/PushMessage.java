/*
 * Serializable push message holding type, content and data strings. getOrderNo returns the data
 * field unchanged, and isNull reports whether the type is missing.
 */
package com.valvivik.hjcfk.other.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;

import java.io.Serializable;

/**
 * 推送消息：类型、提示内容、附带数据（订单号、审核状态、网址等，依类型而定）
 */
public class PushMessage extends BaseModel implements Serializable {

	private String type;
	private String content;
	private String data;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * 订单类推送的data为订单号
	 */
	public String getOrderNo() {
		return data;
	}

	/**
	 * 没有类型的消息无法处理
	 */
	public boolean isNull() {
		// Both a null and an empty type count as missing.
		return TextUtils.isEmpty(type);
	}
}
