/*
 * Holds the account balance and income totals as strings, with getter and setter pairs and no
 * logic; no amount is parsed or checked here.
 */
package com.talnorel.huijiachifan.model;

import com.talnorel.huijiachifan.BaseModel;

/**
 * 我的账户余额: 和我的账单1
 * 
 */
@SuppressWarnings("serial")
public class MyIncome extends BaseModel {

	// 积分（账户余额）
	private String balance;
	// 待结算
	private String wait_charge;
	// 待完成
	private String wait_finish;
	// 累计收入
	private String total_order_fee;
	// 累计提现
	private String total_withdraw;
	// 已结算
	private String already_charge;
	// 佣金收入
	private String total_distr_fee;

	/**
	 * Separate from reward_fee, and nothing in this class keeps the two in step.
	 */
	private String reward;
	// 我的收入页地址
	private String income_url;

	public String getReward_fee() {
		return reward_fee;
	}

	public void setReward_fee(String reward_fee) {
		this.reward_fee = reward_fee;
	}

	/**
	 * Its own value, with no derivation from reward or from the other totals.
	 */
	private String reward_fee;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getWait_charge() {
		return wait_charge;
	}

	public void setWait_charge(String wait_charge) {
		this.wait_charge = wait_charge;
	}

	public String getWait_finish() {
		return wait_finish;
	}

	public void setWait_finish(String wait_finish) {
		this.wait_finish = wait_finish;
	}

	public String getTotal_order_fee() {
		return total_order_fee;
	}

	public void setTotal_order_fee(String total_order_fee) {
		this.total_order_fee = total_order_fee;
	}

	public String getTotal_withdraw() {
		return total_withdraw;
	}

	public void setTotal_withdraw(String total_withdraw) {
		this.total_withdraw = total_withdraw;
	}

	public String getAlready_charge() {
		return already_charge;
	}

	public void setAlready_charge(String already_charge) {
		this.already_charge = already_charge;
	}

	public String getTotal_distr_fee() {
		return total_distr_fee;
	}

	public void setTotal_distr_fee(String total_distr_fee) {
		this.total_distr_fee = total_distr_fee;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getIncome_url() {
		return income_url;
	}

	public void setIncome_url(String income_url) {
		this.income_url = income_url;
	}

}
