/*
 * Holds one detail record as unparsed strings with plain getters and setters.
 */
package com.valvivik.hjcfk.income.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 资金明细的一条：类型（1收入）、时间、标题、金额、原因
 */
public class DetailTraceItem extends BaseModel {

	/**
	 * A string, so the income check compares text such as "1" rather than a number.
	 */
	private String type;
	private String time;
	private String title;
	private String order_fee;
	private String message;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOrder_fee() {
		return order_fee;
	}

	public void setOrder_fee(String order_fee) {
		this.order_fee = order_fee;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
