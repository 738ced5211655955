/*
 * Holds one reward record as eight string fields with plain getters and setters. Amounts and times
 * stay as the strings that were received, so any sum, comparison or date handling must parse them
 * first. Nothing here checks that the fields agree with each other or that any of them is set.
 */
package com.valvivik.hjcfk.income.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 一条奖励：订单、饭友、奖励金额与原因
 */
public class MyAwardItem extends BaseModel {

	private String id;
	private String order_no;
	private String send_type;
	private String total_fee;
	private String reward_money;
	private String nickname;
	private String send_time;
	private String reward_reason;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getSend_type() {
		return send_type;
	}

	public void setSend_type(String send_type) {
		this.send_type = send_type;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getReward_money() {
		return reward_money;
	}

	public void setReward_money(String reward_money) {
		this.reward_money = reward_money;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getReward_reason() {
		return reward_reason;
	}

	public void setReward_reason(String reward_reason) {
		this.reward_reason = reward_reason;
	}
}
